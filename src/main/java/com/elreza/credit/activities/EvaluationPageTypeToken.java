package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationUnit;

class EvaluationPageTypeToken extends com.c.a.c.a_2<EvaluationUnit> {

    final MyEvaluationsPageLoadTask owner;

    EvaluationPageTypeToken(MyEvaluationsPageLoadTask owner) {
        this.owner = owner;
    }
}
