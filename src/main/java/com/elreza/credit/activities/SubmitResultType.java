package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SubmitResultType extends com.c.a.c.a_2<Msg> {
    final SubmitWorkTask2 owner;

    SubmitResultType(SubmitWorkTask2 submitWorkTask2) {
        owner = submitWorkTask2;
    }
}
