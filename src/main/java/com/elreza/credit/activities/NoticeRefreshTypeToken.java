package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

/**
 * Gson type token that lets NoticeRefreshTask parse the notices reply as Notice.
 */
class NoticeRefreshTypeToken extends com.google.gson.reflect.TypeToken<Notice> {
    final NoticeRefreshTask owner;

    NoticeRefreshTypeToken(NoticeRefreshTask task) {
        owner = task;
    }
}
