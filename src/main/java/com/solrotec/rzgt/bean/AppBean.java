/*
 * Plain serializable holder for one app entry: an id, name, image, numeric type and URL, each
 * filled through a constructor or setter and read back through the matching getter with no checks
 * or conversion.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**应用中心
 */
public class AppBean implements Serializable{



    private String app_id;
    private String app_name;
    private String app_img;
    private int app_type;
    private String app_url;

    /**
     * Leaves every String field null and app_type at 0.
     */
    public AppBean() {
    }

    /**
     * Sets only id, name and URL, so app_img stays null and app_type stays 0 until their setters
     * are called.
     */
    public AppBean(String app_id, String app_name,  String app_url) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.app_url = app_url;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_img() {
        return app_img;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }
}
