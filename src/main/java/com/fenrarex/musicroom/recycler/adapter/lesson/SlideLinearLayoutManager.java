/*
 * A linear layout manager whose scrolling can be switched off. While scrollEnabled is false, both
 * canScroll methods report false, so the list ignores scroll gestures until the flag is set again.
 */
package com.fenrarex.musicroom.recycler.adapter.lesson;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SlideLinearLayoutManager extends LinearLayoutManager {

    /**
     * Public and mutable, with a default of true so that scrolling works until it is turned off.
     */
    public boolean scrollEnabled = true;

    public SlideLinearLayoutManager(Context context) {
        // vertical orientation, not reversed
        super(context, 1, false);
    }

    /**
     * The inflation constructor; orientation comes from the given attributes.
     */
    public SlideLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Allowed only while scrollEnabled is set.
    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    // Allowed only while scrollEnabled is set.
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
