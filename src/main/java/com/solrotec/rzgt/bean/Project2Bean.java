/*
 * Bundles one project's sections into a single Serializable object: detail rows, progress, funds,
 * goods, equipment, materials and files, each a list set and read whole through its accessor. It
 * matches ProjectBean, except that the material section holds JGMaterialManageBean rows instead of
 * MaterialManageBean. The two classes therefore cannot be swapped wherever the material list's
 * element type matters.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目信息
 *
 */
public class Project2Bean implements Serializable {
	private List<DetailLBean> detailList;// 项目基本信息
	private List<ProgressBean> progress;// 进度管理
	private List<FundsManage> fundsManage;// 资金管理
	private List<GoodsManageBean> goodsManage;// 物资管理
	private List<EquipManageBean> equipManage;// 设备管理
	private List<JGMaterialManageBean> materialManage;// 材料管理
	/**
	 * Only the file list is declared as ArrayList, so setFileManage rejects a plain List. Any
	 * section never set reads back as null, not as an empty list.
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
	public List<JGMaterialManageBean> getMaterialManage() {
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
	public void setMaterialManage(List<JGMaterialManageBean> materialManage) {
		this.materialManage = materialManage;
	}
	public void setProgress(List<ProgressBean> progress) {
		this.progress = progress;
	}
	

}
