package com.elreza.credit.activities;

import com.elreza.credit.bean.EvaluationUnit;

class EvaluationUnitTypeToken extends com.c.a.c.a_2<EvaluationUnit> {

    final MyEvaluationsLoadTask owner;

    EvaluationUnitTypeToken(MyEvaluationsLoadTask owner) {
        this.owner = owner;
    }
}
