/*
 * Subclasses Gson's TypeToken with Messages fixed as its argument, so getType gives the parse
 * target for a system-message page.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreSysMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadMoreSysMessagesTask task;

    LoadMoreSysMessagesTypeToken(LoadMoreSysMessagesTask task) {
        this.task = task;
    }
}
