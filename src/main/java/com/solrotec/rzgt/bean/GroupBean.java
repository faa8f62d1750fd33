/*
 * Holds a group's name, type, ids, owner information, a data string and a List<ListData>, with
 * plain Serializable getters and setters.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.List;

public class GroupBean implements Serializable{

    private String groupName;
    /**
     * isOwner is a string rather than a boolean, so code that reads it must agree on the exact
     * text that means true.
     */
    private String isOwner;
    private String data;
    private String groupType;
    private String groupId;
    private String ownerId;
    /**
     * The list is stored and returned by reference, not copied, so changes made through the
     * returned list also change this bean.
     */
    private List<ListData> list;
    /**
     * emGroupId is kept apart from groupId, and nothing here links or checks the two against each
     * other.
     */
    private String emGroupId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<ListData> getList() {
        return list;
    }

    public void setList(List<ListData> list) {
        this.list = list;
    }

    public String getEmGroupId() {
        return emGroupId;
    }

    public void setEmGroupId(String emGroupId) {
        this.emGroupId = emGroupId;
    }




}
