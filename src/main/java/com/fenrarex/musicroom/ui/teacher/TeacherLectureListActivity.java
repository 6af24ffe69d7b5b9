/*
 * Lists a teacher's lectures page by page from KalleTeacherMineRequest, refreshing on creation and
 * on pull-down. The adapter is built from the request's lecture page list. Every successful
 * response redraws the list and stops the spinner, and the page's isLast flag decides what is set
 * up for loading more. fetchRefresh asks for the first page with loadLecture(true). fetchMore asks
 * for the next page with loadLecture(false), unless the last page is already loaded.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherMineRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherLectureListRecyclerViewAdapter;
import com.spongedify.recycler.SuperRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherLectureListActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private Toolbar toolbar;
    private LinearLayoutManager layoutManager;
    private TeacherLectureListRecyclerViewAdapter adapter;
    private SuperRecyclerView recyclerView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private KalleTeacherMineRequest mineRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_lecture_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 状态栏使用浅色模式
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        mineRequest = new KalleTeacherMineRequest(this);
        mineRequest.setResponseListener(this);

        layoutManager = new LinearLayoutManager(this);
        // The request must exist before this line, because the adapter takes its lecture data
        // list.
        adapter = new TeacherLectureListRecyclerViewAdapter(this, mineRequest.getLecturePage().getDataList());

        recyclerView = findViewById(R.id.recycler_view);
        // -1 is MATCH_PARENT, so the load-more progress view fills the width.
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshListener = this::fetchRefresh;
        recyclerView.setRefreshListener(refreshListener);

        // The initial load goes through the same path as pull-to-refresh.
        fetchRefresh();
    }

    private void fetchRefresh() {
        recyclerView.setRefreshing(true);
        mineRequest.loadLecture(true);
    }

    @Override
    public void onHttpFailed(int requestId) {
        // On failure the list is still rebound and the spinner stopped, so the screen leaves its
        // loading state.
        adapter.notifyDataSetChanged();
        recyclerView.setRefreshing(false);
        recyclerView.b();
    }

    @Override
    public void onHttpFailed(int requestId, long oadList) {

    }

    @Override
    public void onHttpSucceed(int requestId, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestId, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestId, String message) {
    }

    @Override
    public void onHttpSucceed(@SuppressWarnings("unused") int requestId) {
        // The adapter is rebound from the request's lecture list before the spinner is hidden.
        adapter.notifyDataSetChanged();

        recyclerView.setRefreshing(false);
        recyclerView.b();
        // 最后一页时不再加载更多
        if (mineRequest.getLecturePage().isLast()) {
            recyclerView.u = null;
        } else {
            recyclerView.u = this::loadMoreLecturesInternal;
            recyclerView.a = 1;
        }
    }

    /**
     * Load more the lecture list.
     */
    private void fetchMore() {
        // Requests nothing once the current page is marked last, so a late load-more trigger after
        // the final page is a no-op.
        if (!mineRequest.getLecturePage().isLast()) {
            mineRequest.loadLecture(false);
        }
    }

    /**
     * The signature matches the load-more hook assigned in onHttpSucceed. The three counts are not
     * used, and any call simply asks for the next page.
     */
    private void loadMoreLecturesInternal(int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        fetchMore();
    }

    /**
     * Load more the lecture list.
     *
     * @param activity The target activity to do the load more.
     */
    public static void loadMoreLectures(TeacherLectureListActivity activity, int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        // Static entry point that forwards the load-more request to the given instance.
        activity.loadMoreLecturesInternal(itemCount, itemsBeforeMore, lastVisiblePosition);
    }

    /**
     * Refresh the lecture data.
     *
     * @param activity The target activity to do the refresh.
     */
    public static void refreshLectures(TeacherLectureListActivity activity) {
        // Static entry point that reloads from the first page on the given instance.
        activity.fetchRefresh();
    }
}
