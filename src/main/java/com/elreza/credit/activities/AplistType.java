package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistType extends com.google.gson.reflect.TypeToken<Aplist> {
    final LoadWorkListTask owner;

    AplistType(LoadWorkListTask loadWorkListTask) {
        owner = loadWorkListTask;
    }
}
