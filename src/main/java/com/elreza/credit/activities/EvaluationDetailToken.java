/*
 * TypeToken subclass that hands Gson the EvaluationDetail type when EvaluationDetailLoadTask
 * parses a response; it only stores the task.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationDetail;

// Captures the generic type used when parsing the JSON response.
class EvaluationDetailToken extends com.google.gson.reflect.TypeToken<EvaluationDetail> {
    final EvaluationDetailLoadTask task;

    EvaluationDetailToken(EvaluationDetailLoadTask task) {
        this.task = task;
    }
}
