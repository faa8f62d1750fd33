/*
 * Stores one flow node's id and name, a sence value, the nodes named for the deny and next
 * branches, and a type, all as Strings behind getters and setters.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * 转交或者办理之后返回数据的实体bean
 */
public class OaNextLineHBean implements Serializable{
	/**
	 * Both sign codes are String constants, so compare them with equals. Using == tests object
	 * identity and can fail for strings built at run time.
	 */
	public static final String SIGN_SY="1";//上移
	public static final String SIGN_YY="2";//已阅
	private String nodeId;
	private String nodeName;
	private String sence;
	private String toDenyNode;
	private String toNextNode;
	private String type;
	public String getNodeId() {
		return nodeId;
	}
	public String getNodeName() {
		return nodeName;
	}
	public String getSence() {
		return sence;
	}
	public String getToDenyNode() {
		return toDenyNode;
	}
	public String getToNextNode() {
		return toNextNode;
	}
	public String getType() {
		return type;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public void setSence(String sence) {
		this.sence = sence;
	}
	public void setToDenyNode(String toDenyNode) {
		this.toDenyNode = toDenyNode;
	}
	public void setToNextNode(String toNextNode) {
		this.toNextNode = toNextNode;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
