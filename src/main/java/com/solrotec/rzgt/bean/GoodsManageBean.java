/*
 * Holds one goods entry's name, specification, category, quantity, px, unit, tax rate,
 * manufacturer, currency type and price, pbs_name, item name and goods number as strings. Each
 * setter stores its argument as given and each getter returns it unchanged; nothing is computed
 * from the stored values.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class GoodsManageBean implements Serializable {

    private String goods_name;
    private String spec_type;
    private String category_name;
    /**
     * Quantity, px, tax rate and price are strings, so no total or tax amount is derived here; a
     * caller that needs one must parse these values first and handle empty or malformed text.
     */
    private String quantity;
    private String px;
    private String unit;
    private String taxrate;
    private String manufacturer;
    /**
     * currency_type and currency_price are stored separately and nothing ties them together, so a
     * caller that sets one is responsible for keeping the other consistent.
     */
    private String currency_type;
    private String currency_price;
    private String pbs_name;
    private String item_name;
    /**
     * goods_no is a string like every other field, so leading zeros or letters in it are kept
     * exactly as given.
     */
    private String goods_no;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSpec_type() {
        return spec_type;
    }

    public void setSpec_type(String spec_type) {
        this.spec_type = spec_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTaxrate() {
        return taxrate;
    }

    public void setTaxrate(String taxrate) {
        this.taxrate = taxrate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getCurrency_price() {
        return currency_price;
    }

    public void setCurrency_price(String currency_price) {
        this.currency_price = currency_price;
    }

    public String getPbs_name() {
        return pbs_name;
    }

    public void setPbs_name(String pbs_name) {
        this.pbs_name = pbs_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }
}
