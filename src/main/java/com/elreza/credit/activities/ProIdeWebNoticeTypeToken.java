package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Notice;

class ProIdeWebNoticeTypeToken extends TypeToken<Notice> {

    final LoadNoticeTask task;

    ProIdeWebNoticeTypeToken(LoadNoticeTask task) {
        this.task = task;
    }

}
