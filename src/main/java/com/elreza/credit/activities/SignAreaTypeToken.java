/*
 * Gson type token that lets SignAreaUploadTask parse the server reply into a Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignAreaTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final SignAreaUploadTask task;

    SignAreaTypeToken(SignAreaUploadTask task) {
        this.task = task;
    }
}
