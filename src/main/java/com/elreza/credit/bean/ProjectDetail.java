/*
 * Serializable project details: name and score are read-only, while the float lat and lng and the
 * int area_radius can be set.
 */
package com.elreza.credit.bean;

import java.io.Serializable;

public class ProjectDetail implements Serializable {
    private String name;
    private int score;
    /**
     * A float keeps about seven significant digits: near 116 degrees one step is about 7.6e-6
     * degrees, which is under a metre.
     */
    private float lat;
    private float lng;
    private int area_radius;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getArea_radius() {
        return area_radius;
    }

    public void setArea_radius(int area_radius) {
        this.area_radius = area_radius;
    }
}
