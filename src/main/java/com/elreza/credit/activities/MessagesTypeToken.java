package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadMessagesTask loadTask;

    MessagesTypeToken(LoadMessagesTask loadTask) {
        this.loadTask = loadTask;
    }
}
