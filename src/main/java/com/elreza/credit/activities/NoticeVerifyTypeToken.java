/*
 * Gson type token that lets NoticeVerifyTask parse the verification reply as Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class NoticeVerifyTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final NoticeVerifyTask owner;

    NoticeVerifyTypeToken(NoticeVerifyTask task) {
        owner = task;
    }
}
