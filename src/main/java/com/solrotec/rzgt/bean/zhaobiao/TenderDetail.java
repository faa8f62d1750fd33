/*
 * Gathers a tender's item list, file list and bidder list into one object, each held by reference
 * and null until its setter runs.
 */
package com.solrotec.rzgt.bean.zhaobiao;

public class TenderDetail {
    private TenderItemList itemList;
    private TenderFileList fileList;

    public TenderItemList getItemList() {
        return itemList;
    }

    public void setItemList(TenderItemList itemList) {
        this.itemList = itemList;
    }

    public void setFileList(TenderFileList fileList) {
        this.fileList = fileList;
    }

    public void setBidderList(TenderBidderList bidderList) {
        this.bidderList = bidderList;
    }

    public TenderFileList getFileList() {
        return fileList;
    }

    public TenderBidderList getBidderList() {
        return bidderList;
    }

    /**
     * This field is declared after the methods that use it, which Java allows anywhere in a class
     * body.
     */
    private TenderBidderList bidderList;

}
