package com.fenrarex.musicroom.view.segment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段选择条：一排等宽文字，点一段即选中它并通知监听者（段的序号从 0 开始）。
 */
public class SegmentView extends LinearLayout {

    public interface OnSegmentItemClickListener {
        void onItemClick(SegmentItem item, int position);
    }

    private final List<SegmentItem> items = new ArrayList<>();
    private OnSegmentItemClickListener onSegmentItemClickListener;
    private int selectedPosition = 0;

    public SegmentView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<SegmentItem> segmentItems) {
        items.clear();
        items.addAll(segmentItems);
        removeAllViews();
        for (int index = 0; index < items.size(); index++) {
            final int position = index;
            TextView textView = new TextView(getContext());
            textView.setText(items.get(index).text);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(v -> select(position));
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateSelection();
    }

    public void setOnSegmentItemClickListener(OnSegmentItemClickListener listener) {
        this.onSegmentItemClickListener = listener;
    }

    private void select(int position) {
        selectedPosition = position;
        updateSelection();
        if (onSegmentItemClickListener != null) {
            onSegmentItemClickListener.onItemClick(items.get(position), position);
        }
    }

    private void updateSelection() {
        for (int index = 0; index < getChildCount(); index++) {
            TextView textView = (TextView) getChildAt(index);
            boolean selected = index == selectedPosition;
            textView.setSelected(selected);
            textView.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            textView.setBackgroundColor(selected ? Color.parseColor("#3F8CFF") : Color.TRANSPARENT);
        }
    }
}
