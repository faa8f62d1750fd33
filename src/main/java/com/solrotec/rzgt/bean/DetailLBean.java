package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**
 * One labelled field of a project's "detailList": its name, its text value and its key.
 */
public class DetailLBean implements Serializable {
    private String name;
    private String value;
    private String key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
