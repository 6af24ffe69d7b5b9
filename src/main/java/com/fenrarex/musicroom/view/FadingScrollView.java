package com.fenrarex.musicroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动时渐显的ScrollView：滚动距离达到fadingHeightView的高度时，fadingView完全显示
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

    /**设置需要渐显的View*/
    public void setFadingView(View view) {
        this.fadingView = view;
    }

    /**设置决定渐显距离的View*/
    public void setFadingHeightView(View view) {
        this.fadingHeightView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fadingView == null) {
            return;
        }
        int fadingHeight = fadingHeightView == null ? 0 : fadingHeightView.getHeight();
        float alpha = fadingHeight <= 0 ? 1.0f : Math.min(1.0f, Math.max(0.0f, t / (float) fadingHeight));
        fadingView.setAlpha(alpha);
    }
}
