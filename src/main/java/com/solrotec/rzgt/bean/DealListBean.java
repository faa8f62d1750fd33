/*
 * Describes one candidate entry with id, name, type, selection type, depsubtree and returnSence
 * text plus an isAutoDeal flag; DealPersonBean keeps a list of these.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**自动审批人列表
 */
public class DealListBean implements Serializable{


    private String depsubtree;
    private String id;
    private String name;
    private String returnSence;
    private String selecttype;
    private String type;

    /**
     * Because the field name starts with "is", its bean accessors are isAutoDeal() and
     * setAutoDeal(). The flag defaults to false.
     */
    private  boolean isAutoDeal;

    public String getDepsubtree() {
        return depsubtree;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReturnSence() {
        return returnSence;
    }

    public String getSelecttype() {
        return selecttype;
    }

    public String getType() {
        return type;
    }

    public boolean isAutoDeal() {
        return isAutoDeal;
    }

    /**
     * The parameter is named autoDeal, so the bare assignment reaches the field without needing
     * this.
     */
    public void setAutoDeal(boolean autoDeal) {
        isAutoDeal = autoDeal;
    }

    public void setDepsubtree(String depsubtree) {
        this.depsubtree = depsubtree;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReturnSence(String returnSence) {
        this.returnSence = returnSence;
    }

    public void setSelecttype(String selecttype) {
        this.selecttype = selecttype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
