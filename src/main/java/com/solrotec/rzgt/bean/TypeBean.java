/*
 * Stores a news type's id and name as Strings and implements ChannelItem. Here getId, getName,
 * getOrderId and getSelected return fixed values rather than reading those two fields.
 */
package com.solrotec.rzgt.bean;

import com.solrotec.rzgt.rzgt.app.Activity.news.ChannelItem;

import java.io.Serializable;

/**
 * 新闻的实体
 */
public class TypeBean implements ChannelItem, Serializable {
	private String newsTypeId;
	private String newsTypeName;

	public int getId() {
		return 0;
	}

	public String getName() {
		return null;
	}

	public String getNewsTypeId() {
		return newsTypeId;
	}

	public String getNewsTypeName() {
		return newsTypeName;
	}

	public int getOrderId() {
		return 0;
	}

	public int getSelected() {
		return 0;
	}

	public void setNewsTypeId(String newsTypeId) {
		this.newsTypeId = newsTypeId;
	}

	public void setNewsTypeName(String newsTypeName) {
		this.newsTypeName = newsTypeName;
	}
	


}
