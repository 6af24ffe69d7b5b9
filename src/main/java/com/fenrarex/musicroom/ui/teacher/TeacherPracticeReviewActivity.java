/*
 * Shows a practice review screen drawn edge to edge behind transparent status and navigation bars,
 * with the action bar hidden. A separate toolbar view starts invisible. The scroll view is given
 * that toolbar as its fading view and the title text as its fading-height view.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.view.FadingScrollView;

/*
 * 练习回顾界面
 * */
public class TeacherPracticeReviewActivity extends AppCompatActivity {

    private View toolbarView;
    private FadingScrollView fadingScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can't be requested once
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.a_teacher_practice_review);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The framework action bar is hidden, so the toolbar view from the layout stands in its
        // place.
        getSupportActionBar().hide();

        toolbarView = findViewById(R.id.toolbar);
        // The toolbar starts fully transparent.
        toolbarView.setAlpha(0.0f);

        fadingScrollView = (FadingScrollView) findViewById(R.id.scrollView);
        fadingScrollView.setFadingView(toolbarView);
        fadingScrollView.setFadingHeightView(findViewById(R.id.title_text));
    }
}
