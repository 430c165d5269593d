package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreAllMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadMoreAllMessagesTask task;

    LoadMoreAllMessagesTypeToken(LoadMoreAllMessagesTask task) {
        this.task = task;
    }
}
