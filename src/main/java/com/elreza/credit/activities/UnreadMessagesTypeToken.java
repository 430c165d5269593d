package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class UnreadMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final UnreadMessagesTask owner;

    UnreadMessagesTypeToken(UnreadMessagesTask unreadmessagestask)
    {
        super();
        owner = unreadmessagestask;
    }
}
