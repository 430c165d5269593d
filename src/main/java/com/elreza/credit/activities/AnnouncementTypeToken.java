package com.elreza.credit.activities;

import com.elreza.credit.bean.Announcement;

class AnnouncementTypeToken extends com.c.a.c.a_2<Announcement> {
    final LoadMessagesTask loadTask;

    AnnouncementTypeToken(LoadMessagesTask loadTask) {
        this.loadTask = loadTask;
    }
}
