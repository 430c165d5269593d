package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessageTypeToken extends com.google.gson.reflect.TypeToken<Messages> {

    final LoadDetailTask owner;

    MessageTypeToken(LoadDetailTask owner) {
        super();
        this.owner = owner;
    }
}
