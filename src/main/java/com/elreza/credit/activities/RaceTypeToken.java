/*
 * Gives Gson the Race target type for every source parsed in DataListLoadTask.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Race;

class RaceTypeToken extends com.google.gson.reflect.TypeToken<Race> {
    final DataListLoadTask task;

    RaceTypeToken(DataListLoadTask task) {
        super();
        this.task = task;
    }
}
