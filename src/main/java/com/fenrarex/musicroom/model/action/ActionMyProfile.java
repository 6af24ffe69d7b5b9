/*
 * Action entry for the user's own profile (the description reads "my profile"), drawn with the
 * profile header layout. It names no target class or icon, but overrides the request code to 5.
 */
package com.fenrarex.musicroom.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;

public class ActionMyProfile extends ActionBase {
    public ActionMyProfile(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return null;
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
    public int getActivityRequestCode() {
        return 5; // CONST.ActivityRequestCode.profile_edit
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.recycler_header_profile;
    }
}
