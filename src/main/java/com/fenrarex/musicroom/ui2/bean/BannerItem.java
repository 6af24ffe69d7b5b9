/*
 * Holds one banner entry: an id, image URL and description, each set through setters, plus a fixed
 * placeholder drawable.
 */
package com.fenrarex.musicroom.ui2.bean;

import com.fenrarex.musicroom.R;

public class BannerItem {

    private String carouselId;
    /* 图片URI */
    private String imageUrl;
    /* 图片描述 */
    private String description;
    /* 占位符 */
    private final int placeHolder = R.drawable.video_place_holder;

    public String getCarouselId() {
        return carouselId;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Same drawable for every instance; there is no setter, so it cannot vary per banner.
     */
    public int getPlaceHolder() {
        return placeHolder;
    }

    public void setCarouselId(final String carouselId) {
        this.carouselId = carouselId;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
