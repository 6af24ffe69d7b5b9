// Stand-in for the banner library's options (com.zhpan.bannerview, served by no registry here),
// under the minified names the home screens set: b the auto-play interval in ms, m auto-play on
// or off, n the indicator options. a, e and k (600, the page change's length in ms; ViewPager2
// has no such setting) are kept as set.
package com.zhpan.bannerview;

public class BannerOptions {
    public int a;
    public int b = 3000;
    public int e;
    public int k = 500;
    public boolean m;
    public final bc.a_2 n = new bc.a_2();
}
