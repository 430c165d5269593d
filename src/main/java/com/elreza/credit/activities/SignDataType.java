/*
 * Gson type token that lets SignDataTask parse the project detail reply as Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignDataType extends com.google.gson.reflect.TypeToken<Msg> {
    private final SignDataTask task;

    SignDataType(SignDataTask signDataTask) {
        this.task = signDataTask;
    }
}
