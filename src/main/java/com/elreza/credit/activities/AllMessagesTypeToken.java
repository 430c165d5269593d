/*
 * Subclasses Gson's TypeToken with Messages fixed as its argument, so getType gives the type that
 * fromJson parses into.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class AllMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadAllMessagesTask task;

    AllMessagesTypeToken(LoadAllMessagesTask task) {
        this.task = task;
    }
}
