/*
 * Holds one progress entry (task name, performer, completion time and result description) as four
 * Strings with getters and setters. The time is kept as text, so ordering or date arithmetic needs
 * parsing by the caller.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * 进度管理
 * 
 */
public class ProgressBean implements Serializable {

	private String completed_time;
	private String performer_name;
	private String task_name;
	private String task_result_desc;

	public String getCompleted_time() {
		return completed_time;
	}

	public String getPerformer_name() {
		return performer_name;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getTask_result_desc() {
		return task_result_desc;
	}

	public void setCompleted_time(String completed_time) {
		this.completed_time = completed_time;
	}

	public void setPerformer_name(String performer_name) {
		this.performer_name = performer_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public void setTask_result_desc(String task_result_desc) {
		this.task_result_desc = task_result_desc;
	}

}
