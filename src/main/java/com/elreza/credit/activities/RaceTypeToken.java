package com.elreza.credit.activities;

import com.elreza.credit.bean.Race;

class RaceTypeToken extends com.c.a.c.a_2<Race> {
    final DataListLoadTask task;

    RaceTypeToken(DataListLoadTask task) {
        super();
        this.task = task;
    }
}
