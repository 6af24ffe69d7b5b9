/*
 * Bundles the lists shown on the student home screen, namely banners, children, recent lessons and
 * demos, into one object. The one-argument constructor sets only the banners and leaves the other
 * three null until their setters run, so callers need null checks; the four-argument constructor
 * sets all four. Each list is stored as passed, without copying.
 */
package com.fenrarex.musicroom.ui2.bean;

import java.util.List;

public class StudentHomeDataWrapper {
    private List<BannerItem> bannerList;
    private List<User> children;
    private List<RecentLesson> lessonList;
    private List<DemoItem> demoList;

    public StudentHomeDataWrapper(List<BannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public StudentHomeDataWrapper(List<BannerItem> bannerList, List<User> children, List<RecentLesson> lessonList, List<DemoItem> demoList) {
        this.bannerList = bannerList;
        this.children = children;
        this.lessonList = lessonList;
        this.demoList = demoList;
    }

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public List<User> getChildren() {
        return children;
    }

    public List<DemoItem> getDemoList() {
        return demoList;
    }

    public List<RecentLesson> getLessonList() {
        return lessonList;
    }

    public void setBannerList(List<BannerItem> bannerList) {
        this.bannerList = bannerList;
    }

    public void setChildren(List<User> children) {
        this.children = children;
    }

    public void setDemoList(List<DemoItem> demoList) {
        this.demoList = demoList;
    }

    public void setLessonList(List<RecentLesson> lessonList) {
        this.lessonList = lessonList;
    }
}
