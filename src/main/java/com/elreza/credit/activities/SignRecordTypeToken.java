/*
 * Gson type token that SignRecordLoadTask uses to parse the first, period-less record reply into a
 * Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignRecordTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final SignRecordLoadTask loader;

    SignRecordTypeToken(SignRecordLoadTask loader) {
        this.loader = loader;
    }
}
