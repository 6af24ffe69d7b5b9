/*
 * Ties the alpha of one view to the vertical scroll offset; scrolling changes nothing until both
 * views have been set through the setters.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时渐显的ScrollView：滚动距离达到渐变高度View的高度时，渐变View完全不透明
 */
public class FadingScrollView extends ScrollView {

    private View fadingView;
    private View fadingHeightView;

    public FadingScrollView(Context context) {
        super(context);
    }

    public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**设置随滚动渐显的View*/
    public void setFadingView(View view) {
        this.fadingView = view;
    }

    /**设置决定渐变距离的View*/
    public void setFadingHeightView(View view) {
        this.fadingHeightView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fadingView == null || fadingHeightView == null) return;
        int height = fadingHeightView.getHeight();
        // Scrolled pixels over the height view's height, clamped to 0..1: with height 200 and t 50
        // the alpha is 0.25; before layout, when the height is 0, the view shows fully.
        float alpha = height <= 0 ? 1f : Math.min(1f, Math.max(0f, (float) t / height));
        fadingView.setAlpha(alpha);
    }
}
