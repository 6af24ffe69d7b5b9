/*
 * Describes the header row of the student profile list (我的资料, my profile), with the header layout,
 * icon 0, no target activity and a request code taken from CONST.
 */
package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class StudentActionMyProfile extends ActionBase {
    public StudentActionMyProfile(Context context) {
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
        return "我的资料";
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.student_profile_item_container_header;
    }

    @Override
    public int getActivityRequestCode() {
        // The request code is the ordinal of profile_edit, so it shifts if that enum's constants
        // are reordered.
        return CONST.ActivityRequestCode.profile_edit.ordinal();
    }
}
