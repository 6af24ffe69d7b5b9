/*
 * Entry for the teacher action list with a fixed description, a signed icon and the list-row
 * layout. It names TeacherSignedListActivity as the activity class to open.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui.teacher.TeacherSignedListActivity;

public class TeacherActionMySigned extends ActionBase {
    public TeacherActionMySigned(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "查看本人签到记录";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_signed_24dp;
    }

    @Override
    public Class getActivityClass() {
        return TeacherSignedListActivity.class;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_list;
    }
}
