/*
 * Carries one user's name, department, contact and account details plus two flags, and can be
 * passed between Android components as a Parcelable or written out through Java serialization. The
 * Parcel constructor and writeToParcel handle the same sixteen fields in the same order, packing
 * the two booleans as single bytes, and CREATOR gives the framework access to that constructor.
 */
package com.solrotec.rzgt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserList implements Parcelable, Serializable {

	private String userName;
	private String deptName2;
	private String contactTel;
	private String deptName;
	private String deptId;
	private String userId;
	private String headUrl;
	private boolean result;

	/**
	 * This flag is part of both the Parcel data and the serialized form, so a copy rebuilt from
	 * either keeps its selection state.
	 */
	private boolean isSelected;

	private String phoneNum;
	private String accountId;
	private String email;
	private String emUserId;
	private String emUserPwd;
	private String firstLetter;
	private String oaUserId;

	public String getAccountId() {
		return accountId;
	}

	public String getContactTel() {
		return contactTel;
	}

	public String getDeptId() {
		return deptId;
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

	public String getEmUserPwd() {
		return emUserPwd;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getOaUserId() {
		return oaUserId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isResult() {
		return result;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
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

	public void setEmUserPwd(String emUserPwd) {
		this.emUserPwd = emUserPwd;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setOaUserId(String oaUserId) {
		this.oaUserId = oaUserId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * This no-argument constructor leaves every String null and both booleans false; it must be
	 * written out because declaring the Parcel constructor removes the implicit default one.
	 */
	public UserList() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on only one side shifts every later value into the wrong field. A byte of 0 reads as
	 * false and any other byte as true.
	 */
	protected UserList(Parcel in) {
		userName = in.readString();
		deptName2 = in.readString();
		contactTel = in.readString();
		deptName = in.readString();
		deptId = in.readString();
		userId = in.readString();
		headUrl = in.readString();
		result = in.readByte() != 0;
		isSelected = in.readByte() != 0;
		phoneNum = in.readString();
		accountId = in.readString();
		email = in.readString();
		emUserId = in.readString();
		emUserPwd = in.readString();
		firstLetter = in.readString();
		oaUserId = in.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
	 * allocates an array of the requested size, filled with nulls.
	 */
	public static final Creator<UserList> CREATOR = new Creator<UserList>() {
		@Override
		public UserList createFromParcel(Parcel in) {
			return new UserList(in);
		}

		@Override
		public UserList[] newArray(int size) {
			return new UserList[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(deptName2);
		dest.writeString(contactTel);
		dest.writeString(deptName);
		dest.writeString(deptId);
		dest.writeString(userId);
		dest.writeString(headUrl);
		// Each boolean is written as a byte of 1 or 0, and the constructor reads it back by
		// comparing that byte with 0.
		dest.writeByte((byte) (result ? 1 : 0));
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeString(phoneNum);
		dest.writeString(accountId);
		dest.writeString(email);
		dest.writeString(emUserId);
		dest.writeString(emUserPwd);
		dest.writeString(firstLetter);
		dest.writeString(oaUserId);
	}

}
