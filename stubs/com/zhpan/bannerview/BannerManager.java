// Stand-in for the banner library's option holder (com.zhpan.bannerview, served by no registry
// here): a() gives the banner's options.
package com.zhpan.bannerview;

public class BannerManager {
    private final BannerOptions options = new BannerOptions();

    public BannerOptions a() {
        return options;
    }
}
