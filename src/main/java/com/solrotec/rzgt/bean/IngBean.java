/*
 * Holds six strings, user, dept, yj, time, stat and duration, with plain Serializable getters and
 * setters.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class IngBean implements Serializable {

    private String user;
    private String dept;
    private String yj;
    /**
     * time and duration are both stored as given; nothing computes one from the other or parses
     * either.
     */
    private String time;
    private String stat;
    private String duration;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
