/*
 * Holds a list of TenderItem entries and a separately set total, which need not equal the list's
 * size.
 */
package com.solrotec.rzgt.bean.zhaobiao;

import java.util.List;

public class TenderItemList {

    private int total;
    private List<TenderItem> items;

    public List<TenderItem> getItems() {
        return items;
    }

    public void setItems(List<TenderItem> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
