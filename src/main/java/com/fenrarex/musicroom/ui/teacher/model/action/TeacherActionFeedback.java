/*
 * Entry for the teacher action list with a fixed description, a feedback icon and the list-row
 * layout. getActivityClass returns null, so this entry names no activity to open.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;

public class TeacherActionFeedback extends ActionBase {
    public TeacherActionFeedback(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "请留下反馈意见，帮助我们持续改进";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_feedback_24dp;
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_list;
    }
}
