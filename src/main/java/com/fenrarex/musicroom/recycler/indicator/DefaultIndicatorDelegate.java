package com.fenrarex.musicroom.recycler.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.recycler.widget.ExpandableItemIndicator;

/**
 * Shows the group's expanded state as an arrow image inside the indicator view: expanded groups
 * show ic_expanded, collapsed groups ic_expand. The image is swapped without animation.
 */
public class DefaultIndicatorDelegate extends ExpandableItemIndicator.IndicatorDelegate {
    private ImageView imageView;

    @Override
    public void attach(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator indicator) {
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_expand);
        indicator.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animationRequested) {
        imageView.setImageResource(isExpanded ? R.drawable.ic_expanded : R.drawable.ic_expand);
    }
}
