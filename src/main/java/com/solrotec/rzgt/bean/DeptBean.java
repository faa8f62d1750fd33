/*
 * Turns a JSON object into a department record holding four string fields, which can also be read
 * or replaced through plain getters and setters.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DeptBean implements Serializable{

    private String deptName;
    private String count;
    private String deptId;
    private String hasChild;

    /**
     * A null input returns null instead of throwing. Otherwise every field is set, because
     * optString gives an empty string for a missing key: {"deptName":"A","count":5} yields
     * deptName "A", count "5", and "" for deptId and hasChild.
     */
    public static DeptBean createFromJSONObject(JSONObject json){
        if (json != null){
            DeptBean item = new DeptBean();
            item.setDeptName(json.optString("deptName"));
            item.setCount(json.optString("count"));
            item.setDeptId(json.optString("deptId"));
            item.setHasChild(json.optString("hasChild"));
            return item;
        }else {
            return null;
        }
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getHasChild() {
        return hasChild;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }
}
