/*
 * Serializable holder for a work list response: a code, a next_page marker, a list of works and
 * one single work. Each Work records its type, text, publisher, publish time, verification state
 * and verifier, plus a list of users with their confirm status. id, work_type and verified_type
 * are the only values with setters, so callers can adjust them after parsing.
 */
package com.elreza.credit.bean;

import java.io.Serializable;
import java.util.List;

public class Aplist implements Serializable {
    private String code;
    private String next_page;
    private List<Aplist.Work> works;
    private Aplist.Work work;

    public String getCode() {
        return code;
    }

    public String getNext_page() {
        return next_page;
    }

    public List<Aplist.Work> getWorks() {
        return works;
    }

    public Aplist.Work getWork() {
        return work;
    }

    /**
     * Not static, so every Work keeps a hidden reference to its enclosing Aplist; serializing a
     * Work also serializes that Aplist, and creating one needs an outer instance.
     */
    public class Work implements Serializable {
        private int id;
        private int work_type;
        private String work;
        private int publish_user;
        private String publish_time;
        /**
         * Kept as text here, unlike the int verified_type of evaluations.
         */
        private String verified_type;
        private int verified_user;
        private List<Aplist.User> user_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWork_type() {
            return work_type;
        }

        public void setWork_type(int work_type) {
            this.work_type = work_type;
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

        public String getVerified_type() {
            return verified_type;
        }

        public void setVerified_type(String verified_type) {
            this.verified_type = verified_type;
        }

        public int getVerified_user() {
            return verified_user;
        }

        public List<Aplist.User> getUser_list() {
            return user_list;
        }
    }

    public static class User implements Serializable {
        private int user_id;
        private String confirm_status;

        public int getUser_id() {
            return user_id;
        }

        public String getConfirm_status() {
            return confirm_status;
        }
    }
}
