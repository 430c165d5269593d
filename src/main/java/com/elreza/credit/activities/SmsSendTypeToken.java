package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SmsSendTypeToken extends com.c.a.c.a_2<Msg> {
    final PhoneNumActivity.SendSmsTask holder;

    SmsSendTypeToken(PhoneNumActivity.SendSmsTask task) {
        holder = task;
    }
}
