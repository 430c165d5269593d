/*
 * Gson type token that lets SignRecordTask parse a month's sign-in record as Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignRecordType extends com.google.gson.reflect.TypeToken<Msg> {
    private final SignRecordTask task;

    SignRecordType(SignRecordTask signRecordTask) {
        this.task = signRecordTask;
    }
}
