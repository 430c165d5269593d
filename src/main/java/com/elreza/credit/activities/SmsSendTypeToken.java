/*
 * Gson type token for Msg, held by PhoneNumActivity.SendSmsTask to parse the SMS reply.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SmsSendTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
    final PhoneNumActivity.SendSmsTask holder;

    SmsSendTypeToken(PhoneNumActivity.SendSmsTask task) {
        holder = task;
    }
}
