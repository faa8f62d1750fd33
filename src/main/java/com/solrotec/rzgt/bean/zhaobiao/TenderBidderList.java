/*
 * Pairs a bidder count with a list of TenderSupplierInfo entries; the count is set on its own and
 * is not taken from the list's size.
 */
package com.solrotec.rzgt.bean.zhaobiao;

import java.util.List;

public class TenderBidderList {

    private int count;
    private List<TenderSupplierInfo> bidders;

    public List<TenderSupplierInfo> getBidders() {
        return bidders;
    }

    public void setBidders(List<TenderSupplierInfo> bidders) {
        this.bidders = bidders;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
