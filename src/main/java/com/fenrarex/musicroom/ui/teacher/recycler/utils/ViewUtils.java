package com.fenrarex.musicroom.ui.teacher.recycler.utils;

import android.view.View;

/**
 * View helpers for the recycler item holders: finding a holder's sub-views and telling which
 * sub-view a touch falls on.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static View find(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Whether (x, y), in the coordinates of v's parent, lies inside v as it is drawn (its layout
     * bounds moved by its translation).
     */
    public static boolean hitTest(View v, float x, float y) {
        final int tx = (int) (v.getTranslationX() + 0.5f);
        final int ty = (int) (v.getTranslationY() + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;
        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }

    /**
     * Whether (x, y), in the coordinates of parent (e.g. a touch on the RecyclerView), lies inside
     * child, a view shown somewhere inside parent. A missing or hidden child is never hit.
     */
    public static boolean isTouchInView(View parent, View child, float x, float y) {
        if (parent == null || child == null || child.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        child.getLocationOnScreen(childLocation);
        int left = childLocation[0] - parentLocation[0];
        int top = childLocation[1] - parentLocation[1];
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }
}
