package com.hyphenate.easeui.adapter;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization covers the whole object and
 * instances can be passed wherever a Serializable is accepted.
 */
public class GroupMember implements Serializable {
    private String userName;
    private String staffNo;
    private String deptName;
    private String emUserId;
    private String accountId;
    private String phoneNo;
    private String email;
    private String headUrl;

    /**
     * Only getI and setI touch this field; the class gives it no meaning beyond storing the value.
     */
    private int I;

    public String getAccountId() {
        return accountId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmail() {
        return email;
    }

    public String getEmUserId() {
        return emUserId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public String getUserName() {
        return userName;
    }

    public int getI() {
        return I;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmUserId(String emUserId) {
        this.emUserId = emUserId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The lowercase parameter i is written into the uppercase field I.
     */
    public void setI(int i) {
        this.I = i;
    }
}
