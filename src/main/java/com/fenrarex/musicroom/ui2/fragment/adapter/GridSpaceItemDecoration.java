/*
 * Spaces grid cells evenly by splitting each gap between neighbouring columns. With includeEdge
 * the outer edges also get full spacing and every row gets a bottom gap; without it only inner
 * gaps appear, and tops start from the second row.
 */
package com.fenrarex.musicroom.ui2.fragment.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        int column = childPosition % spanCount;
        if(includeEdge) {
            // Example with 3 columns and spacing 30: left/right come out as 30/10, 20/20 and
            // 10/30, so each inner gap is 10+20 = 30 and every cell keeps the same width.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if(childPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With 3 columns and spacing 30: 0/20, 10/10 and 20/0, which gives inner gaps of 30
            // and none at the outer edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (childPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
