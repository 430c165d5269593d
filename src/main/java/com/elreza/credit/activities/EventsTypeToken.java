/*
 * Gson type token for Events, used by EventsLoadTask to parse the first page.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class EventsTypeToken extends com.google.gson.reflect.TypeToken<Events> {
    final EventsLoadTask outer;
    EventsTypeToken(EventsLoadTask outer) {

        this.outer = outer;
    }
}
