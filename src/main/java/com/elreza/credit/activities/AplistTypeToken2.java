package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistTypeToken2 extends com.google.gson.reflect.TypeToken<Aplist> {
    final WorkListTask task;

    AplistTypeToken2(WorkListTask task) {
        this.task = task;
    }
}
