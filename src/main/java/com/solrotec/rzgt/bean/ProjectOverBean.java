/*
 * Holds one project-process entry as ten Strings, each with a getter and setter: creator, start
 * and end dates, entity, process id and title, r_num, status, type and a web page address.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 *项目已办
 *
 */
public class ProjectOverBean implements Serializable {

    /**
     * Dates and r_num are kept as Strings exactly as assigned. Sorting by end_date or comparing
     * r_num values therefore works only on their text unless a caller parses them. Unset fields
     * read back as null.
     */
    private String creator_name;
    private String end_date;
    private String entity_name;
    private String proc_id;
    private String proc_title;
    private String r_num;
    private String start_date;
    private String status;
    private String type;
    /**
     * Stored unchanged as given; no format or scheme is checked before the getter returns it.
     */
    private String web_page_url;
    
	public String getCreator_name() {
		return creator_name;
	}
	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getEntity_name() {
		return entity_name;
	}
	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}
	public String getProc_id() {
		return proc_id;
	}
	public void setProc_id(String proc_id) {
		this.proc_id = proc_id;
	}
	public String getProc_title() {
		return proc_title;
	}
	public void setProc_title(String proc_title) {
		this.proc_title = proc_title;
	}
	public String getR_num() {
		return r_num;
	}
	public void setR_num(String r_num) {
		this.r_num = r_num;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
