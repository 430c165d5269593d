package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

// Captures the generic type used when parsing the JSON response.
class MsgToken extends com.google.gson.reflect.TypeToken<Msg> {
    final VerifySubmitTask task;

    MsgToken(VerifySubmitTask task) {
        this.task = task;
    }
}
