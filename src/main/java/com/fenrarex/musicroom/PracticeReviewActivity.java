/*
 * Sets up a full-screen practice-review screen drawn behind transparent status and navigation bars
 * with the action bar hidden, then hands FadingScrollView the view to fade and the title view it
 * uses as a height reference.
 */
package com.fenrarex.musicroom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrarex.musicroom.view.FadingScrollView;

public class PracticeReviewActivity extends AppCompatActivity {

    public FadingScrollView fadingScrollView;
    public View fadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_practice_review);
        // The layout flags let content extend under both system bars, which the transparent bar
        // colors below make visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getSupportActionBar().hide();
        fadingView = findViewById(R.id.ll_practiceReviewMe);
        // Starts fully transparent, so the view is hidden until the scroll view changes its alpha.
        fadingView.setAlpha(0);
        fadingScrollView = findViewById(R.id.fsv_practiceReviewScroll);
        fadingScrollView.setFadingView(fadingView);
        fadingScrollView.setFadingHeightView(findViewById(R.id.v_practiceReviewTitle));
    }
}
