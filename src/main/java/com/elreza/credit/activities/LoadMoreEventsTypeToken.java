package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class LoadMoreEventsTypeToken extends com.c.a.c.a_2<Events> {
    final LoadMoreEventsTask owner;

    LoadMoreEventsTypeToken(LoadMoreEventsTask loadmoreeventstask)
    {
        super();
        owner = loadmoreeventstask;
    }
}
