/*
 * TypeToken subclass that hands Gson the Messages type when parsing unread messages. The owner is
 * only stored.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadUnreadMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadUnreadMessagesTask owner;

    LoadUnreadMessagesTypeToken(LoadUnreadMessagesTask loadunreadmessagestask)
    {
        super();
        owner = loadunreadmessagestask;
    }
}
