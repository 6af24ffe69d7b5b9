/*
 * Shows a course's materials in a pull-to-refresh list and opens a tapped item's URL in
 * WebViewActivity. The list data is owned by courseRequest: the adapter and the click listener
 * both read courseRequest.getMaterialList(), and loadMaterial refills it. material_load success or
 * failure clears the spinner, and success also refreshes the adapter. A swipe goes through
 * reloadMaterials and launchReload back to launchHttpRequest, which is also the first load in
 * onCreate.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherCourseRequest;
import com.fenrarex.musicroom.ui.WebViewActivity;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.CourseMaterial;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherCourseMaterialRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseMaterialActivity extends BaseActivity
        implements View.OnClickListener, KalleBase.OnHttpResponseListener {
    private String courseId;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SuperRecyclerView recyclerView;
    private TeacherCourseMaterialRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private KalleTeacherCourseRequest courseRequest;

    private void launchHttpRequest(boolean refresh) {
        // Shows the spinner. A material_load result in onHttpSucceed or onHttpFailed clears it.
        recyclerView.setRefreshing(true);
        courseRequest.loadMaterial(courseId);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_material);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        courseRequest = new KalleTeacherCourseRequest(this);
        courseRequest.setResponseListener(this);
        // The adapter is given the request's own list, so the rows change only after
        // notifyDataSetChanged in onHttpSucceed.
        adapter = new TeacherCourseMaterialRecyclerViewAdapter(this, courseRequest.getMaterialList());
        layoutManager = new LinearLayoutManager(this);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the load-more progress view spans the full
        // width.
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;
        // Taps are handled by the static listener below, which holds this activity only weakly.
        recyclerView.addOnItemTouchListener(new CourseMaterialClickListener(this, recyclerView.getRecyclerView()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each swipe-to-refresh reissues the same loadMaterial request for courseId.
        refreshListener = () -> reloadMaterials(this);
        recyclerView.setRefreshListener(refreshListener);
        // Starts the first load as soon as the views are wired.
        launchHttpRequest(true);
    }

    public void onHttpSucceed(int requestType) {
        // Other request types are ignored; only the materials load ends the refreshing state.
        if (requestType == CONST.HttpRequestType.material_load.ordinal()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Stops both the pull-to-refresh spinner and the list's loading state, so a later
            // swipe or load can start again.
            recyclerView.setRefreshing(false);
            recyclerView.finishLoading();
        }
    }

    private void launchReload() {
        launchHttpRequest(true);
    }

    public void onClick(View v) {

    }

    public void onHttpFailed(int requestType) {
        // On failure the previously loaded list stays on screen; only the loading indicators are
        // cleared.
        if (requestType == CONST.HttpRequestType.material_load.ordinal()) {
            recyclerView.setRefreshing(false);
            recyclerView.finishLoading();
        }
    }

    public void onHttpSucceed(int requestType, String response) {

    }

    public void onHttpFailed(int requestType, long errorNo) {

    }

    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    public void onHttpSucceed(int requestType, JSONObject response) {

    }

    /**
     * Maps a tapped row to its material and opens its URL. The weak reference keeps this listener
     * from holding the activity alive.
     */
    public static class CourseMaterialClickListener extends RecyclerViewItemClickListener {
        private WeakReference<TeacherCourseMaterialActivity> activityWeakReference;

        public CourseMaterialClickListener(TeacherCourseMaterialActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
        }

        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            TeacherCourseMaterialActivity courseMaterialActivity = activityWeakReference.get();
            int position = vh.getAbsoluteAdapterPosition();
            // NO_POSITION means the holder is not bound to an adapter position at the moment, for
            // example during a layout change, so the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The adapter position indexes this same list because the adapter was built on it.
            List<CourseMaterial> list = courseMaterialActivity.courseRequest.getMaterialList();
            CourseMaterial courseMaterial = list.get(position);
            String url = courseMaterial.getMaterialUrl();

            Intent intent = new Intent(courseMaterialActivity, WebViewActivity.class);
            // The URL is passed under the "material" extra key.
            intent.putExtra("material", url);
            courseMaterialActivity.startActivity(intent);
        }

        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

    /**
     * Static entry used by the refresh listener lambda to start a reload on the given activity.
     */
    public static void reloadMaterials(TeacherCourseMaterialActivity activity) {
        activity.launchReload();
    }
}
