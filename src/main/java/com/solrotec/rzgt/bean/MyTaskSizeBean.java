/*
 * Groups pending-task counts for several sources into one Serializable object: four counts are
 * ints and the mail entry is a String, each reached only through its getter and setter.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 *项目定检、邮件定检、OA定检
 *
 */
public class MyTaskSizeBean implements Serializable {

	public int getBidTask() {
		return bidTask;
	}
	public void setBidTask(int bidTask) {
		this.bidTask = bidTask;
	}
	public int getOaTask() {
		return oaTask;
	}
	public void setOaTask(int oaTask) {
		this.oaTask = oaTask;
	}
	public int getProjTask() {
		return projTask;
	}
	public void setProjTask(int projTask) {
		this.projTask = projTask;
	}
	public int getErpTask() {
		return erpTask;
	}
	public void setErpTask(int erpTask) {
		this.erpTask = erpTask;
	}
	public String getMailTask() {
		return mailTask;
	}
	public void setMailTask(String mailTask) {
		this.mailTask = mailTask;
	}
	
	private int bidTask;//supply_price
	private int erpTask;//wait_dispos
	/**
	 * Unlike the int counts, which read 0 when never set, this reads null until setMailTask is
	 * called.
	 */
	private String mailTask;//email
	private int oaTask;//apply
	private int projTask;// bidding

}
