/*
 * Carries three String values for one banner: an id, an image and a link URL. Each is set and read
 * through its own accessor, starts as null, and has no format check.
 */
package com.solrotec.rzgt.bean;

import java.io.Serializable;

/**首页广告内容
 */
public class BannerpicBean implements Serializable{


    private String bannerId;
    private String bannerImage;

    private String bannerUrl;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
