/*
 * Gson type token for Events, used by EventsMoreLoadTask to parse a page of events.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class EventsMoreTypeToken extends com.google.gson.reflect.TypeToken<Events> {
    final EventsMoreLoadTask outer;
    EventsMoreTypeToken(EventsMoreLoadTask outer) {

        this.outer = outer;
    }
}
