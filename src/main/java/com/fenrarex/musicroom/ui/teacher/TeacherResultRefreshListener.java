/*
 * Combines an activity-result callback with a swipe-refresh callback. Results go to the forum
 * activity whatever the kind, while refreshes use kind to choose among four list screens.
 */
package com.fenrarex.musicroom.ui.teacher;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

/**
 * The raw ActivityResultCallback type delivers the result as Object, which is why it is cast to
 * ActivityResult below.
 */
public final class TeacherResultRefreshListener
        implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {

    // Selects which activity handles the refresh
    public final int kind;

    public final BaseActivity activity;

    public TeacherResultRefreshListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        activity = baseActivity;
    }

    @Override
    public final void onActivityResult(Object resultObj){
        // The cast ignores kind, so any instance registered for results must hold a
        // TeacherCourseForumActivity.
        TeacherCourseForumActivity.onForumEditorResult((TeacherCourseForumActivity) activity, (ActivityResult) resultObj);
    }

    @Override
    public final void onRefresh() {
        // Kinds 1 to 3 map to the lecture list, lesson lecture and recent course screens. Kind 0
        // and all other values fall through to the signed-list refresh.
        switch (kind) {
            case 1 -> TeacherLectureListActivity.refreshLectures((TeacherLectureListActivity) activity);
            case 2 -> TeacherLessonLectureActivity.invokeHttpFetch((TeacherLessonLectureActivity) activity);
            case 3 -> TeacherRecentCourseActivity.postRecentRefresh((TeacherRecentCourseActivity) activity);
            default -> TeacherSignedListActivity.refreshSigned((TeacherSignedListActivity) activity);
        };
    }
}
