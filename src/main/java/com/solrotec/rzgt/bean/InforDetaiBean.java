/*
 * Holds one person's account id, name, department names, head URL, emUserId, email, telephone,
 * phone number, job and a friend flag, with plain Serializable getters and setters. Nothing is
 * validated or derived: each value comes back exactly as it was set, and reference fields stay
 * null until set.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class InforDetaiBean implements Serializable {

    private String accountId;
    private String userName;
    /**
     * ifFriend is the only primitive field, so it reads false until set rather than null, and its
     * getter uses the is prefix expected for boolean bean properties.
     */
    private boolean ifFriend;
    private String deptName;
    private String headUrl;
    private String emUserId;
    private String email;
    /**
     * telephone and phoneNo are separate fields with nothing linking them, so setting one leaves
     * the other unchanged.
     */
    private String telephone;
    private String phoneNo;
    private String job;
    /**
     * deptName2 is independent of deptName; nothing here derives one from the other or keeps them
     * in step.
     */
    private String deptName2;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isIfFriend() {
        return ifFriend;
    }

    public void setIfFriend(boolean ifFriend) {
        this.ifFriend = ifFriend;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getEmUserId() {
        return emUserId;
    }

    public void setEmUserId(String emUserId) {
        this.emUserId = emUserId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDeptName2() {
        return deptName2;
    }

    public void setDeptName2(String deptName2) {
        this.deptName2 = deptName2;
    }
}
