package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui2.activity.AboutActivity;

/**
 * Profile-list entry that opens AboutActivity and uses the same row layout as the exit and
 * unregister entries.
 */
public class StudentActionAbout extends ActionBase {
    public StudentActionAbout(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return AboutActivity.class;
    }

    @Override
    public int getActionIcon() {
        return R.mipmap.ic_mine_about;
    }

    @Override
    public String getActionDescription() {
        return "查看版权、版本号、及用户协议等";
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.student_profile_item_container;
    }
}
