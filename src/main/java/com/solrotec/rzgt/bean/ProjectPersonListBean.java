package com.solrotec.rzgt.bean;

/**
 * A selectable project approver. The id is a selection flag, not an identity: 1 selected, 2 not.
 */
public class ProjectPersonListBean {
	private String emp_id;
	private String emp_name;
	private int id;

	public String getEmp_id() {
		return emp_id;
	}

	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	public String getEmp_name() {
		return emp_name;
	}

	public void setEmp_name(String emp_name) {
		this.emp_name = emp_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
