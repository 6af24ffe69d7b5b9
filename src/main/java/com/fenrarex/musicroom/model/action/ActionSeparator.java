/*
 * Action entry that only draws a separator row. It has no target class, description or icon, and
 * supplies just the separator layout resource.
 */
package com.fenrarex.musicroom.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;

public class ActionSeparator extends ActionBase {
    public ActionSeparator(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return null;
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
    public int getRecyclerResourceId() {
        return R.layout.recycler_separator;
    }
}
