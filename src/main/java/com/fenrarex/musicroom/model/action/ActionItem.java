/*
 * Pairs an action type with the ActionBase that the type builds for a given context. The
 * constructor asks the type for its action, and the setters let either value be replaced
 * afterwards.
 */
package com.fenrarex.musicroom.model.action;

import android.content.Context;

import com.fenrarex.musicroom.model.CONST;

public class ActionItem {
    public CONST.ActionType actionType;
    public ActionBase actionBase;

    public ActionItem(Context context, CONST.ActionType actionType) {
        this.actionType = actionType;
        // getAction runs once, here, so the stored action is built from the context passed to this
        // constructor.
        actionBase = actionType.getAction(context);
    }

    public ActionBase getActionBase() {
        return actionBase;
    }

    public CONST.ActionType getActionType() {
        return actionType;
    }

    public void setActionBase(ActionBase actionBase) {
        this.actionBase = actionBase;
    }

    public void setActionType(CONST.ActionType actionType) {
        this.actionType = actionType;
    }
}
