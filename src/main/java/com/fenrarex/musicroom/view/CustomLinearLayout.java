/*
 * Adds nothing to LinearLayout beyond its two constructors, so it measures and lays out exactly as
 * a LinearLayout does.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 学生首页练习页的筛选条容器：普通的 LinearLayout，页面测量它的自然高度并用动画收起、展开。
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
