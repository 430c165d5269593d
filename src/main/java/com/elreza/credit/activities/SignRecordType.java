package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignRecordType extends com.c.a.c.a_2<Msg> {
    private final SignRecordTask task;

    SignRecordType(SignRecordTask signRecordTask) {
        this.task = signRecordTask;
    }
}
