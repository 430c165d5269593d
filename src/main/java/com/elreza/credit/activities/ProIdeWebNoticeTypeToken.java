/*
 * Gson TypeToken subclass that captures the Notice type for the web notice load task, whose
 * reference it only stores.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Notice;

class ProIdeWebNoticeTypeToken extends TypeToken<Notice> {

    final ProIdeWebNoticeLoadTask task;

    ProIdeWebNoticeTypeToken(ProIdeWebNoticeLoadTask task) {
        this.task = task;
    }

}
