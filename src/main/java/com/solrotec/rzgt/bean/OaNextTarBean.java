/*
 * Holds one next-step target record (id, name, type, selecttype, depsubtree, returnSence and an
 * auto-deal flag), each a plain field with accessors, serializable with Java serialization.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class OaNextTarBean implements Serializable{
	private boolean isAutoDeal;
	private String depsubtree;
	private String id;
	private String name;
	private String returnSence;
	private String selecttype;
	private String type;
	public boolean isAutoDeal() {
		return isAutoDeal;
	}
	/**
	 * Named setAutoDeal and paired with isAutoDeal, following the bean naming for a boolean field
	 * called isAutoDeal. The flag stays false until this setter is called.
	 */
	public void setAutoDeal(boolean isAutoDeal) {
		this.isAutoDeal = isAutoDeal;
	}
	public String getDepsubtree() {
		return depsubtree;
	}
	public void setDepsubtree(String depsubtree) {
		this.depsubtree = depsubtree;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getReturnSence() {
		return returnSence;
	}
	public void setReturnSence(String returnSence) {
		this.returnSence = returnSence;
	}
	public String getSelecttype() {
		return selecttype;
	}
	public void setSelecttype(String selecttype) {
		this.selecttype = selecttype;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
	
	
}
