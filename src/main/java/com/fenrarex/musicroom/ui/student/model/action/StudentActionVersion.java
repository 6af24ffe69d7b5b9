/*
 * Describes a 当前版本 (current version) entry that reuses the about icon; unlike the other student
 * actions it returns 0 as its recycler layout id, and it names no target activity.
 */
package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

public class StudentActionVersion extends ActionBase {
    public StudentActionVersion(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getActionIcon() {
        return R.mipmap.ic_mine_about;
    }

    @Override
    public String getActionDescription() {
        return "当前版本";
    }

    @Override
    public int getRecyclerResourceId() {
        return 0;
    }
}
