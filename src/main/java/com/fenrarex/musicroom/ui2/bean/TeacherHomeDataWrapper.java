/*
 * Bundles the teacher home screen's banner, recent-lesson and demo lists. The one-argument
 * constructor sets only the banners and leaves the recent and demo lists null until their setters
 * run; the three-argument constructor sets all three. Lists are stored as passed, without copying.
 */
package com.fenrarex.musicroom.ui2.bean;

import java.util.List;

public class TeacherHomeDataWrapper {
    private List<BannerItem> bannerList;
    private List<RecentLesson> recentList;
    private List<DemoItem> demoList;

    public TeacherHomeDataWrapper(List<BannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public TeacherHomeDataWrapper(List<BannerItem> bannerList, List<RecentLesson> recentList, List<DemoItem> demoList) {
        this.bannerList = bannerList;
        this.recentList = recentList;
        this.demoList = demoList;
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public List<DemoItem> getDemoList() {
        return demoList;
    }

    public List<RecentLesson> getRecentList() {
        return recentList;
    }

    public void setBannerList(List<BannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public void setDemoList(List<DemoItem> demoList) {
        this.demoList = demoList;
    }

    public void setRecentList(List<RecentLesson> recentList) {
        this.recentList = recentList;
    }
}
