/*
 * Gson type token whose subclassing fixes Aplist as the type to parse, and which keeps its
 * WorkListTask.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class ArrangePageTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {
    final WorkListTask task;

    ArrangePageTypeToken(WorkListTask task) {
        this.task = task;
    }
}
