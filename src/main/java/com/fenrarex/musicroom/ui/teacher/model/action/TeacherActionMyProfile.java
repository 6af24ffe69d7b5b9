/*
 * Card-style entry for the teacher action list: fixed text and the card layout instead of the
 * list-row layout. It has no icon (0) and no activity class, but it does supply a request code.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class TeacherActionMyProfile extends ActionBase {
    public TeacherActionMyProfile(final Context context) {
        super(context);
    }

    @Override
    public String getActionDescription() {
        return "我的资料";
    }

    @Override
    public int getActionIcon() {
        return 0;
    }

    @Override
    public Class getActivityClass() {
        return null;
    }

    /**
     * The request code is the ordinal of profile_edit, so reordering that enum changes the number
     * that results are matched against.
     */
    @Override
    public int getActivityRequestCode() {
        return CONST.ActivityRequestCode.profile_edit.ordinal();
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.item_teacher_action_card;
    }
}
