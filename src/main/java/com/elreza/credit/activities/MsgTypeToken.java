package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class MsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {

    final MessageConfirmTask owner;

    MsgTypeToken(MessageConfirmTask owner) {
        super();
        this.owner = owner;
    }
}
