/*
 * Gives Gson the Msg type for parsing the transfer reply; the task reference is only stored.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * 工作评价转交结果的解析类型
 */
class SendVerifyMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {

    final SendVerifyTask task;

    SendVerifyMsgTypeToken(SendVerifyTask task) {
        this.task = task;
    }
}
