/*
 * Serializable holder of one project's staff, project and detail beans. AAApplication.getProInfo
 * hands out one shared instance per user and project, so values set here are seen by later
 * lookups.
 */
package com.elreza.credit.bean;

import java.io.Serializable;

public class ProInfo implements Serializable {
    private Renyuan renyuan;
    private Project project;
    private ProjectDetail projectdetail;

    public Renyuan getRenyuan() {
        return renyuan;
    }

    public void setRenyuan(Renyuan renyuan) {
        this.renyuan = renyuan;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public ProjectDetail getProjectdetail() {
        return projectdetail;
    }

    public void setProjectdetail(ProjectDetail projectdetail) {
        this.projectdetail = projectdetail;
    }
}
