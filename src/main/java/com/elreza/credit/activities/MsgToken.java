package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

// Captures the generic type used when parsing the JSON response.
class MsgToken extends com.c.a.c.a_2<Msg> {
    final VerifySubmitTask task;

    MsgToken(VerifySubmitTask task) {
        this.task = task;
    }
}
