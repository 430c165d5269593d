/*
 * Catch-all response read through the Msg type tokens: besides code and msg it can carry a project
 * detail and description, a project page with next_page, a URL, a list of sign strings with signed
 * and unsigned counts, a user id and a count. Only user_id and count have setters.
 */
package com.elreza.credit.bean;

import java.util.List;

public class Msg {
    private String code;
    private String msg;
    private ProjectDetail project;
    private String project_desc;
    private List<Project> projects;
    private String next_page;
    private String url;
    private List<String> signs;
    private int signed_num;
    /**
     * Gson matches this field name against the JSON key, so renaming it would stop it being
     * filled.
     */
    private int unsiged_num;
    private int user_id;
    private int count;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ProjectDetail getProject() {
        return project;
    }

    public String getProject_desc() {
        return project_desc;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getSigns() {
        return signs;
    }

    public int getSigned_num() {
        return signed_num;
    }

    public int getUnsiged_num() {
        return unsiged_num;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
