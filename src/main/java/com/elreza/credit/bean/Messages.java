/*
 * Serializable holder for message responses: a code, a page of messages with a next_page marker,
 * and one single message. Each Message carries id, title, content, publish time, message and
 * module types, the module and project ids it refers to, a confirm status and an attachment
 * string. Besides the parsed values it has two client-side fields for list display.
 */
package com.elreza.credit.bean;

import java.io.Serializable;
import java.util.List;

public class Messages implements Serializable {
    private String code;
    private List<Messages.Message> messages;
    private String next_page;
    private Messages.Message message;

    public String getCode() {
        return code;
    }

    public List<Messages.Message> getMessages() {
        return messages;
    }

    public String getNext_page() {
        return next_page;
    }

    public Messages.Message getMessage() {
        return message;
    }

    /**
     * Not static, so each Message keeps a reference to its enclosing Messages, and serializing one
     * also serializes that outer object.
     */
    public class Message implements Serializable {
        /**
         * listType and listOb are the only fields with setters, letting callers attach a display
         * type and any object to a parsed message.
         */
        private int listType;
        private Object listOb;
        private int id;
        private String title;
        private String content;
        private String publish_time;
        private int message_type;
        private int module_type;
        private int module_id;
        private int project_id;
        private int confirm_status;
        private String attachment;

        public int getListType() {
            return listType;
        }

        public void setListType(int listType) {
            this.listType = listType;
        }

        public Object getListOb() {
            return listOb;
        }

        public void setListOb(Object listOb) {
            this.listOb = listOb;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public int getMessage_type() {
            return message_type;
        }

        public int getModule_type() {
            return module_type;
        }

        public int getModule_id() {
            return module_id;
        }

        public int getProject_id() {
            return project_id;
        }

        public int getConfirm_status() {
            return confirm_status;
        }

        public String getAttachment() {
            return attachment;
        }
    }
}
