package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignAreaTypeToken extends com.c.a.c.a_2<Msg> {
    final SignAreaUploadTask task;

    SignAreaTypeToken(SignAreaUploadTask task) {
        this.task = task;
    }
}
