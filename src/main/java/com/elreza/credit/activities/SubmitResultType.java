package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SubmitResultType extends com.google.gson.reflect.TypeToken<Msg> {
    final SubmitWorkTask2 owner;

    SubmitResultType(SubmitWorkTask2 submitWorkTask2) {
        owner = submitWorkTask2;
    }
}
