package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Notice;

class NoticeTypeToken2 extends TypeToken<Notice> {

    final LoadNoticeTask task;

    NoticeTypeToken2(LoadNoticeTask task) {
        this.task = task;
    }

}
