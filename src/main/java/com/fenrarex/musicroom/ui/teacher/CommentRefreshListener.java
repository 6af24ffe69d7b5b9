/*
 * Adapter that connects both the list's load-more callback and SwipeRefreshLayout's
 * pull-to-refresh callback to one TeacherCommentActivity. Pulling down calls fetchRefresh, and
 * reaching the list end passes the scroll figures to the activity.
 */
package com.fenrarex.musicroom.ui.teacher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.OnLoadMoreListener;

public final class CommentRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final TeacherCommentActivity activity;

    public CommentRefreshListener(TeacherCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(final int itemCount, final int itemsBeforeMore, final int lastVisiblePosition) {
        // The three counts are passed on unchanged, so the activity alone decides whether another
        // page is requested.
        activity.onLoadMoreRequested(itemCount, itemsBeforeMore, lastVisiblePosition);
    }

    @Override
    public final void onRefresh() {
        activity.fetchRefresh();
    }
}
