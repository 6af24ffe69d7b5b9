/*
 * Connects pull-to-refresh and load-more callbacks to a TeacherRecommendActivity. Refresh calls
 * fetchRefresh, and reaching the list end calls fetchMore.
 */
package com.fenrarex.musicroom.ui.teacher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.OnLoadMoreListener;

public final class RecommendRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final TeacherRecommendActivity activity;

    public RecommendRefreshListener(TeacherRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(final int itemCount, final int itemsBeforeMore, final int lastVisiblePosition) {
        // The three scroll figures are not passed on, so every load-more callback asks the
        // activity for the next page whatever they are.
        activity.fetchMore();
    }

    @Override
    public final void onRefresh() {
        activity.fetchRefresh();
    }
}
