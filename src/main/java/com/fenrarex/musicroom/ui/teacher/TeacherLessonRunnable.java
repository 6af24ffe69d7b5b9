/*
 * Defers one of two lecture-screen actions, picked by kind, until the runnable is executed.
 */
package com.fenrarex.musicroom.ui.teacher;

public final class TeacherLessonRunnable implements Runnable {
    // Selects which lecture action runs
    public final int kind;
    public final TeacherLessonLectureActivity activity;

    public TeacherLessonRunnable(TeacherLessonLectureActivity activity1, int kind) {
        activity = activity1;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 calls measureCallAndColorLayouts and any other kind calls triggerRefreshListener;
        // both are static helpers that take the activity as their argument.
        switch (kind) {
            case 0 -> TeacherLessonLectureActivity.measureCallAndColorLayouts(activity);
            default -> TeacherLessonLectureActivity.triggerRefreshListener(activity);
        };
    }
}
