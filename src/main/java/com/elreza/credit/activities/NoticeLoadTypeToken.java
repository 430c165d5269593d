/*
 * Gson TypeToken subclass that captures the Notice type; it only stores its owning task.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

class NoticeLoadTypeToken extends com.google.gson.reflect.TypeToken<Notice> {
    final NoticeLoadTask owner;

    NoticeLoadTypeToken(NoticeLoadTask task) {
        owner = task;
    }
}
