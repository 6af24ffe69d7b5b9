/*
 * Entry for the teacher action list with a fixed description, an unregister icon and the list-row
 * layout. getActivityClass returns null, so this entry names no activity to open.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;

public class TeacherActionUnregister extends ActionBase {
    public TeacherActionUnregister(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "立即注销您的账户，需要再注册才能使用";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_unregister_24dp;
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
