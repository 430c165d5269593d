/*
 * Gson type token that lets NoticeAddTask parse the add-notice reply as Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class NoticeAddTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final NoticeAddTask owner;

    NoticeAddTypeToken(NoticeAddTask task) {
        owner = task;
    }
}
