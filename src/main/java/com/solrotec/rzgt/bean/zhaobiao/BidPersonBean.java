package com.solrotec.rzgt.bean.zhaobiao;

/**
 * A bid-examination approver. The id is a selection flag, not an identity: 1 selected, 2 not.
 */
public class BidPersonBean {
	private String empid;
	private String empname;
	private int id;

	public String getEmpid() {
		return empid;
	}

	public void setEmpid(String empid) {
		this.empid = empid;
	}

	public String getEmpname() {
		return empname;
	}

	public void setEmpname(String empname) {
		this.empname = empname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
