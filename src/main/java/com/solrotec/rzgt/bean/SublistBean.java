/*
 * Holds one notice row (id, name, submit, start and end times, the two creator fields and a type)
 * as Strings with getters and setters. It also declares three String type codes as constants.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class SublistBean implements Serializable {
	/**
	 * The codes are Strings, so a type comparison must use equals rather than ==. Being public and
	 * static, the constants can be referenced without an instance.
	 */
	public static final String FB_TYPE="1";//发布
	public static final String ZB_TYPE="2";//中标
	public static final String DB_TYPE="3";//未中标
//	noticeid, 公告id
//	noticename, 项目名称
//	submittime, 提交时间
//	endtime, 完成日期
//	tendercreater, 招标单位
//	noticecreater, 提交人
//	starttime  开始日期
	private String endtime;
	private String noticecreater;
	private String noticeid;
	private String noticename;
	private String starttime;
	private String submittime;
	private String tendercreater;
	/**
	 * Set only through setType and never checked against the three codes, so any other value is
	 * kept as given.
	 */
	private String type;
	
	
	
	public String getEndtime() {
		return endtime;
	}
	public String getNoticecreater() {
		return noticecreater;
	}
	public String getNoticeid() {
		return noticeid;
	}
	public String getNoticename() {
		return noticename;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getSubmittime() {
		return submittime;
	}
	public String getTendercreater() {
		return tendercreater;
	}
	public String getType() {
		return type;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setNoticecreater(String noticecreater) {
		this.noticecreater = noticecreater;
	}
	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}
	public void setNoticename(String noticename) {
		this.noticename = noticename;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
	public void setTendercreater(String tendercreater) {
		this.tendercreater = tendercreater;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
