/*
 * Serializable login reply: code and message plus USER_INFO with the user id, admin flag, default
 * project, profile strings, score and validate_type. CommonUtils reads user_id to build the
 * selected-project key, and reads project_id and project_name as the fallback project. Only the
 * project, head image, phone, score and validate_type have setters, so only those can change on an
 * object already held; the rest keep what was parsed.
 */
package com.elreza.credit.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String code;
    private String message;
    private User.USER_INFO user_info;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public User.USER_INFO getUser_info() {
        return user_info;
    }

    public static class USER_INFO implements Serializable {
        private int user_id;
        /**
         * An int flag rather than a boolean; its values are whatever the reply carries.
         */
        private int is_admin;
        /**
         * A project chosen through saveSelectedProject overrides these two fields in
         * getCurrentProject but never changes them, so they stay the project the reply named.
         */
        private int project_id;
        private String project_name;
        private String user_name;
        private String head_image;
        private String gender;
        private String phone;
        private String birthday;
        private String ethnicity;
        private String native_place;
        private String job;
        private String company;
        private String experience;
        private int score;
        private String validate_type;

        public int getUser_id() {
            return user_id;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public int getProject_id() {
            return project_id;
        }

        public void setProject_id(int project_id) {
            this.project_id = project_id;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public String getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getEthnicity() {
            return ethnicity;
        }

        public String getNative_place() {
            return native_place;
        }

        public String getJob() {
            return job;
        }

        public String getCompany() {
            return company;
        }

        public String getExperience() {
            return experience;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getValidate_type() {
            return validate_type;
        }

        public void setValidate_type(String validate_type) {
            this.validate_type = validate_type;
        }
    }
}
