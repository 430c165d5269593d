/*
 * Parsed notice reply: a code and message with either a page of NoticeInfo items plus next_page,
 * or a single notice. Fields have getters only, except verified_type, so they keep Java defaults
 * unless set reflectively, as Gson does for other beans here. Only NoticeInfo is Serializable, so
 * one item can go into a Bundle without its wrapper.
 */
package com.elreza.credit.bean;

import java.io.Serializable;
import java.util.List;

public class Notice {
    private String code;
    private String msg;
    private List<Notice.NoticeInfo> notices;
    private String next_page;
    private Notice.NoticeInfo notice;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Notice.NoticeInfo> getNotices() {
        return notices;
    }

    public String getNext_page() {
        return next_page;
    }

    public Notice.NoticeInfo getNotice() {
        return notice;
    }

    public static class NoticeInfo implements Serializable {
        private int id;
        private String content;
        private String publish_time;
        private int verified_type;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getVerified_type() {
            return verified_type;
        }

        public void setVerified_type(int verified_type) {
            this.verified_type = verified_type;
        }
    }
}
