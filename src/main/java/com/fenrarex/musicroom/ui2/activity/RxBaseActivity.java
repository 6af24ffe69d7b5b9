package com.fenrarex.musicroom.ui2.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the ui2 screens: an RxAppCompatActivity, so requests can be bound to the activity's
 * lifecycle (RxUtil uses bindUntilEvent(ActivityEvent.DESTROY)). On start it looks up the
 * optional toolbar title view (R.id.toolbar_title); subclasses set their title on it after
 * super.onStart(), and must allow for it being null.
 */
public class RxBaseActivity extends RxAppCompatActivity {

    protected TextView toolbarTitleView;

    @Override
    protected void onStart() {
        super.onStart();
        View title = findViewById(R.id.toolbar_title);
        toolbarTitleView = title instanceof TextView ? (TextView) title : null;
    }
}
