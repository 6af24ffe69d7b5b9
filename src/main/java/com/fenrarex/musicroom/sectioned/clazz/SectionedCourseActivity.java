/*
 * A screen listing a class's course sections, with pull to refresh. onCreate wires the toolbar,
 * collapsing app bar, swipe refresh layout and an empty adapter, then starts the first load. The
 * request reports back through the listener callbacks. On the success callback without a payload,
 * the adapter is rebuilt from the request's course list, with this activity set as each section's
 * listener. On failure, only the refresh spinner is stopped.
 */
package com.fenrarex.musicroom.sectioned.clazz;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzCourseRequest;

import course.AppBarOffsetListener;

import io.github.luizgrp.sectionedrecyclerviewadapter.b_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionedCourseActivity extends AppCompatActivity implements KalleBase.OnHttpResponseListener, CourseSection.CourseSectionListener {

    public static final int DEFAULT_INDEX = 0;

    public SwipeRefreshLayout swipeRefreshLayout;

    public KalleTeacherClazzCourseRequest courseRequest;
    public b_2 adapter;

    public boolean fullscreen;
    /**
     * System UI flags from the decor view, saved in onCreate together with fullscreen set to
     * false.
     */
    public int savedUiVisibility;

    public AppBarLayout appBarLayout;
    public ImageView coverImage;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_clazz_section);

        courseRequest = new KalleTeacherClazzCourseRequest(this);
        courseRequest.setResponseListener(this);

        setSupportActionBar(findViewById(com.fenrarex.musicroom.R.id.toolbar));
        CollapsingToolbarLayout toolbarLayout = findViewById(com.fenrarex.musicroom.R.id.toolbar_layout);
        toolbarLayout.setTitle(getTitle());

        final View decorView = getWindow().getDecorView();

        fullscreen = false;
        savedUiVisibility = decorView.getSystemUiVisibility();

        appBarLayout = findViewById(R.id.app_bar);
        coverImage = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.title_view);

        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The pull threshold is 200 dp in pixels, so density 3 needs a 600 px pull.
        swipeRefreshLayout.setDistanceToTriggerSync((int) (200 * metrics.density));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.mdc_633_G, R.color.mdc_244_B);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The outcome arrives through the onHttpSucceed and onHttpFailed callbacks below.
                courseRequest.loadCourse();
            }
        });

        // The offset listener is given this activity and the decor view.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, decorView));

        adapter = new b_2();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        courseRequest.loadCourse();
    }

    /**
     * The payload callbacks do nothing here. Only onHttpSucceed(int) rebuilds the list.
     */
    @Override
    public void onHttpSucceed(int category, JSONArray info) {
    }

    @Override
    public void onHttpSucceed(int category, JSONObject info) {
    }

    @Override
    public void onHttpSucceed(int category, String info) {
    }

    @Override
    public void onHttpFailed(int category) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int category, long errorCode) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpSucceed(int category) {
        swipeRefreshLayout.setRefreshing(false);
        // A fresh adapter on each success keeps sections from earlier loads from piling up. The
        // setAdapter call below swaps it in.
        adapter = new b_2();
        for (CourseSection section : courseRequest.getCourseList()) {
            section.listener = this;
            adapter.m(section);
        }
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
