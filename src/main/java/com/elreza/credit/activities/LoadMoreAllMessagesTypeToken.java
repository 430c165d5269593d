/*
 * Subclasses Gson's TypeToken with Messages fixed as its argument, so getType gives the type
 * fromJson needs for a next page.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreAllMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadMoreAllMessagesTask task;

    LoadMoreAllMessagesTypeToken(LoadMoreAllMessagesTask task) {
        this.task = task;
    }
}
