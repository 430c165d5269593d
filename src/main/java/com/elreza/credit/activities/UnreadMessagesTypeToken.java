package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class UnreadMessagesTypeToken extends com.c.a.c.a_2<Messages> {
    final UnreadMessagesTask owner;

    UnreadMessagesTypeToken(UnreadMessagesTask unreadmessagestask)
    {
        super();
        owner = unreadmessagestask;
    }
}
