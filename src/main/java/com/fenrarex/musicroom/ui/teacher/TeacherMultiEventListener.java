/*
 * One object answers three unrelated interfaces, and each forwards to a static helper on a
 * different activity. No kind code is kept, so each callback casts the same stored activity to its
 * own type. An instance only works for the callback whose activity it was built with.
 */
package com.fenrarex.musicroom.ui.teacher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.view.KeyboardSenseView.KeyboardStateListener;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView.OnSegmentItemClickListener;

public final class TeacherMultiEventListener implements KeyboardStateListener, OnSegmentItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final BaseActivity activity;
    public TeacherMultiEventListener(BaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onRefresh() {
        // Swipe refresh requires the stored activity to be a TeacherLessonPrepareActivity.
        TeacherLessonPrepareActivity.invokeHttpFetch((TeacherLessonPrepareActivity) activity);
    }

    @Override
    public final void onItemClick(SegmentItem item, int position) {
        // Segment clicks pass the item and its position straight through to the guidance activity.
        TeacherGuidanceActivity.invokeSegmentSelected((TeacherGuidanceActivity) activity, item, position);
    }

    @Override
    public final void onKeyboardStateChanged(boolean open, int i) {
        // Keyboard changes forward the open flag and the integer argument unchanged to the forum
        // activity.
        TeacherCourseForumActivity.onKeyboardHeightChanged((TeacherCourseForumActivity) activity, open, i);
    }
}
