/*
 * TypeToken subclass that hands Gson the Messages type for parsing. The owner field is only
 * stored.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class LoadMoreHomeMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages>{

    final LoadMoreHomeMessagesTask owner;

    LoadMoreHomeMessagesTypeToken(LoadMoreHomeMessagesTask owner) {
        super();
        this.owner = owner;
    }
}
