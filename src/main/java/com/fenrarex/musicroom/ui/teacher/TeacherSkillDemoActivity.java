/*
 * Screen that lists skill demonstrations from KalleTeacherDemoRequest and opens a tapped item in
 * VideoPlayActivity. onCreate wires the request, adapter, item-click listener and pull-to-refresh,
 * then starts a reset load. Only demo_load responses are acted on: they redraw the list, clear
 * both spinners, and install or remove the load-more listener according to the page's last flag.
 * Refresh and load-more both go through launchHttpRequest, so they share one spinner and one
 * request object.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherDemoRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSkillDemo;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherSkillDemoRecyclerViewAdapter;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 技巧示范列表
 */
public class TeacherSkillDemoActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    private Toolbar toolbar;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private LinearLayoutManager layoutManager;
    private TeacherSkillDemoRecyclerViewAdapter adapter;
    private SuperRecyclerView recyclerView;

    /**
     * Owns the paged demo data. The adapter and the click listener both read the same page through
     * it.
     */
    private KalleTeacherDemoRequest demoRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_skill_demo);

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);

        this.demoRequest = new KalleTeacherDemoRequest(this);
        this.demoRequest.setResponseListener(this);

        // The adapter gets the request object itself rather than a list, so it can read the
        // current page data whenever it rebinds.
        this.adapter = new TeacherSkillDemoRecyclerViewAdapter(this, demoRequest);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView = findViewById(R.id.recycler_view);

        this.recyclerView.getMoreProgressView()
                .getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        // Item clicks are detected by a touch listener on the inner RecyclerView rather than by
        // click listeners on each row.
        this.recyclerView.addOnItemTouchListener(new SkillDemoClickListener(this,
                this.recyclerView.getRecyclerView()));

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        // A pull-down goes through loadInitialDemos and so always resets to the first page.
        this.refreshListener = () -> loadInitialDemos(this);
        this.recyclerView.setRefreshListener(this.refreshListener);

        // Starts the first page load as soon as the views are ready. No load-more listener exists
        // until this request succeeds.
        launchHttpRequest(true);
    }

    /**
     * The refresh spinner is shown for both reset and load-more requests. Only a demo_load success
     * or failure clears it.
     */
    private void launchHttpRequest(boolean reset) {
        this.recyclerView.setRefreshing(true);
        this.demoRequest.loadDemo(reset);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onHttpSucceed(int requestCode, JSONArray response) {

    }

    @Override
    public void onHttpSucceed(int requestCode, JSONObject response) {

    }

    @Override
    public void onHttpSucceed(int requestCode, String response) {

    }

    @Override
    public void onHttpFailed(int requestCode) {
        // Other request codes are ignored, so a failure from an unrelated request leaves the
        // spinners as they are.
        if (requestCode == CONST.HttpRequestType.demo_load.ordinal()) {
            this.recyclerView.setRefreshing(false);
            this.recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void onHttpFailed(int requestCode, long downloadLength) {

    }

    @Override
    public void onHttpSucceed(int requestCode) {
        if (requestCode == CONST.HttpRequestType.demo_load.ordinal()) {
            // adapter is set in onCreate before any request starts, so this check only matters if
            // a response arrives before that point.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            this.recyclerView.setRefreshing(false);
            this.recyclerView.hideMoreProgress();

            // On the last page the load-more hook is removed so no further requests fire.
            // Otherwise it is installed again with a threshold of 1.
            if (this.demoRequest.getSkillDemoPage().isLast()) {
                this.recyclerView.onLoadMoreListener = null;
            } else {
                this.recyclerView.onLoadMoreListener = (itemsCount, before, lastPosition) -> loadMoreDemos(this, itemsCount, before, lastPosition);
                this.recyclerView.loadMoreThreshold = 1;
            }
        }
    }

    /**
     * Serves as the load-more target: it starts a non-reset load, and the three scroll figures
     * play no part in it.
     */
    public static void loadMoreDemos(TeacherSkillDemoActivity viewActivity,
                                     int itemMoreLayoutId, int lastPosition, int itemCount) {
        viewActivity.launchHttpRequest(false);
    }

    public static void loadInitialDemos(TeacherSkillDemoActivity viewActivity) {
        viewActivity.launchHttpRequest(true);
    }

    /**
     * Opens the video for a tapped demo. Long-clicks do nothing.
     */
    public static class SkillDemoClickListener extends RecyclerViewItemClickListener {

        /**
         * A weak reference keeps the listener, which the RecyclerView holds, from keeping the
         * activity alive on its own.
         */
        private WeakReference<TeacherSkillDemoActivity> activityWeakReference;

        public SkillDemoClickListener(TeacherSkillDemoActivity activity, RecyclerView recyclerView) {
            super(recyclerView);

            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(@NonNull RecyclerView.ViewHolder vh, int viewType, int index) {
            TeacherSkillDemoActivity activity = this.activityWeakReference.get();
            // The absolute adapter position indexes the page's data list directly, so row order
            // must match list order: tapping the third row opens element 2.
            int absoluteAdapterPosition = vh.getAbsoluteAdapterPosition();
            TeacherSkillDemo demo = activity.demoRequest.getSkillDemoPage().getDataList().get(absoluteAdapterPosition);

            Intent videoIntent = new Intent(activity, VideoPlayActivity.class);

            // VideoPlayActivity receives the demo's description under the key "title", along with
            // its video and thumbnail URLs.
            videoIntent.putExtra("title", demo.getDescription());
            videoIntent.putExtra("videoUrl", demo.getVideoUrl());
            videoIntent.putExtra("thumbUrl", demo.getThumbUrl());

            activity.startActivity(videoIntent);
        }

        @Override
        public void onItemLongClick(@NonNull RecyclerView.ViewHolder vh, int viewType, int index) {

        }
    }
}
