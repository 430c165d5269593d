package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

class NoticePageTypeToken extends com.c.a.c.a_2<Notice> {
    final NoticePageTask owner;

    NoticePageTypeToken(NoticePageTask task) {
        owner = task;
    }
}
