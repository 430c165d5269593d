package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class NoticeAddTypeToken extends com.c.a.c.a_2<Msg> {
    final NoticeAddTask owner;

    NoticeAddTypeToken(NoticeAddTask task) {
        owner = task;
    }
}
