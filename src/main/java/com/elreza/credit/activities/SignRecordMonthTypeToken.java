package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignRecordMonthTypeToken extends com.c.a.c.a_2<Msg> {
    final SignRecordLoadTask loader;

    SignRecordMonthTypeToken(SignRecordLoadTask loader) {
        this.loader = loader;
    }
}
