/*
 * Holds ten String values for one list entry, each written by its own setter and returned
 * unchanged by its getter; nothing is validated, parsed or derived from another field.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**应用中心
 */
public class AppListBean implements Serializable{


    /**
     * All ten values are Strings, including the three time fields, so this class neither parses
     * nor checks their format, and each one is null until its setter runs.
     */
    private String receivetime,starttime,draftuser,sign,title,type, uuid, webPageUrl,tendercreater,endtime;

    /**
     * Getters and setters are ordered by name, not by field; each pair touches only its own field.
     */
    public String getDraftuser() {
        return draftuser;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public String getSign() {
        return sign;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTendercreater() {
        return tendercreater;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setDraftuser(String draftuser) {
        this.draftuser = draftuser;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTendercreater(String tendercreater) {
        this.tendercreater = tendercreater;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }
}
