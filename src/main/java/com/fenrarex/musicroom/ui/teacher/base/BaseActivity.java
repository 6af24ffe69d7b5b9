/*
 * Base activity that, on every start, wires an optional back button so that it acts like the
 * system back key.
 */
package com.fenrarex.musicroom.ui.teacher.base;

import android.view.View;
import android.widget.ImageView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui2.activity.RxBaseActivity;

public class BaseActivity extends RxBaseActivity {
    public BaseActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lookup runs on every start and allows layouts without this id. Setting the listener
        // again replaces the earlier one.
        ImageView back = this.findViewById(R.id.base_btn_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackButtonClick(this, v));
        }

    }

    private void handleBackButtonClick(View v) {
        this.onBackPressed();
    }

    /**
     * Static bridge that lets the lambda reach the private handler through the activity argument.
     */
    public static void onBackButtonClick(BaseActivity activity, View view) {
        activity.handleBackButtonClick(view);
    }
}
