/*
 * Gson type token for Msg, held by PhoneNumActivity.ModifyPhoneTask to parse its reply.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class PhoneRequestTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final PhoneNumActivity.ModifyPhoneTask holder;

    PhoneRequestTypeToken(PhoneNumActivity.ModifyPhoneTask task) {
        holder = task;
    }
}
