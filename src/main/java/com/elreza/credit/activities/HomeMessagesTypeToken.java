/*
 * Gson type token that fixes Messages as the parse target, and which keeps the
 * LoadHomeMessagesTask that made it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class HomeMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadHomeMessagesTask loadTask;

    HomeMessagesTypeToken(LoadHomeMessagesTask loadTask) {
        this.loadTask = loadTask;
    }
}
