package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {

    final WorkListLoadTask task;

    AplistTypeToken(WorkListLoadTask task) {
        this.task = task;
    }

}
