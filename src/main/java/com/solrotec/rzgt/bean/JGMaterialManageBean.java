/*
 * Holds one material entry's encoding, name, model, unit, quantity, needed supply time, vendor
 * name, pbs_name and item_id as strings, with plain Serializable getters and setters. Each setter
 * stores its argument as given and each getter returns it unchanged; nothing is validated,
 * converted or computed.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class JGMaterialManageBean implements Serializable {

    private String material_encoding;
    private String material_name;
    private String material_model;
    private String material_unit;
    /**
     * Quantity and need_supply_time are strings, so sorting or comparing them as text can give a
     * different order than their numeric or date values; a caller must parse them first to compare
     * them properly.
     */
    private String material_quantity;
    private String need_supply_time;
    private String vender_name;
    private String pbs_name;
    /**
     * item_id is stored separately from the name fields, and nothing here checks that it matches
     * them or is non-empty.
     */
    private String item_id;

    public String getMaterial_encoding() {
        return material_encoding;
    }

    public void setMaterial_encoding(String material_encoding) {
        this.material_encoding = material_encoding;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_model() {
        return material_model;
    }

    public void setMaterial_model(String material_model) {
        this.material_model = material_model;
    }

    public String getMaterial_unit() {
        return material_unit;
    }

    public void setMaterial_unit(String material_unit) {
        this.material_unit = material_unit;
    }

    public String getMaterial_quantity() {
        return material_quantity;
    }

    public void setMaterial_quantity(String material_quantity) {
        this.material_quantity = material_quantity;
    }

    public String getNeed_supply_time() {
        return need_supply_time;
    }

    public void setNeed_supply_time(String need_supply_time) {
        this.need_supply_time = need_supply_time;
    }

    public String getVender_name() {
        return vender_name;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public String getPbs_name() {
        return pbs_name;
    }

    public void setPbs_name(String pbs_name) {
        this.pbs_name = pbs_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
