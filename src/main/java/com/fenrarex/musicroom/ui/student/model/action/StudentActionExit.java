/*
 * Describes the student profile menu entry for signing out of the current account, with the exit
 * icon and the standard item layout; it supplies no target activity, returning null from
 * getActivityClass.
 */
package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

import com.fenrarex.musicroom.R;

public class StudentActionExit extends ActionBase {
    public StudentActionExit(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getActionIcon() {
        return R.mipmap.ic_mine_exit;
    }

    @Override
    public String getActionDescription() {
        return "退出当前账户，需重新登录才可使用";
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.student_profile_item_container;
    }
}
