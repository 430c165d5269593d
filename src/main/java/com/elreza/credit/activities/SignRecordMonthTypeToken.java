/*
 * Gson type token that SignRecordLoadTask uses to parse the previous month's record reply into a
 * Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SignRecordMonthTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final SignRecordLoadTask loader;

    SignRecordMonthTypeToken(SignRecordLoadTask loader) {
        this.loader = loader;
    }
}
