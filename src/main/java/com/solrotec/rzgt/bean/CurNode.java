/*
 * Holds a current node id, a display name, a deny node id and a checklast flag. The flag is a
 * primitive boolean, so it reads false until setChecklast(true) is called, while the String fields
 * start as null.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class CurNode implements Serializable{
    private String curnode;
    private boolean checklast;
    private String name;
    private String denynode;

    public String getCurnode() {
        return curnode;
    }

    public boolean isChecklast() {
        return checklast;
    }

    public String getName() {
        return name;
    }

    public String getDenynode() {
        return denynode;
    }

    public void setChecklast(boolean checklast) {
        this.checklast = checklast;
    }

    public void setCurnode(String curnode) {
        this.curnode = curnode;
    }

    public void setDenynode(String denynode) {
        this.denynode = denynode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
