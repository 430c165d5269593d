package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Msg;

class VerifyMsgTypeToken2 extends TypeToken<Msg> {

    final VerifyNoticeTask task;

    VerifyMsgTypeToken2(VerifyNoticeTask task) {
        this.task = task;
    }

}
