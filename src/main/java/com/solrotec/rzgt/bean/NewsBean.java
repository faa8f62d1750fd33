/*
 * Serializable data holder for one post, filled and read through plain setters and getters with no
 * checks or conversion; publishTime, for one, stays the string it was given.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻、公告帖子：标题、链接、题图、发布时间，以及按下标一一对应的附件名称和地址
 */
public class NewsBean implements Serializable {
    private String newsId;
    private String title;
    private String link;
    private String headImg;
    private String publishTime;
    private String type;
    private String summary;
    /**
     * Both attachment setters store the list reference passed in, and the getters return that same
     * list, so a caller who changes it later changes this bean too; the setters do not check that
     * the two lengths match.
     */
    private ArrayList<String> attachmentName;
    private ArrayList<String> attachmentUrl;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Returned as stored; null until setPublishTime is called.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<String> getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(ArrayList<String> attachmentName) {
        this.attachmentName = attachmentName;
    }

    public ArrayList<String> getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(ArrayList<String> attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
