package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignRecordTypeToken extends com.c.a.c.a_2<Msg> {
    final SignRecordLoadTask loader;

    SignRecordTypeToken(SignRecordLoadTask loader) {
        this.loader = loader;
    }
}
