package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreSysMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadMoreSysMessagesTask task;

    LoadMoreSysMessagesTypeToken(LoadMoreSysMessagesTask task) {
        this.task = task;
    }
}
