/*
 * Pairs a type string with a list of SublistBean entries, the same as BidList1Bean without its
 * rows field; the list is stored and returned by reference.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批撤回人员列表
 */
public class BidlistSUBBean implements Serializable{


    private List<SublistBean> sublist;
    private String type;

    public List<SublistBean> getSublist() {
        return sublist;
    }

    public String getType() {
        return type;
    }

    public void setSublist(List<SublistBean> sublist) {
        this.sublist = sublist;
    }

    public void setType(String type) {
        this.type = type;
    }
}
