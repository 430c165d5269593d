/*
 * Gson type token that fixes Events as the parse target, and which keeps the LoadEventsTask that
 * made it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class EventListTypeToken extends com.google.gson.reflect.TypeToken<Events> {
    final LoadEventsTask owner;

    EventListTypeToken(LoadEventsTask task)
    {
        super();
        owner = task;
    }
}
