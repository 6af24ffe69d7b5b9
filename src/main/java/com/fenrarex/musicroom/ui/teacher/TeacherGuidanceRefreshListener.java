/*
 * Serves as both a load-more and a swipe-refresh callback for several teacher screens. Each
 * callback picks its handler from the kind code and casts the held activity to that handler's
 * type, and the two switches read kind differently.
 */
package com.fenrarex.musicroom.ui.teacher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

import app.recycler.OnLoadMoreListener;

public final class TeacherGuidanceRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public final BaseActivity activity;

    // Selects which activity handles the callback
    public final int kind;

    public TeacherGuidanceRefreshListener(BaseActivity activity1, int kind) {
        activity = activity1;
        this.kind = kind;
    }

    @Override
    public final void onLoadMore(int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        // Kind 0 asks the guidance activity for more items. Any other kind passes the three scroll
        // values unchanged to the lecture list's static loader.
        switch (kind) {
            case 0 -> ((TeacherGuidanceActivity) activity).fetchMore();
            default -> TeacherLectureListActivity.loadMoreLectures((TeacherLectureListActivity) activity, itemCount, itemsBeforeMore, lastVisiblePosition);
        };
    }

    @Override
    public final void onRefresh() {
        // Kind 2 posts the notice fetch to the decor view's queue, so it runs on a later
        // main-thread pass rather than inside this callback. Every other kind loads the skill
        // demos directly.
        switch (kind) {
            case 2 -> activity.getWindow().getDecorView().post(((TeacherNoticeSimpleActivity) activity)::fetchRefresh);
            default -> TeacherSkillDemoActivity.loadInitialDemos((TeacherSkillDemoActivity) activity);
        };
    }
}
