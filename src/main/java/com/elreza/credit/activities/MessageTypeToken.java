package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessageTypeToken extends com.c.a.c.a_2<Messages> {

    final LoadDetailTask owner;

    MessageTypeToken(LoadDetailTask owner) {
        super();
        this.owner = owner;
    }
}
