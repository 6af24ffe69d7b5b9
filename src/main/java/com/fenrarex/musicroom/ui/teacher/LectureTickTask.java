/*
 * Counts lecture time for TeacherLessonLectureActivity. startTimer schedules it once per second,
 * and each run moves onto the UI thread to advance the activity's counters and redraw the
 * elapsed-time text.
 */
package com.fenrarex.musicroom.ui.teacher;

import com.fenrarex.musicroom.R;

import java.util.TimerTask;

class LectureTickTask extends TimerTask {
    private final TeacherLessonLectureActivity activity;

    public LectureTickTask(TeacherLessonLectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(this::onTick);
    }

    private void onTick() {
        ++activity.secondCount;
        // At 60 the seconds roll over, so 2:59 becomes 3:00, and each full minute also sends
        // lectureUpdate.
        if (activity.secondCount >= 60) {
            activity.secondCount = 0;
            ++activity.minuteCount;
            activity.lectureUpdate();
        }
        activity.timeCountText.setText(activity.getString(R.string.teacher_lesson_lecture_time_format, activity.minuteCount, activity.secondCount));
    }
}
