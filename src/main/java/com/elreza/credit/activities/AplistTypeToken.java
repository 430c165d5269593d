package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistTypeToken extends com.c.a.c.a_2<Aplist> {

    final WorkListLoadTask task;

    AplistTypeToken(WorkListLoadTask task) {
        this.task = task;
    }

}
