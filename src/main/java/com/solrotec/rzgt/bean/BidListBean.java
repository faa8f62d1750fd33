/*
 * Holds five String values for one notice entry: creator, notice id, notice name, start time and
 * tbuid. Each is set and returned unchanged by its own accessor.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**招标公告
 */
public class BidListBean implements Serializable{

    private String creater;
    private String noticeid;
    private String noticename;

    /**
     * startTime is kept as text; nothing here parses or checks it, and it is null until set.
     */
    private String startTime;

    private String tbuid;


    public String getCreater() {
        return creater;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public String getNoticename() {
        return noticename;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTbuid() {
        return tbuid;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public void setNoticename(String noticename) {
        this.noticename = noticename;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTbuid(String tbuid) {
        this.tbuid = tbuid;
    }
}
