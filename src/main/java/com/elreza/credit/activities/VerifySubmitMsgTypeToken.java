/*
 * Names Msg as the Gson target type and stores the VerifySubmitTask passed to its constructor.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

// Captures the generic type used when parsing the JSON response.
class VerifySubmitMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final VerifySubmitTask task;

    VerifySubmitMsgTypeToken(VerifySubmitTask task) {
        this.task = task;
    }
}
