/*
 * Subclasses Gson's TypeToken with Messages fixed as the argument, so getType gives the parse
 * target for a project-message page.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreProjectMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadMoreProjectMessagesTask task;

    LoadMoreProjectMessagesTypeToken(LoadMoreProjectMessagesTask task) {
        this.task = task;
    }
}
