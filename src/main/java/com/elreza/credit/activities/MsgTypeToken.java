package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class MsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {

    final ConfirmTask owner;

    MsgTypeToken(ConfirmTask owner) {
        super();
        this.owner = owner;
    }
}
