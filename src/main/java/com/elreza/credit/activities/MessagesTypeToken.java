package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadMessagesTask loadTask;

    MessagesTypeToken(LoadMessagesTask loadTask) {
        this.loadTask = loadTask;
    }
}
