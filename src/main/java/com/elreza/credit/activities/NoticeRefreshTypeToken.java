package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

class NoticeRefreshTypeToken extends com.c.a.c.a_2<Notice> {
    final NoticeRefreshTask owner;

    NoticeRefreshTypeToken(NoticeRefreshTask task) {
        owner = task;
    }
}
