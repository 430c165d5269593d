package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class PhoneRequestTypeToken extends com.c.a.c.a_2<Msg> {
    final PhoneNumActivity.ModifyPhoneTask holder;

    PhoneRequestTypeToken(PhoneNumActivity.ModifyPhoneTask task) {
        holder = task;
    }
}
