/*
 * Action entry that targets the login activity and is drawn with the exit footer layout. Its
 * description says the current account is signed out and the user must log in again to continue.
 */
package com.fenrarex.musicroom.model.action;

import android.content.Context;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.login.LoginActivity;

public class ActionExit extends ActionBase {
    public ActionExit(Context context) {
        super(context);
    }

    @Override
    public Class getActivityClass() {
        return LoginActivity.class;
    }

    @Override
    public String getActionDescription() {
        return "退出当前账户，需重新登录才可使用";
    }

    @Override
    public int getActionIcon() {
        return R.drawable.arrow_right;
    }

    @Override
    public int getRecyclerResourceId() {
        return R.layout.recycler_footer_exit;
    }
}
