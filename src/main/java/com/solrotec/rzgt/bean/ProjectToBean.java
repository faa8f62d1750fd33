/*
 * Holds one project-process entry as ten Strings, each behind a plain getter and setter: creation
 * time, entity, its own id, message title, performer and person id, process id, r_num, type and a
 * web page address. The class is serializable with Java serialization.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 *项目待办
 *
 */
public class ProjectToBean implements Serializable {

    /**
     * Kept as text, so ordering entries by creation time needs the caller to parse it first.
     */
    private String created_time;
    private String entity_name;
    /**
     * Separate from proc_id, so code that looks up an entry must pick the right field. Neither
     * value is checked here for presence or uniqueness.
     */
    private String id;
    private String msg_title;
    private String performer_name;
    private String person_id;
    private String proc_id;
    private String r_num;
    private String type;
    private String web_page_url;
    
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getEntity_name() {
		return entity_name;
	}
	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getPerformer_name() {
		return performer_name;
	}
	public void setPerformer_name(String performer_name) {
		this.performer_name = performer_name;
	}
	public String getPerson_id() {
		return person_id;
	}
	public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}
	public String getProc_id() {
		return proc_id;
	}
	public void setProc_id(String proc_id) {
		this.proc_id = proc_id;
	}
	public String getR_num() {
		return r_num;
	}
	public void setR_num(String r_num) {
		this.r_num = r_num;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWeb_page_url() {
		return web_page_url;
	}
	public void setWeb_page_url(String web_page_url) {
		this.web_page_url = web_page_url;
	}
	
    
    
	
	
}
