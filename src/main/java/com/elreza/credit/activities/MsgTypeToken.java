package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class MsgTypeToken extends com.c.a.c.a_2<Msg> {

    final ConfirmTask owner;

    MsgTypeToken(ConfirmTask owner) {
        super();
        this.owner = owner;
    }
}
