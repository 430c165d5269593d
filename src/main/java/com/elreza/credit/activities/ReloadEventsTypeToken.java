package com.elreza.credit.activities;

import com.elreza.credit.bean.Events;

class ReloadEventsTypeToken extends com.google.gson.reflect.TypeToken<Events> {
    final ReloadEventsTask owner;

    ReloadEventsTypeToken(ReloadEventsTask task)
    {
        super();
        owner = task;
    }
}
