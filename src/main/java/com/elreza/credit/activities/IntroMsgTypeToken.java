/*
 * Gson type token used by the intro-loading task to parse its response into Msg.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Msg;

class IntroMsgTypeToken extends TypeToken<Msg> {

    final LoadIntroTask task;

    IntroMsgTypeToken(LoadIntroTask task) {
        this.task = task;
    }

}
