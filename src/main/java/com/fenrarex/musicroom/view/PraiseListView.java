/*
 * A text view that carries a list of praise items, two colors read from layout attributes, and an
 * optional item click callback with a getter and setter. initAttributes resolves both colors from
 * the PraiseListView styleable and falls back to color resources when an attribute is absent.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.forum.PraiseItem;

import java.util.List;

/**
 * 喜欢列表控件
 */
public class PraiseListView extends AppCompatTextView {

    public List<PraiseItem> data;

    public int firstColor, secondColor;

    public ItemClickListener itemClickListener;

    public PraiseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    /**
     * This constructor does not call initAttributes, so both colors stay 0 when the view is
     * created from code this way.
     */
    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.PraiseListView, 0, 0);

        // Recycling in finally releases the TypedArray even if a color lookup throws.
        try {
            // Each color falls back to its color resource when the attribute is not set in the
            // layout or theme.
            firstColor = a.getColor(R.styleable.PraiseListView_first_color, getContext().getColor(R.color.praise_first_color));

            secondColor = a.getColor(R.styleable.PraiseListView_second_color, getResources().getColor(R.color.praise_second_color));
        } finally {
            a.recycle();
        }
    }

    public List<PraiseItem> getData() {
        return data;
    }

    /**
     * 数据点击回调函数
     */
    public interface ItemClickListener {

        /**
         * 数据项点击
         */
        void onItemClick();
    }

    public ItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
