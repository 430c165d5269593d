package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignDataType extends com.c.a.c.a_2<Msg> {
    private final SignDataTask task;

    SignDataType(SignDataTask signDataTask) {
        this.task = signDataTask;
    }
}
