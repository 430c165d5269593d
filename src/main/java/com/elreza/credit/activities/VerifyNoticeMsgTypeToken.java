/*
 * Gson TypeToken subclass that captures Msg as a parse target and keeps its VerifyNoticeTask.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Msg;

class VerifyNoticeMsgTypeToken extends TypeToken<Msg> {

    final VerifyNoticeTask task;

    VerifyNoticeMsgTypeToken(VerifyNoticeTask task) {
        this.task = task;
    }

}
