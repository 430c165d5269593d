/*
 * TypeToken subclass whose getType supplies EvaluationUnit to Gson inside EvaluationsLoadTask; it
 * only keeps the creating task.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationUnit;

// Captures the generic type used when parsing the JSON response.
class EvaluationUnitToken extends com.google.gson.reflect.TypeToken<EvaluationUnit> {
    final EvaluationsLoadTask task;

    EvaluationUnitToken(EvaluationsLoadTask task) {
        this.task = task;
    }
}
