/*
 * Holds one contact's accountId, emUserId, emUserPwd, head URL and user name as Strings with
 * getters and setters, serializable with Java serialization.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * 联系人人员实体
 * @Title:UserBean
 */
public class UserBean implements Serializable{
	/**
	 * Fixing the version id keeps previously serialized instances readable after the class is
	 * recompiled, as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String accountId;
	private String emUserId;
	private String emUserPwd;
	private String headUrl;
	private String userName;
	public String getAccountId() {
		return accountId;
	}
	public String getEmUserId() {
		return emUserId;
	}
	public String getEmUserPwd() {
		return emUserPwd;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getUserName() {
		return userName;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setEmUserId(String emUserId) {
		this.emUserId = emUserId;
	}
	public void setEmUserPwd(String emUserPwd) {
		this.emUserPwd = emUserPwd;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	
}
