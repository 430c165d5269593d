/*
 * Gson type token whose subclassing fixes Aplist as the parse target, and which keeps the
 * LoadWorkListTask that made it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class ArrangeTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {
    final LoadWorkListTask owner;

    ArrangeTypeToken(LoadWorkListTask loadWorkListTask) {
        owner = loadWorkListTask;
    }
}
