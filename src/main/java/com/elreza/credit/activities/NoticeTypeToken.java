package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

class NoticeTypeToken extends com.google.gson.reflect.TypeToken<Notice> {
    final NoticeLoadTask owner;

    NoticeTypeToken(NoticeLoadTask task) {
        owner = task;
    }
}
