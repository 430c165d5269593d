package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class EventsMoreTypeToken extends com.c.a.c.a_2<Events> {
    final EventsMoreLoadTask outer;
    EventsMoreTypeToken(EventsMoreLoadTask outer) {

        this.outer = outer;
    }
}
