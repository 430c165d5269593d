package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignSubmitType extends com.c.a.c.a_2<Msg> {
    private final SignSubmitTask task;

    SignSubmitType(SignSubmitTask signSubmitTask) {
        this.task = signSubmitTask;
    }
}
