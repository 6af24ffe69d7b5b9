// Stand-in for SmartRefreshLayout 1.x (served by no registry here): pull-to-refresh handed to
// androidx SwipeRefreshLayout. A pull, or an automatic refresh started by the code, tells the
// refresh listener (field l0, as the code names it) and the multi-purpose listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import u9.i_2;
import y9.e_2;

public class SmartRefreshLayout extends SwipeRefreshLayout implements i_2 {

    // Named in full: SwipeRefreshLayout has its own OnRefreshListener.
    public com.scwang.smartrefresh.layout.listener.OnRefreshListener l0;
    private e_2 multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this::dispatchRefresh);
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        l0 = listener;
        return this;
    }

    /** Shows the refresh spinner and refreshes. */
    public SmartRefreshLayout autoRefresh() {
        setRefreshing(true);
        dispatchRefresh();
        return this;
    }

    /** Same as autoRefresh(). */
    public SmartRefreshLayout r() {
        return autoRefresh();
    }

    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    /** Same as finishRefresh(). */
    public SmartRefreshLayout t() {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout a() {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout c(e_2 listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout d() {
        return this;
    }

    private void dispatchRefresh() {
        if (l0 != null) {
            l0.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }
}
