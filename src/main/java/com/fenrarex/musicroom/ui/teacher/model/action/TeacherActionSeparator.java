/*
 * Divider entry for the teacher action list: a null description, icon 0 and no activity class. The
 * only thing it supplies is the separator row layout.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;

public class TeacherActionSeparator extends ActionBase {
    public TeacherActionSeparator(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return null;
    }

    @Override
    public int getActionIcon() {
        return 0;
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_list_separator;
    }
}
