/*
 * TypeToken subclass that gives Gson the EvaluationUnit type when PageEvaluationsLoadTask parses a
 * page; it only keeps the task.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationUnit;

// Captures the generic type used when parsing the JSON response.
class PageEvaluationUnitToken extends com.google.gson.reflect.TypeToken<EvaluationUnit> {
    final PageEvaluationsLoadTask task;

    PageEvaluationUnitToken(PageEvaluationsLoadTask task) {
        this.task = task;
    }
}
