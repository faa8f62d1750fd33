/*
 * Holds one equipment entry's name, category, number, model, unit, quantity, date, project name
 * and pbs_name as strings behind getters and setters. It can be written out with Java
 * serialization, and no method validates or converts what it stores.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class EquipManageBean implements Serializable{

    private String equip_name;
    private String equip_category;
    private String equip_no;
    private String unit;
    /**
     * The quantity and the date are strings like every other field, so any arithmetic or date
     * comparison must parse them first, and a malformed value goes unnoticed until that parse
     * happens.
     */
    private String equip_num;
    private String date_to;
    private String pbs_name;
    /**
     * is_innernal is a string, not a boolean, and nothing here restricts its text, so code that
     * reads it has to agree on the exact values it compares against.
     */
    private String is_innernal;
    private String equip_model;
    /**
     * Declared last but given the first accessors; the order of fields and methods has no effect
     * on behavior.
     */
    private String prj_name;

    public String getPrj_name() {
        return prj_name;
    }

    public void setPrj_name(String prj_name) {
        this.prj_name = prj_name;
    }

    public String getEquip_name() {
        return equip_name;
    }

    public void setEquip_name(String equip_name) {
        this.equip_name = equip_name;
    }

    public String getEquip_category() {
        return equip_category;
    }

    public void setEquip_category(String equip_category) {
        this.equip_category = equip_category;
    }

    public String getEquip_no() {
        return equip_no;
    }

    public void setEquip_no(String equip_no) {
        this.equip_no = equip_no;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEquip_num() {
        return equip_num;
    }

    public void setEquip_num(String equip_num) {
        this.equip_num = equip_num;
    }

    public String getDate_to() {
        return date_to;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    public String getPbs_name() {
        return pbs_name;
    }

    public void setPbs_name(String pbs_name) {
        this.pbs_name = pbs_name;
    }

    public String getIs_innernal() {
        return is_innernal;
    }

    public void setIs_innernal(String is_innernal) {
        this.is_innernal = is_innernal;
    }

    public String getEquip_model() {
        return equip_model;
    }

    public void setEquip_model(String equip_model) {
        this.equip_model = equip_model;
    }
}
