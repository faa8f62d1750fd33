/*
 * Holds one app tile's data, with id, name, image, a show flag, count text, message and flag as
 * Strings plus two int values, together with a set of public String constants. Each accessor reads
 * or writes only its own field. Nothing here links the constants to the fields or keeps any two
 * fields in step.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**应用中心
 */
public class AppcenterBean implements Serializable{

    /**
     * Each constant's value is the same text as its own name. These are compile-time constants, so
     * Java inlines them into code that uses them, and changing a value here means recompiling
     * those users.
     */
    public static final String A_00_001 = "A_00_001";
    public static final String A_00_002 = "A_00_002";
    public static final String A_00_003 = "A_00_003";
    public static final String A_00_004 = "A_00_004";
    public static final String A_00_005 = "A_00_005";
    public static final String A_00_006 = "A_00_006";

    public static final String A_01_007 = "A_01_007";
    public static final String A_00_765 = "A_00_765";
    public static final String A_00_633 = "A_00_633";
    public static final String A_00_809 = "A_00_809";
    public static final String A_00_849 = "A_00_849";
    public static final String A_00_865 = "A_00_865";
    public static final String A_01_307 = "A_01_307";
    public static final String A_01_324 = "A_01_324";
    public static final String A_01_763 = "A_01_763";

    public static final String A_02_083 = "A_02_083";
    public static final String A_02_231 = "A_02_231";

    private String appId;
    private String appName;
    private String appImage;
    /**
     * isShow is text, not a boolean, so callers have to compare its contents themselves; it is
     * null until set.
     */
    private String isShow;
    /**
     * appNum (a String) and app_number (an int) are separate fields; setting one does not change
     * the other.
     */
    private String appNum;
    private String appMesg;
    private String appFlag;

    private int app_type;

    private int app_number;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getAppNum() {
        return appNum;
    }

    public void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public String getAppMesg() {
        return appMesg;
    }

    public void setAppMesg(String appMesg) {
        this.appMesg = appMesg;
    }

    public String getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(String appFlag) {
        this.appFlag = appFlag;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public int getApp_number() {
        return app_number;
    }

    public void setApp_number(int app_number) {
        this.app_number = app_number;
    }

}
