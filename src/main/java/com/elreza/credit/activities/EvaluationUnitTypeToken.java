/*
 * Gives Gson the EvaluationUnit type used to parse the first page of my evaluations.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationUnit;

class EvaluationUnitTypeToken extends com.google.gson.reflect.TypeToken<EvaluationUnit> {

    final MyEvaluationsLoadTask owner;

    EvaluationUnitTypeToken(MyEvaluationsLoadTask owner) {
        this.owner = owner;
    }
}
