/*
 * Holds a supplier's name, code, address and phone as plain strings, each stored unchanged by its
 * setter, so the phone field accepts any text without a format check.
 */
package com.solrotec.rzgt.bean.zhaobiao;

public class TenderSupplierInfo {

    private String name;
    private String code;
    private String address;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
