package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class SysMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadSysMessagesTask task;

    SysMessagesTypeToken(LoadSysMessagesTask task) {
        this.task = task;
    }
}
