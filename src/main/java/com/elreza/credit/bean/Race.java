/*
 * Bean with five lists of string-to-string maps, each read and replaced whole through its getter
 * and setter.
 */
package com.elreza.credit.bean;

import java.util.List;
import java.util.Map;

public class Race {
    /**
     * The setters store the caller's list itself rather than a copy, so later changes to that list
     * show through the getters. The fields have no access modifier, so code in the same package
     * can also read and write them directly.
     */
    List<Map<String, String>> race;
    List<Map<String, String>> province;
    List<Map<String, String>> jobs;
    List<Map<String, String>> companies;
    List<Map<String, String>> city;

    public List<Map<String, String>> getRace() {
        return race;
    }

    public void setRace(List<Map<String, String>> race) {
        this.race = race;
    }

    public List<Map<String, String>> getProvince() {
        return province;
    }

    public void setProvince(List<Map<String, String>> province) {
        this.province = province;
    }

    public List<Map<String, String>> getJobs() {
        return jobs;
    }

    public void setJobs(List<Map<String, String>> jobs) {
        this.jobs = jobs;
    }

    public List<Map<String, String>> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Map<String, String>> companies) {
        this.companies = companies;
    }

    public List<Map<String, String>> getCity() {
        return city;
    }

    public void setCity(List<Map<String, String>> city) {
        this.city = city;
    }
}
