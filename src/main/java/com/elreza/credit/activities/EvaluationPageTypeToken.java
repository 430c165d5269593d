/*
 * Gives Gson the EvaluationUnit type that the scroll paging task uses to parse each further page.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationUnit;

class EvaluationPageTypeToken extends com.google.gson.reflect.TypeToken<EvaluationUnit> {

    final MyEvaluationsPageLoadTask owner;

    EvaluationPageTypeToken(MyEvaluationsPageLoadTask owner) {
        this.owner = owner;
    }
}
