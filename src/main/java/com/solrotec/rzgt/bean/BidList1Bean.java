/*
 * Groups a rows value kept as text, a type string and a list of SublistBean entries. The list
 * reference is stored and returned as given, not copied.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批撤回人员列表问题
 */
public class BidList1Bean implements Serializable{


    private String rows;

    private List<SublistBean> sublist;
    private String type;

    public String getRows() {
        return rows;
    }

    public List<SublistBean> getSublist() {
        return sublist;
    }

    public String getType() {
        return type;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setSublist(List<SublistBean> sublist) {
        this.sublist = sublist;
    }

    public void setType(String type) {
        this.type = type;
    }
}
