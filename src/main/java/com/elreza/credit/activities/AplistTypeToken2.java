package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistTypeToken2 extends com.c.a.c.a_2<Aplist> {
    final WorkListTask task;

    AplistTypeToken2(WorkListTask task) {
        this.task = task;
    }
}
