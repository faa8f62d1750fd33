package com.solrotec.rzgt.rzgt.contacts.Activity;

/**
 * EventBus message. Content "jiesan" is posted after leaving or disbanding a group.
 */
public class GroupEvent {

    public GroupEvent(String content) {
        this.content = content;
    }

    private String content;

    public String getContent() {
        return content;
    }


}
