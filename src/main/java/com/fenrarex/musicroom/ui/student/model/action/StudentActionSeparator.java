/*
 * Describes a separator row in the student profile list: only the separator layout is given, while
 * the icon is 0 and both the target activity and the description are null.
 */
package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

import com.fenrarex.musicroom.R;

public class StudentActionSeparator extends ActionBase {
    public StudentActionSeparator(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public int getActionIcon() {
        return 0;
    }

    @Override
    public String getActionDescription() {
        return null;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.student_profile_item_container_separator;
    }
}
