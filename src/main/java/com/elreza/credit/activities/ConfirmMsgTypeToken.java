/*
 * Gson type token that fixes Msg as the parse target, and which keeps the MessageConfirmTask that
 * made it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ConfirmMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {

    final MessageConfirmTask owner;

    ConfirmMsgTypeToken(MessageConfirmTask owner) {
        super();
        this.owner = owner;
    }
}
