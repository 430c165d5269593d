/*
 * TypeToken subclass that hands Gson the Messages type for a detail load. The owner is only
 * stored.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class MessageDetailTypeToken extends com.google.gson.reflect.TypeToken<Messages> {

    final LoadDetailTask owner;

    MessageDetailTypeToken(LoadDetailTask owner) {
        super();
        this.owner = owner;
    }
}
