package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessagesTypeToken2 extends com.google.gson.reflect.TypeToken<Messages>{

    final LoadMessagesTask2 owner;

    MessagesTypeToken2(LoadMessagesTask2 owner) {
        super();
        this.owner = owner;
    }
}
