/*
 * onAttach rebuilds the whole view tree from the adapter. It asks for one title view per position,
 * puts them in titleContainer, and adds that container either directly (adjust mode) or inside a
 * HorizontalScrollView. onPageSelected remembers the index and marks that title, and onAttach
 * reapplies the index to the new views. Changes to adjustMode or adapter only show at the next
 * onAttach.
 */
package com.fenrarex.smartindicator.navigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import navigation.Navigator;

import tabs.TabAdapter;

/**
 * Tab bar that SmartIndicator hosts: one title view per adapter position in a row, the selected
 * one marked through View.setSelected. In adjust mode the titles share the width equally; otherwise
 * they keep their own width and the row scrolls.
 */
public class SmartNavigator extends FrameLayout implements Navigator {
    public boolean adjustMode;
    public TabAdapter adapter;
    public LinearLayout titleContainer;
    /**
     * Starts at 0, so the first title is marked when onAttach runs before any page was selected.
     */
    public int selectedIndex;

    public SmartNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttach() {
        // Clearing old children lets onAttach run again; the container is also taken out of any
        // earlier scroll view, since a view can have only one parent.
        removeAllViews();
        if (titleContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) titleContainer.getParent()).removeView(titleContainer);
        }
        // Title views are requested fresh from the adapter on every onAttach, and the old ones are
        // discarded.
        titleContainer.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View titleView = adapter.getTitleView(getContext(), i);
            // Width 0 with weight 1 splits the row evenly, e.g. four titles in 400 px get 100 px
            // each; wrap_content lets each title keep its own width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(titleView, lp);
        }
        if (adjustMode) {
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            // The container wraps its content inside the scroll view, so it can grow wider than
            // the screen and scroll.
            scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Re-marks the remembered page on the newly created title views.
        onPageSelected(selectedIndex);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onPageSelected(int position) {
        // position is not range-checked; a value past the last title marks none.
        selectedIndex = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            titleContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
