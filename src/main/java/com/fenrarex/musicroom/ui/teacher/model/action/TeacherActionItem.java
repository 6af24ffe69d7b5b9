/*
 * Pairs a TeacherActionType with the ActionBase that type builds for a Context. A list can then
 * keep the type for identification next to the object that supplies the description, icon and
 * layout.
 */
package com.fenrarex.musicroom.ui.teacher.model.action;

import android.content.Context;

import com.fenrarex.musicroom.model.action.ActionBase;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class TeacherActionItem {
    private CONST.TeacherActionType actionType;
    private ActionBase actionBase;

    /**
     * actionBase is built once, here, from the type. setActionType does not rebuild it, so keeping
     * the two in agreement means setting both.
     */
    public TeacherActionItem(final Context context, CONST.TeacherActionType actionType) {
        this.actionType = actionType;
        this.actionBase = actionType.getAction(context);
    }

    public ActionBase getActionBase() {
        return actionBase;
    }

    public CONST.TeacherActionType getActionType() {
        return actionType;
    }

    public void setActionBase(ActionBase actionBase) {
        this.actionBase = actionBase;
    }

    public void setActionType(CONST.TeacherActionType actionType) {
        this.actionType = actionType;
    }
}
