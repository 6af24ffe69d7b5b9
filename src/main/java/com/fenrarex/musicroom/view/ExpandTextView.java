/*
 * Adds no behaviour to AppCompatTextView; its three constructors pass their arguments straight to
 * the matching ones, so it acts as a plain text view.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 帖子内容文字（论坛帖子列表里显示帖子正文）。
 */
public class ExpandTextView extends AppCompatTextView {

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
