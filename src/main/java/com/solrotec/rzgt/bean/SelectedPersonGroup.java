/*
 * Describes a group through eight string fields and a list of IsSeclectedPerSon entries; each
 * setter stores its argument unchanged, with no checks.
 */
package com.solrotec.rzgt.bean;

import java.util.List;

public class SelectedPersonGroup {
    private String name;
    private String code;
    private String title;
    private String department;
    private String position;
    private String level;
    private String status;
    private String remark;

    /**
     * Only the list reference is stored, so later changes the caller makes to the same list are
     * seen through this field; it stays null until setSelectedPersons is called.
     */
    private List<IsSeclectedPerSon> selectedPersons;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedPersons(List<IsSeclectedPerSon> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
