/*
 * Entry with fixed text and the about icon. It returns null for the activity class and 0 instead
 * of a layout resource id for its row.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;

public class TeacherActionVersion extends ActionBase {
    public TeacherActionVersion(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "当前版本";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.ic_about_blue_24dp;
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getRecyclerResourceId() {
        return 0;
    }
}
