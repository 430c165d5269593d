package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class EventsTypeToken extends com.c.a.c.a_2<Events> {
    final EventsLoadTask outer;
    EventsTypeToken(EventsLoadTask outer) {

        this.outer = outer;
    }
}
