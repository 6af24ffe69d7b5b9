/*
 * Keeps the pull-to-refresh layout from intercepting touch gestures that turn horizontal, so a
 * child that scrolls sideways keeps them. A down event records the start point and clears the
 * paging flag. Once a move travels farther horizontally than both the touch slop and its vertical
 * distance, the flag is set. Every later move of that gesture is then passed through without
 * interception until up or cancel.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PagingSwipeRefreshLayout extends SwipeRefreshLayout {
    public final int touchSlop;

    public boolean isPaging;
    public float downX;
    public float downY;

    public PagingSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                downX = ev.getX();
                isPaging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isPaging) {
                    return false;
                }
                final float moveY = ev.getY();
                float xDiff = Math.abs(ev.getX() - downX);
                float yDiff = Math.abs(moveY - downY);
                // For example, with a slop of 8 px, a move 20 px across and 5 px down marks the
                // gesture as paging.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isPaging = true;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isPaging = false;
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
