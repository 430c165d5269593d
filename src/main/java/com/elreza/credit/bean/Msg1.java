/*
 * Project list page whose entries are Project1, a Project subclass adding application and join
 * times; the page also carries a code and a next_page marker.
 */
package com.elreza.credit.bean;

import java.util.List;

public class Msg1 {
    private String code;
    private List<Msg1.Project1> projects;
    private String next_page;

    public String getCode() {
        return code;
    }

    public List<Msg1.Project1> getProjects() {
        return projects;
    }

    public String getNext_page() {
        return next_page;
    }

    public static class Project1 extends Project {
        private String application_time;
        private String join_time;

        public String getApplication_time() {
            return application_time;
        }

        public String getJoin_time() {
            return join_time;
        }
    }
}
