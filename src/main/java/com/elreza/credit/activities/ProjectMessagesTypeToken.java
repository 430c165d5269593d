package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class ProjectMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final LoadProjectMessagesTask task;

    ProjectMessagesTypeToken(LoadProjectMessagesTask task) {
        this.task = task;
    }
}
