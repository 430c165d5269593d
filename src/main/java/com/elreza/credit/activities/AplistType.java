package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistType extends com.c.a.c.a_2<Aplist> {
    final LoadWorkListTask owner;

    AplistType(LoadWorkListTask loadWorkListTask) {
        owner = loadWorkListTask;
    }
}
