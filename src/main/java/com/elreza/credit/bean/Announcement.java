/*
 * Data holder with no setters: a code and a list of Announcement1 entries, each carrying only a
 * URL.
 */
package com.elreza.credit.bean;

import java.util.List;

public class Announcement {
    private String code;
    private List<Announcement.Announcement1> announcements;

    public String getCode() {
        return code;
    }

    public List<Announcement.Announcement1> getAnnouncements() {
        return announcements;
    }

    public static class Announcement1 {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
