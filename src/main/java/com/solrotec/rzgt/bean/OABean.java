/*
 * Gathers the data for one OA item into a single object: handler strings, the current line number
 * and node, a type pair, detail rows, flow entries, attachments and next-line options. All are
 * plain fields with getters and setters. Lists are stored by reference as given, so if a caller
 * changes a list after setting it, the getter returns the changed list.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * OA 待办详情
 * @Title:OABean
 */
public class OABean implements Serializable{
	private String allDealUser;
	private String curLineNum;
	private String curUser;
	private List<DetailinfoBean> content;//数据
	private List<IngBean> flow;//流程
	/**
	 * Declared as ArrayList, while the other collections here are List. The setter argument must
	 * therefore be an ArrayList, and callers of the getter receive that concrete type.
	 */
	private ArrayList<FuJianBean> idxfiles;//附件
	private List<OaNextLineBean> nextline;//下一流程对象节点
	private String type;
	private String typeid;
	private CurNode curNode;
	private String returnSence;

	
	public String getAllDealUser() {
		return allDealUser;
	}
	public List<DetailinfoBean> getContent() {
		return content;
	}
	public String getCurLineNum() {
		return curLineNum;
	}
	public CurNode getCurNode() {
		return curNode;
	}
	public String getCurUser() {
		return curUser;
	}
	public List<IngBean> getFlow() {
		return flow;
	}
	public ArrayList<FuJianBean> getIdxfiles() {
		return idxfiles;
	}
	public List<OaNextLineBean> getNextline() {
		return nextline;
	}
	public String getReturnSence() {
		return returnSence;
	}
	public String getType() {
		return type;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setAllDealUser(String allDealUser) {
		this.allDealUser = allDealUser;
	}
	public void setContent(List<DetailinfoBean> content) {
		this.content = content;
	}
	public void setCurLineNum(String curLineNum) {
		this.curLineNum = curLineNum;
	}
	public void setCurNode(CurNode curNode) {
		this.curNode = curNode;
	}
	public void setCurUser(String curUser) {
		this.curUser = curUser;
	}
	public void setFlow(List<IngBean> flow) {
		this.flow = flow;
	}
	public void setIdxfiles(ArrayList<FuJianBean> idxfiles) {
		this.idxfiles = idxfiles;
	}
	public void setNextline(List<OaNextLineBean> nextline) {
		this.nextline = nextline;
	}
	public void setReturnSence(String returnSence) {
		this.returnSence = returnSence;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	
	
}
