package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class AllMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadAllMessagesTask task;

    AllMessagesTypeToken(LoadAllMessagesTask task) {
        this.task = task;
    }
}
