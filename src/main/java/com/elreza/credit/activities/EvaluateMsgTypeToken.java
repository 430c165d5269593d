/*
 * Gives Gson the Msg type for parsing the evaluation submit reply; the task reference is only
 * stored.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * 提交工作评价结果的解析类型
 */
class EvaluateMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {

    final EvaluateSubmitTask task;

    EvaluateMsgTypeToken(EvaluateSubmitTask task) {
        this.task = task;
    }
}
