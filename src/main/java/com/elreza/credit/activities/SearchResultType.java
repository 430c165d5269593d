/*
 * Gson type token that lets SearchProjectTask parse its JSON reply as Msg1.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg1;

class SearchResultType extends com.google.gson.reflect.TypeToken<Msg1> {
    private final SearchProjectTask task;

    SearchResultType(SearchProjectTask searchProjectTask) {
        this.task = searchProjectTask;
    }
}
