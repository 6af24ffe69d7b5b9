/*
 * Handles swipe refresh for three teacher screens, chosen by kind, and load-more for the signed
 * list only. Load-more ignores kind, so it needs a TeacherSignedListActivity whatever refresh kind
 * the instance was built with.
 */
package com.fenrarex.musicroom.ui.teacher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

import app.recycler.OnLoadMoreListener;

public final class TeacherSignedRefreshListener implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    // Selects which activity handles the refresh
    public final int kind;
    public final BaseActivity activity;

    public TeacherSignedRefreshListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        activity = baseActivity;
    }

    @Override
    public final void onLoadMore(int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        // The three counts from the load-more source pass unchanged to the signed list's paging
        // helper.
        TeacherSignedListActivity.fetchMoreSigned((TeacherSignedListActivity) activity, itemCount, itemsBeforeMore, lastVisiblePosition);
    }

    @Override
    public final void onRefresh() {
        // Each case returns, so exactly one reload runs. Kinds other than 0 and 1 reload the guide
        // list.
        switch (kind) {
            case 0:
                TeacherCourseMaterialActivity.reloadMaterials((TeacherCourseMaterialActivity) activity);
                return;
            case 1:
                ((TeacherGuidanceActivity) activity).fetchRefresh();
                return;
            default:
                TeacherGuideListActivity.reloadGuides((TeacherGuideListActivity) activity);
        }
    }
}
