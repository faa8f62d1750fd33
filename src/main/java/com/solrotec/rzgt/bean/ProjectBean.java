/*
 * Bundles one project's sections (details, progress, funds, goods, equipment, materials and files)
 * into a Serializable object. The lists are stored and returned by reference, with no copying or
 * null checks. Material rows are MaterialManageBean, whose fields are all Strings, so a row's
 * quantity and plan date come back as text.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目信息
 *
 */
public class ProjectBean implements Serializable {
	private List<DetailLBean> detailList;// 项目基本信息
	private List<ProgressBean> progress;// 进度管理
	private List<FundsManage> fundsManage;// 资金管理
	private List<GoodsManageBean> goodsManage;// 物资管理
	private List<EquipManageBean> equipManage;// 设备管理
	private List<MaterialManageBean> materialManage;// 材料管理
	/**
	 * Declared as ArrayList while the other sections use List, so setFileManage needs that
	 * concrete type. Any section left unset reads back as null, and callers must check for that
	 * before iterating.
	 */
	private ArrayList<FileManageBean> fileManage;// 文件管理
	public List<DetailLBean> getDetailList() {
		return detailList;
	}
	public List<EquipManageBean> getEquipManage() {
		return equipManage;
	}
	public ArrayList<FileManageBean> getFileManage() {
		return fileManage;
	}
	public List<FundsManage> getFundsManage() {
		return fundsManage;
	}
	public List<GoodsManageBean> getGoodsManage() {
		return goodsManage;
	}
	public List<MaterialManageBean> getMaterialManage() {
		return materialManage;
	}
	public List<ProgressBean> getProgress() {
		return progress;
	}
	public void setDetailList(List<DetailLBean> detailList) {
		this.detailList = detailList;
	}
	public void setEquipManage(List<EquipManageBean> equipManage) {
		this.equipManage = equipManage;
	}
	public void setFileManage(ArrayList<FileManageBean> fileManage) {
		this.fileManage = fileManage;
	}
	public void setFundsManage(List<FundsManage> fundsManage) {
		this.fundsManage = fundsManage;
	}
	public void setGoodsManage(List<GoodsManageBean> goodsManage) {
		this.goodsManage = goodsManage;
	}
	public void setMaterialManage(List<MaterialManageBean> materialManage) {
		this.materialManage = materialManage;
	}
	public void setProgress(List<ProgressBean> progress) {
		this.progress = progress;
	}
	
	

}
