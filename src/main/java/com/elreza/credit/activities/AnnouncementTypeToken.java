package com.elreza.credit.activities;

import com.elreza.credit.bean.Announcement;

class AnnouncementTypeToken extends com.google.gson.reflect.TypeToken<Announcement> {
    final LoadMessagesTask loadTask;

    AnnouncementTypeToken(LoadMessagesTask loadTask) {
        this.loadTask = loadTask;
    }
}
