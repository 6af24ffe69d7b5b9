/*
 * A FrameLayout that shows an expand or collapse indicator by forwarding all the work to a
 * delegate. Every constructor creates a DefaultIndicatorDelegate and attaches it to this view with
 * whatever attributes it received. setExpandedState then forwards to that delegate. Instance state
 * is saved and restored for this view only.
 */
package com.fenrarex.musicroom.recycler.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.fenrarex.musicroom.recycler.indicator.DefaultIndicatorDelegate;

public class ExpandableItemIndicator extends FrameLayout {

    /**
     * It is set in each constructor before attach, so it is never null once the view exists.
     */
    public IndicatorDelegate delegate;


    public ExpandableItemIndicator(Context context) {
        super(context);
        delegate = new DefaultIndicatorDelegate();
        delegate.attach(context, null, 0, this);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new DefaultIndicatorDelegate();
        delegate.attach(context, attrs, 0, this);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new DefaultIndicatorDelegate();
        delegate.attach(context, attrs, defStyleAttr, this);
    }

    /**
     * The animate flag is passed on unchanged; whether an animation runs is up to the delegate.
     */
    public void setExpandedState(boolean isExpanded, boolean animate) {
        delegate.setExpandedState(isExpanded, animate);
    }

    // Only this view's own state is saved, not its children's.
    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchFreezeSelfOnly(container);
    }

    /**
     * This matches the save side, so children do not try to restore entries that were never
     * written.
     */
    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

    /**
     * attach runs once, from the view's constructor, before any setExpandedState call reaches the
     * delegate.
     */
    public static abstract class IndicatorDelegate {
        public abstract void attach(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator indicator);

        public abstract void setExpandedState(boolean isExpanded, boolean animationRequested);

    }
}
