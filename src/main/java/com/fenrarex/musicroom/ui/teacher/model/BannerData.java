/*
 * Holds a banner's image and title, both set once at construction, and returns them through the
 * title override and getBannerUrl.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import app.banner.BannerItem2;

public class BannerData extends BannerItem2 {
    private Object bannerImage;
    private String bannerTitle;

    public BannerData(Object bannerImage, String bannerTitle) {
        this.bannerImage = bannerImage;
        this.bannerTitle = bannerTitle;
    }

    @Override
    public String getBannerTitle() {
        return bannerTitle;
    }

    /**
     * Returns the untyped image object exactly as the constructor received it, so it need not be a
     * URL string.
     */
    public Object getBannerUrl() {
        return bannerImage;
    }
}
