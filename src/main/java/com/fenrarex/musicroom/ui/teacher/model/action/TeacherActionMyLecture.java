/*
 * Entry for the teacher action list with a fixed description, a lecture icon and the list-row
 * layout. It names TeacherLectureListActivity as the activity class to open.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui.teacher.TeacherLectureListActivity;

public class TeacherActionMyLecture extends ActionBase {
    public TeacherActionMyLecture(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "查看本人全部授课记录";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_lecture_24dp;
    }

    @Override
    public Class getActivityClass() {
        return TeacherLectureListActivity.class;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_list;
    }
}
