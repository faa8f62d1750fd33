/*
 * Holds one order's details as seven strings plus two boolean flags, each read and written through
 * a plain getter or setter that stores or returns the value as given, with no checks or
 * conversion.
 */
package com.solrotec.rzgt.bean;

public class OrderRecord {

    private String orderNo;
    private String orderName;
    private String orderType;
    private String orderDate;
    /**
     * The amount is kept as text, so any numeric parsing, rounding or formatting is left to the
     * caller, and a null or non-numeric value is stored unchanged.
     */
    private String orderAmount;
    private String orderStatus;
    private String orderRemark;
    /**
     * Both flags start as false, the Java default for boolean fields, until setEnabled or
     * setVisible is called.
     */
    private boolean enabled;
    private boolean visible;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

}
