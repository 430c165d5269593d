package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

class NoticeTypeToken extends com.c.a.c.a_2<Notice> {
    final NoticeLoadTask owner;

    NoticeTypeToken(NoticeLoadTask task) {
        owner = task;
    }
}
