/*
 * Describes the student profile menu entry for deleting the account outright, warning that a new
 * registration is then needed; it has the unregister icon and the standard item layout but no
 * target activity.
 */
package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

import com.fenrarex.musicroom.R;

public class StudentActionUnregister extends ActionBase {
    public StudentActionUnregister(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getActionIcon() {
        return R.mipmap.ic_mine_unregister;
    }

    @Override
    public String getActionDescription() {
        return "立即注销您的账户，需要再注册才能使用";
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.student_profile_item_container;
    }
}
