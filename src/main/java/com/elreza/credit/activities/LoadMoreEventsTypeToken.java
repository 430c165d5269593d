package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class LoadMoreEventsTypeToken extends com.google.gson.reflect.TypeToken<Events> {
    final LoadMoreEventsTask owner;

    LoadMoreEventsTypeToken(LoadMoreEventsTask loadmoreeventstask)
    {
        super();
        owner = loadmoreeventstask;
    }
}
