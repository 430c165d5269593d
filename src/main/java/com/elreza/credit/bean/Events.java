/*
 * Paged event feed response: code, msg, an events list and a next_page marker, with no setters
 * and, unlike the neighbouring holders, not Serializable. Each Event carries a project id, an
 * event_type, both an evaluation id and a work id, plus work text, publisher, publish time and
 * score.
 */
package com.elreza.credit.bean;

import java.util.List;

public class Events {
    private String code;
    private String msg;
    private List<Events.Event> events;
    private String next_page;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Events.Event> getEvents() {
        return events;
    }

    public String getNext_page() {
        return next_page;
    }

    /**
     * Static nested, so an Event can be created without an Events instance.
     */
    public static class Event {
        private int project_id;
        private int event_type;
        private int evaluation_id;
        private int work_id;
        private String work;
        private int publish_user;
        private String publish_time;
        private int score;

        public int getProject_id() {
            return project_id;
        }

        public int getEvent_type() {
            return event_type;
        }

        public int getEvaluation_id() {
            return evaluation_id;
        }

        public int getWork_id() {
            return work_id;
        }

        public String getWork() {
            return work;
        }

        public int getPublish_user() {
            return publish_user;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getScore() {
            return score;
        }
    }
}
