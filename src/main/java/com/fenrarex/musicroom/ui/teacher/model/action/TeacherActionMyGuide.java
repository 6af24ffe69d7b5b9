/*
 * Entry for the teacher action list with a fixed description, a guide icon and the list-row
 * layout. It names TeacherGuideListActivity as the activity class to open.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui.teacher.TeacherGuideListActivity;

public class TeacherActionMyGuide extends ActionBase {
    public TeacherActionMyGuide(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "查看本人全部指导记录";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_guide_24dp;
    }

    @Override
    public Class getActivityClass() {
        return TeacherGuideListActivity.class;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_list;
    }
}
