package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessagesTypeToken3 extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadUnreadMessagesTask owner;

    MessagesTypeToken3(LoadUnreadMessagesTask loadunreadmessagestask)
    {
        super();
        owner = loadunreadmessagestask;
    }
}
