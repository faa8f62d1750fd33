/*
 * Wraps a single ArrayList of Attach objects. The getter returns the stored list itself, so later
 * changes to that list show through here.
 */
package com.solrotec.rzgt.bean;

import com.solrotec.rzgt.bean.zhaobiao.Attach;

import java.io.Serializable;
import java.util.ArrayList;

public class Attachs implements Serializable{

    ArrayList<Attach> attachlist;

    public ArrayList<Attach> getAttachlist() {
        return attachlist;
    }

    public void setAttachlist(ArrayList<Attach> attachlist) {
        this.attachlist = attachlist;
    }
}
