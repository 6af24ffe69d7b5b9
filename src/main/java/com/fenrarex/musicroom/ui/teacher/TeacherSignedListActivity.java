/*
 * Screen that lists signed entries, paged from KalleTeacherMineRequest, in a SuperRecyclerView
 * with pull-to-refresh and load-more. onCreate wires the request, adapter and refresh listener,
 * then starts a reset load. Each response callback redraws the list and clears both progress
 * indicators. A success also installs or removes the load-more listener, depending on whether the
 * page reports being the last one. The adapter and the request share the page's data list, which
 * is how fetched rows reach the screen.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherMineRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherSignedListRecyclerViewAdapter;
import com.spongedify.recycler.SuperRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生已打卡列表页
 */
public class TeacherSignedListActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private Toolbar toolbar;

    private LinearLayoutManager layoutManager;
    private TeacherSignedListRecyclerViewAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Holds the paging state through getSignedPage(), and reports back through the
     * OnHttpResponseListener callbacks of this activity.
     */
    private KalleTeacherMineRequest mineRequest;

    private SuperRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_signed_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        // OR-ing the light-status-bar flag into the current visibility keeps any flags that are
        // already set, and gives the status bar dark icons.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);

        this.mineRequest = new KalleTeacherMineRequest(this);
        this.mineRequest.setResponseListener(this);

        this.layoutManager = new LinearLayoutManager(this);
        // No copy is made here: the adapter gets the page's own list, and each later
        // notifyDataSetChanged makes it read that list again.
        this.adapter = new TeacherSignedListRecyclerViewAdapter(this, mineRequest.getSignedPage().getDataList());

        this.recyclerView = findViewById(R.id.recycler_view);
        // Stretches the load-more spinner across the full row width.
        this.recyclerView.getMoreProgressView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        // The method reference lets a pull-down gesture go through the same path as the first load
        // in onCreate.
        this.refreshListener = this::fetchRefresh;
        this.recyclerView.setRefreshListener(this.refreshListener);

        // The first load starts right away with the refresh spinner showing. The load-more
        // listener is only installed once the first success shows that more pages remain.
        fetchRefresh();
    }

    private void fetchRefresh() {
        this.recyclerView.setRefreshing(true);
        // true asks for a reset load. fetchMore passes false to request the next page.
        this.mineRequest.loadSigned(true);
    }

    private void fetchMore() {
        // This check stops a load-more request after the page reports it is the last, even if a
        // callback arrives late.
        boolean isLast = this.mineRequest.getSignedPage().isLast();
        if (!isLast) {
            this.mineRequest.loadSigned(false);
        }
    }

    @Override
    public void onHttpSucceed(int requestCode, JSONArray responseData) {

    }

    @Override
    public void onHttpSucceed(int requestCode, JSONObject response) {

    }

    @Override
    public void onHttpSucceed(int requestCode, String responseData) {

    }

    /**
     * On failure both progress indicators are cleared. The list keeps whatever it already showed.
     */
    @Override
    public void onHttpFailed(int requestCode) {
        this.adapter.notifyDataSetChanged();
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
    }

    @Override
    public void onHttpFailed(int requestCode, long downloadLength) {

    }

    @Override
    public void onHttpSucceed(int requestCode) {
        this.adapter.notifyDataSetChanged();
        this.recyclerView.setRefreshing(false);
        this.recyclerView.hideMoreProgress();

        // Every request code is handled the same way here. The last-page flag decides whether
        // scrolling to the end can trigger more loads.
        boolean isLast = this.mineRequest.getSignedPage().isLast();
        if (isLast) {
            // Clearing the listener stops the widget from asking for more once all pages are
            // loaded. A later refresh that succeeds reinstalls it.
            this.recyclerView.onLoadMoreListener = null;
        } else {
            // The lambda ignores its scroll figures and goes through fetchMoreSigned to fetchMore,
            // which checks isLast again.
            this.recyclerView.onLoadMoreListener = (i1, i2, i3) -> fetchMoreSigned(this, i1, i2, i3);
            this.recyclerView.loadMoreThreshold = 1;
        }
    }

    /**
     * Static entry that starts a reset load for the given activity.
     */
    public static void refreshSigned(TeacherSignedListActivity viewActivity) {
        viewActivity.fetchRefresh();
    }

    public static void fetchMoreSigned(TeacherSignedListActivity viewActivity,
                                       int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        viewActivity.fetchMore();
    }

}
