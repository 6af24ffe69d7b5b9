/*
 * Lists the notices the student has received, loading them through KalleStudentNoticeRequest on
 * each resume and whenever the list is pulled. The adapter is built over the request's notice
 * list, so a success callback only notifies the adapter and stops the spinner, while a failure
 * just stops the spinner. Pulls go through postDeferredRefresh, which runs fetchRefresh later on
 * the main thread.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentNoticeRequest;
import com.fenrarex.musicroom.ui.student.adapter.main.StudentNoticeReceivedRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.spongedify.recycler.SuperRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentNoticeActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {
    private SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StudentNoticeReceivedRecyclerViewAdapter recyclerAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Provides the notice list the adapter displays and reports load results back to this
     * activity.
     */
    private KalleStudentNoticeRequest noticeRequest;

    private void fetchRefresh() {
        refreshLayout.setRefreshing(true);
        noticeRequest.loadReceived();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_notice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        noticeRequest = new KalleStudentNoticeRequest(StudentNoticeActivity.this);
        noticeRequest.setResponseListener(this);

        layoutManager = new LinearLayoutManager(StudentNoticeActivity.this);
        recyclerView = (SuperRecyclerView) findViewById(R.id.student_notice_swipe_target);
        // The adapter is given the request's notice list once, here; later loads are shown only
        // through notifyDataSetChanged in onHttpSucceed.
        recyclerAdapter = new StudentNoticeReceivedRecyclerViewAdapter(StudentNoticeActivity.this, noticeRequest.getNoticeList());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        // Stretches the load-more progress view to the full width of the list.
        recyclerView.getMoreProgressView().getLayoutParams().width = ActionBar.LayoutParams.MATCH_PARENT;


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.profileSwipeRefreshLayout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A refresh needs a 200dp pull, for example 400 pixels at density 2.0.
        refreshLayout.setDistanceToTriggerSync((int) (getResources().getDisplayMetrics().density * 200));

        refreshListener = this::postDeferredRefresh;
        // The refresh listener is set on the SuperRecyclerView, while fetchRefresh drives the
        // spinner of the separate SwipeRefreshLayout.
        recyclerView.setRefreshListener(refreshListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen, and the call still falls through to the
            // superclass.
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHttpFailed(int requestId) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpSucceed(int requestId, String result) {

    }

    @Override
    public void onHttpSucceed(int requestId, JSONArray result) {

    }

    @Override
    public void onHttpSucceed(int requestId, JSONObject jor) {

    }

    @Override
    public void onHttpSucceed(int requestId) {
        // Once loading ends, the spinner stops and the whole list is redrawn from the adapter's
        // data.
        refreshLayout.setRefreshing(false);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpFailed(int requestId, long time) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, so the list is current each time the screen is shown.
        fetchRefresh();
    }

    // Runs the refresh on the next frame of the decor view
    private void postDeferredRefresh() {
        getWindow().getDecorView().post(this::fetchRefresh);
    }
}
