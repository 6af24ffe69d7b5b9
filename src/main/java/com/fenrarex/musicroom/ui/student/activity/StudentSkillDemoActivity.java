/*
 * Shows skill demo videos in a paged, pull-to-refresh list and opens the tapped one in
 * VideoPlayActivity. KalleStudentDemoRequest holds the pages: launchHttpRequest turns the spinner
 * on and asks the request for a clean or appended load, and the callbacks stop the spinner for
 * demo_load results. After each successful load, the list's load-more hook is removed on the last
 * page or set to append the next one, so paging continues only while pages remain.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentDemoRequest;
import com.fenrarex.musicroom.ui.student.adapter.main.StudentSkillDemoRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentSkillDemo;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentSkillDemoActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private Toolbar toolbar;
    private KalleStudentDemoRequest demoRequest;
    private StudentSkillDemoRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SuperRecyclerView recyclerView;

    /**
     * Refresh and the first load pass clean true, and load-more passes false; only the demo_load
     * success or failure handlers turn the spinner off.
     */
    private void launchHttpRequest(boolean clean) {
        recyclerView.setRefreshing(true);
        demoRequest.loadDemo(clean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skill_demo);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);

        // The request exists before the adapter, which is built from it and reads the same page
        // data.
        demoRequest = new KalleStudentDemoRequest(this);
        demoRequest.setResponseListener(this);

        adapter = new StudentSkillDemoRecyclerViewAdapter(this, demoRequest);

        layoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.addOnItemTouchListener(new SkillDemoClickListener(this, recyclerView.getRecyclerView()));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshListener = () -> refreshDemos(this);
        recyclerView.setRefreshListener(refreshListener);

        // The first load runs here, and its success installs the load-more hook.
        launchHttpRequest(true);
    }

    @Override
    public void onHttpFailed(int requestType) {
        onDemoLoadFailed(requestType);
    }

    @Override
    public void onHttpFailed(int requestType, long code) {
        // Both failure overloads share one handler, and the code does not change the handling.
        onDemoLoadFailed(requestType);
    }

    private void onDemoLoadFailed(int requestType) {
        if (requestType == CONST.HttpRequestType.demo_load.ordinal()) {
            recyclerView.setRefreshing(false);
            recyclerView.b();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray array) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject object) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Only a finished demo load updates the list. Every other request type is ignored.
        if (requestType == CONST.HttpRequestType.demo_load.ordinal()) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            recyclerView.setRefreshing(false);
            recyclerView.b();
            // Drop the load-more listener on the last page, otherwise install it with a threshold of 1
            if (demoRequest.getSkillDemoPage().isLast())
                recyclerView.u = null;
            else {
                // The list passes its counts, but they do not change the request; each trigger
                // appends through launchHttpRequest(false).
                recyclerView.u = (itemCount, itemsBeforeMore, lastVisiblePosition) -> loadMoreDemos(this, itemCount, itemsBeforeMore, lastVisiblePosition);
                recyclerView.a = 1;
            }
        }

    }

    @Override
    public void onHttpSucceed(int requestType, String data) {

    }

    /**
     * Opens the tapped demo in VideoPlayActivity; the activity is held weakly.
     */
    public static class SkillDemoClickListener extends RecyclerViewItemClickListener {

        private WeakReference<StudentSkillDemoActivity> activityWeakReference;

        public SkillDemoClickListener(StudentSkillDemoActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int id, int i) {
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int id, int i) {
            StudentSkillDemoActivity activity = activityWeakReference.get();

            int position = vh.getAbsoluteAdapterPosition();
            // The absolute adapter position indexes the page list directly, so rows must map one
            // to one onto its entries.
            StudentSkillDemo demo = activity.demoRequest.getSkillDemoPage().getDataList().get(position);

            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("title", demo.getDescription());
            intent.putExtra("videoUrl", demo.getVideoUrl());
            intent.putExtra("thumbUrl", demo.getThumbUrl());
            activity.startActivity(intent);
        }
    }

    /**
     * A refresh reloads from scratch with clean true.
     */
    private void refreshDemosBody() {
        launchHttpRequest(true);
    }

    /**
     * Every call appends the next page with clean false, whatever counts the list passes.
     */
    private void loadMoreDemosBody(int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        launchHttpRequest(false);
    }

    /**
     * These static bridges let the listener lambdas reach the private bodies through an activity
     * argument.
     */
    public static void loadMoreDemos(StudentSkillDemoActivity activity, int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        activity.loadMoreDemosBody(itemCount, itemsBeforeMore, lastVisiblePosition);
    }

    public static void refreshDemos(StudentSkillDemoActivity activity) {
        activity.refreshDemosBody();
    }
}
