/*
 * Holds one material-plan row as nine String fields with getters and setters, and implements
 * Serializable so instances can pass through Java serialization. Every value, dates and quantities
 * included, is kept as text exactly as set. Nothing is parsed, trimmed or checked, and an unset
 * field reads back as null.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * 材料管理
 */
public class MaterialManageBean implements Serializable {
	private String date_to; // 计划时间

	private String material_category; // 专业分类
	private String material_model; // 型号
	private String material_name; // 材料名称
	private String material_no; // 编码
  	/**
  	 * Stored as a String rather than a number, so a caller that needs arithmetic must parse it
  	 * itself. An empty string or non-numeric text is accepted here unchanged.
  	 */
  	private String material_num; // 材料数量

	private String pbs_name; // 作业包
	private String prj_name; // PBS节点
	private String unit; // 单位
	public String getDate_to() {
		return date_to;
	}
	public String getMaterial_category() {
		return material_category;
	}
	public String getMaterial_model() {
		return material_model;
	}
	public String getMaterial_name() {
		return material_name;
	}
	public String getMaterial_no() {
		return material_no;
	}
	public String getMaterial_num() {
		return material_num;
	}
	public String getPbs_name() {
		return pbs_name;
	}
	public String getPrj_name() {
		return prj_name;
	}
	public String getUnit() {
		return unit;
	}
	public void setDate_to(String date_to) {
		this.date_to = date_to;
	}
	public void setMaterial_category(String material_category) {
		this.material_category = material_category;
	}
	public void setMaterial_model(String material_model) {
		this.material_model = material_model;
	}
	public void setMaterial_name(String material_name) {
		this.material_name = material_name;
	}
	public void setMaterial_no(String material_no) {
		this.material_no = material_no;
	}
	public void setMaterial_num(String material_num) {
		this.material_num = material_num;
	}
	public void setPbs_name(String pbs_name) {
		this.pbs_name = pbs_name;
	}
	public void setPrj_name(String prj_name) {
		this.prj_name = prj_name;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	

}
