/*
 * Holds a set of string settings and two lists of IsSeclectedPerSon entries as one Serializable
 * object, read and written through plain getters and setters. No method checks, converts or
 * derives a value, so each getter returns exactly what its setter last stored, and every reference
 * field reads null until its setter is called.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.List;

public class DealpeoBean implements Serializable {

    private int i;

    /**
     * These settings are kept as raw strings and nothing here parses them, so any code that
     * compares them against fixed values must agree on the exact text; a null means the setter was
     * never called or was given null.
     */
    private String tmpEditable;
    private String tmpIDXNew;
    private String tmpSms;
    private String tmpzdqd;
    private String tmpYoujian;
    private String defaultzhihuiren;
    private String tmpIsSingle;
    private String tmpRule;

    private String tmpIDXEditable;
    /**
     * Both lists are stored by reference, not copied, so later changes to a list a caller passed
     * in, or to a list a getter returns, show up in this bean.
     */
    private List<IsSeclectedPerSon> defaultuser;
    private List<IsSeclectedPerSon> scoperuser;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getTmpEditable() {
        return tmpEditable;
    }

    public void setTmpEditable(String tmpEditable) {
        this.tmpEditable = tmpEditable;
    }

    public String getTmpIDXNew() {
        return tmpIDXNew;
    }

    public void setTmpIDXNew(String tmpIDXNew) {
        this.tmpIDXNew = tmpIDXNew;
    }

    public String getTmpIsSingle() {
        return tmpIsSingle;
    }

    public void setTmpIsSingle(String tmpIsSingle) {
        this.tmpIsSingle = tmpIsSingle;
    }

    public String getDefaultzhihuiren() {
        return defaultzhihuiren;
    }

    public void setDefaultzhihuiren(String defaultzhihuiren) {
        this.defaultzhihuiren = defaultzhihuiren;
    }

    public String getTmpIDXEditable() {
        return tmpIDXEditable;
    }

    public void setTmpIDXEditable(String tmpIDXEditable) {
        this.tmpIDXEditable = tmpIDXEditable;
    }


    public String getTmpSms() {
        return tmpSms;
    }

    public void setTmpSms(String tmpSms) {
        this.tmpSms = tmpSms;
    }

    public String getTmpzdqd() {
        return tmpzdqd;
    }

    public void setTmpzdqd(String tmpzdqd) {
        this.tmpzdqd = tmpzdqd;
    }

    public String getTmpYoujian() {
        return tmpYoujian;
    }

    public void setTmpYoujian(String tmpYoujian) {
        this.tmpYoujian = tmpYoujian;
    }

    public String getTmpRule() {
        return tmpRule;
    }

    public void setTmpRule(String tmpRule) {
        this.tmpRule = tmpRule;
    }

    public List<IsSeclectedPerSon> getDefaultuser() {
        return defaultuser;
    }

    public void setDefaultuser(List<IsSeclectedPerSon> defaultuser) {
        this.defaultuser = defaultuser;
    }

    public List<IsSeclectedPerSon> getScoperuser() {
        return scoperuser;
    }

    public void setScoperuser(List<IsSeclectedPerSon> scoperuser) {
        this.scoperuser = scoperuser;
    }


}
