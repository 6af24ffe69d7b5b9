/*
 * Pairs a student action type with the ActionBase that the type builds from a Context, so a list
 * can hold both the enum value and its ready-made action.
 */
package com.fenrarex.musicroom.ui.student.model.action;

import com.fenrarex.musicroom.model.action.ActionBase;
import android.content.Context;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class StudentActionItem {
    private ActionBase actionBase;
    private CONST.StudentActionType actionType;

    public StudentActionItem(Context context, CONST.StudentActionType actionType) {
        this.actionType = actionType;
        this.actionBase = actionType.getAction(context);
    }

    public ActionBase getActionBase() {
        return actionBase;
    }

    public CONST.StudentActionType getActionType() {
        return actionType;
    }

    public void setActionBase(ActionBase actionBase) {
        this.actionBase = actionBase;
    }

    /**
     * Replaces only the type; actionBase keeps whatever was built or set before.
     */
    public void setActionType(CONST.StudentActionType actionType) {
        this.actionType = actionType;
    }
}
