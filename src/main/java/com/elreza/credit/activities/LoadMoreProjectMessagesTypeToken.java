package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreProjectMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadMoreProjectMessagesTask task;

    LoadMoreProjectMessagesTypeToken(LoadMoreProjectMessagesTask task) {
        this.task = task;
    }
}
