package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class ReloadEventsTypeToken extends com.c.a.c.a_2<Events> {
    final ReloadEventsTask owner;

    ReloadEventsTypeToken(ReloadEventsTask reloadeventstask)
    {
        super();
        owner = reloadeventstask;
    }
}
