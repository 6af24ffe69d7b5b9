/*
 * Builds one TextView per item in a horizontal row, each with zero width and weight 1, so all
 * segments share the width equally. setItems rebuilds the children and then calls
 * setSelectedIndex, which restyles every child and fills only the chosen one. A tap runs
 * setSelectedIndex before calling the listener with the item and its index. Child i stays matched
 * to items.get(i) because setItems adds exactly one view per item, in order.
 */
package com.fenrarex.musicroom.view.segment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段选择控件: a row of equally wide segments, one of them selected (the first, after setItems).
 * Tapping a segment selects it and tells the listener, also when it was selected already, so the
 * screens use a tap to reload with that segment's filter.
 */
public class SegmentView extends LinearLayout {

    public interface OnSegmentItemClickListener {
        void onItemClick(SegmentItem item, int position);
    }

    private static final int COLOR_SELECTED = 0xFF1878BF;

    private final List<SegmentItem> items = new ArrayList<>();
    private OnSegmentItemClickListener onSegmentItemClickListener;
    /**
     * -1 means no segment is selected, which is also the state after setItems with an empty or
     * null list.
     */
    private int selectedIndex = -1;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the segments and selects the first one; the listener is not called.
     */
    public void setItems(List<SegmentItem> newItems) {
        // The elements are copied into this list, so later changes to the caller's list do not
        // alter the segments; null just clears them.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Old views go before the new ones are added, keeping child index and item index the same.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each click handler captures its own index and reads items at click time.
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setText(items.get(i).text);
            segment.setGravity(Gravity.CENTER);
            segment.setSingleLine(true);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 6 dp converted to pixels, e.g. 18 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            segment.setPadding(padding, padding, padding, padding);
            segment.setOnClickListener(v -> {
                // The selection is restyled before the listener runs, so getSelectedIndex already
                // returns the tapped index inside the callback.
                setSelectedIndex(index);
                if (onSegmentItemClickListener != null) {
                    onSegmentItemClickListener.onItemClick(items.get(index), index);
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectedIndex = -1;
        // An empty list leaves -1 and no children, so nothing is filled.
        setSelectedIndex(items.isEmpty() ? -1 : 0);
    }

    public void setOnSegmentItemClickListener(OnSegmentItemClickListener listener) {
        this.onSegmentItemClickListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Shows the segment at index as selected, without calling the listener.
     */
    public void setSelectedIndex(int index) {
        // index is not range-checked: -1 or a value past the last segment leaves every segment
        // unfilled, while getSelectedIndex returns that value.
        selectedIndex = index;
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == index;
            // Every child gets a new drawable on each call: the selected one is filled with the
            // accent colour, the others are transparent with the same border, and the text colours
            // swap to match.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(radius);
            // The stroke width is 1 raw pixel and is not scaled by density.
            background.setStroke(1, COLOR_SELECTED);
            background.setColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            segment.setBackground(background);
            segment.setTextColor(selected ? Color.WHITE : COLOR_SELECTED);
            segment.setSelected(selected);
        }
    }
}
