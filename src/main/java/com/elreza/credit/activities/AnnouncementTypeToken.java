/*
 * Gson TypeToken that captures the Announcement type and holds the LoadHomeMessagesTask passed to
 * it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Announcement;

class AnnouncementTypeToken extends com.google.gson.reflect.TypeToken<Announcement> {
    final LoadHomeMessagesTask loadTask;

    AnnouncementTypeToken(LoadHomeMessagesTask loadTask) {
        this.loadTask = loadTask;
    }
}
