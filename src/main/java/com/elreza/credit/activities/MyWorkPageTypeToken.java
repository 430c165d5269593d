/*
 * Gson type token for an Aplist that also keeps a reference to its WorkListLoadTask.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class MyWorkPageTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {

    final WorkListLoadTask task;

    MyWorkPageTypeToken(WorkListLoadTask task) {
        this.task = task;
    }

}
