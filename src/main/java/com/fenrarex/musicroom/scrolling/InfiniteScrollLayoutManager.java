/*
 * A vertical linear layout manager whose smooth scrolls run at a fixed, slower pace. Each
 * smoothScrollToPosition call builds a LinearSmoothScroller that sets its own time per pixel and
 * asks this manager for the scroll direction.
 */
package com.fenrarex.musicroom.scrolling;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollLayoutManager extends LinearLayoutManager {

    public float pixelScale = .03f;

    public Context context;

    public InfiniteScrollLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
        this.context = context;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, and the first call replaces the field's
                // initial value. When both metrics report the same density it cancels out: density
                // 2.75 gives 8.25 / 2.75 = 3 ms per pixel on any screen.
                pixelScale = 3 * context.getResources().getDisplayMetrics().density;
                return pixelScale / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return InfiniteScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
