package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class EventsTypeToken2 extends com.google.gson.reflect.TypeToken<Events> {
    final LoadEventsTask owner;

    EventsTypeToken2(LoadEventsTask loadeventstask)
    {
        super();
        owner = loadeventstask;
    }
}
