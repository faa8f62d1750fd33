/*
 * Stores ten String values for one contact, read and written through separate accessors: account
 * id, two department names, phone and contact numbers, a messaging user id, email, job, name and
 * avatar URL. The same ten keys are what GroupListTask copies into ListData, but nothing here
 * converts between the two classes.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * 查询的联系人群
 */
public class CollectBean implements Serializable{

    private String accountId;
    private String deptName;
    /**
     * phoneNum and contactTel are two separate fields, and neither falls back to the other when it
     * is empty.
     */
    private String phoneNum;
    private String emUserId;
    private String email;
    private String job;
    private String userName;
    private String contactTel;
    private String headUrl;
    /**
     * deptName2 is independent of deptName, and both are null until set.
     */
    private String deptName2;

    public String getAccountId() {
        return accountId;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptName2() {
        return deptName2;
    }

    public String getEmUserId() {
        return emUserId;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getJob() {
        return job;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptName2(String deptName2) {
        this.deptName2 = deptName2;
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

    public void setJob(String job) {
        this.job = job;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
