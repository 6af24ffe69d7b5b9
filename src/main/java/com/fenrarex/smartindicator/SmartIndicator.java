/*
 * A FrameLayout that hosts a Navigator and stretches it over its whole area when that navigator is
 * itself a View.
 */
package com.fenrarex.smartindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import navigation.Navigator;

public class SmartIndicator extends FrameLayout {
    public Navigator navigator;

    public SmartIndicator(Context context) {
        super(context);
    }

    public void setNavigator(Navigator navigator) {
        // Setting the same navigator again returns at once, so it is not detached and re-attached.
        // A different one makes the previous navigator receive onDetach before it is replaced.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetach();
        }
        this.navigator = navigator;
        removeAllViews();
        // A null or non-View navigator is still stored, but the container is left empty and
        // onAttach is not called.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttach();
        }
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public SmartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
