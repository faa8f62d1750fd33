/*
 * Carries one message's subject, sender, sent date, copy and blind-copy recipients, content,
 * summary, message id, address and an Attachs value as a Serializable holder. It has no logic of
 * its own: each setter stores its argument as given and each getter returns it unchanged.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

public class EmailDetailBean implements Serializable{

    /**
     * These fields have package-private access rather than private, so other classes in
     * com.solrotec.rzgt.bean can read and write them directly, bypassing the setters.
     */
    String subject;
    String from;
    /**
     * The sent date stays the string it was given; nothing here parses, formats or validates it.
     */
    String sentdate;
    String copyto;
    String blindcopyto;
    /**
     * When this bean is serialized, a non-null Attachs value is serialized with it, so that type
     * must itself be serializable or writing fails with NotSerializableException.
     */
    Attachs attachs;
    String mailcontent;
    String summary;
    String messageID;
    String mailaddress;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSentdate() {
        return sentdate;
    }

    public void setSentdate(String sentdate) {
        this.sentdate = sentdate;
    }

    public String getCopyto() {
        return copyto;
    }

    public void setCopyto(String copyto) {
        this.copyto = copyto;
    }

    public String getBlindcopyto() {
        return blindcopyto;
    }

    public void setBlindcopyto(String blindcopyto) {
        this.blindcopyto = blindcopyto;
    }

    public Attachs getAttachs() {
        return attachs;
    }

    public void setAttachs(Attachs attachs) {
        this.attachs = attachs;
    }

    public String getMailcontent() {
        return mailcontent;
    }

    public void setMailcontent(String mailcontent) {
        this.mailcontent = mailcontent;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getMailaddress() {
        return mailaddress;
    }

    public void setMailaddress(String mailaddress) {
        this.mailaddress = mailaddress;
    }

}
