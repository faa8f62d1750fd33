/*
 * Carries one contact row as String fields (account id, emUserId, contact and phone numbers, two
 * department names, job, email, head URL and user name) plus a boolean selection flag, each behind
 * a plain getter and setter. It implements Serializable, so an instance can be written and read
 * back with Java serialization. No accessor validates, trims or copies anything, and any field
 * never set reads back as null.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class ListData implements Serializable{
	private String accountId;
	private String contactTel;
	private String deptName;
	private String deptName2;
	private String emUserId;
	private String email;
	private String headUrl;
	private String job;
	private String phoneNum;
	private String userName;// 姓名
	/**
	 * Starts false for a new instance, and only setIsselected changes it. A list can therefore
	 * mark entries on and off through isselected() and the setter without touching any other field
	 * of the row.
	 */
	private boolean isselected;// 是否选中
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

	public boolean isselected() {
		return isselected;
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

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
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
