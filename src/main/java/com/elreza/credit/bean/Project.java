/*
 * Project id and name, which CommonUtils stores and rebuilds as JSON through Gson when a project
 * is selected.
 */
package com.elreza.credit.bean;

import java.io.Serializable;

public class Project implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
