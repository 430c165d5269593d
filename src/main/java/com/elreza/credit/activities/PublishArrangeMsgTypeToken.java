/*
 * Gson TypeToken subclass that captures the Msg type for the arrangement submit task, whose
 * reference it only stores.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class PublishArrangeMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final PublishArrangeSubmitTask owner;

    PublishArrangeMsgTypeToken(PublishArrangeSubmitTask owner) {
        this.owner = owner;
    }
}
