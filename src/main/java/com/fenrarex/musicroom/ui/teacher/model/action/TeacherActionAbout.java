/*
 * Entry for the teacher action list with a fixed description, the about icon and the list-row
 * layout. It names AboutActivity as the activity class to open.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui2.activity.AboutActivity;

public class TeacherActionAbout extends ActionBase {
    public TeacherActionAbout(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "查看版权、版本号、及用户协议等";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_about_blue_24dp;
    }

    @Override
    public Class getActivityClass() {
        return AboutActivity.class;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_list;
    }
}
