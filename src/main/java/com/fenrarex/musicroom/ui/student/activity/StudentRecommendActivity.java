/*
 * Shows a pull-to-refresh list of recommended practices whose rows can play video inline. A
 * KalleStudentPracticeRequest owns the page data: the activity starts loads, the adapter reads
 * from the same request, and results come back through the onHttpSucceed and onHttpFailed
 * callbacks, where a finished practice_load rebinds the list and stops the spinner. One
 * GSYVideoHelper is shared with the adapter, and a scroll listener tracks the visible row range so
 * the helper's callbacks can release the player once its row leaves the screen. onCreate must
 * create the request before the views, and the views before the player.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentPracticeRequest;
import com.fenrarex.musicroom.ui.student.adapter.main.StudentPracticeRecommendRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;


import da.b_2;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentRecommendActivity extends AppCompatActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    private SuperRecyclerView recyclerView;
    private StudentPracticeRecommendRecyclerViewAdapter recyclerViewAdapter;
    private KalleStudentPracticeRequest practiceRequest;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * The scroll listener refreshes both on every onScrolled call, and onQuitSmallWidget reads
     * them; until the first scroll event both stay 0.
     */
    private int firstVisibleItem, lastVisibleItem;
    private StudentPractice currentPractice;
    private FrameLayout currentPreviewLayout;
    private FrameLayout videoFullContainer;

    /**
     * The video callbacks set this on entering fullscreen and clear it on leaving, and
     * onBackPressed reads it to decide whether back leaves fullscreen or closes the screen.
     */
    private boolean fullScreen = false;
    /**
     * The helper and its option builder are handed to the adapter, so the list rows and this
     * activity drive one shared player.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Does nothing once the current page is marked last, so repeated calls after the final page
     * send no request. The first argument is false, so the current list is kept and the next page
     * is added to it.
     */
    private void fetchMore() {
        if (!practiceRequest.getPracticePage().isLast()) {
            practiceRequest.loadPractices(false, false);
        }
    }

    /**
     * Turns the spinner on before the request starts. Only onHttpSucceed for the practice_load
     * request turns it off again.
     */
    private void fetchRefresh(boolean clean) {
        recyclerView.getSwipeToRefresh().setRefreshing(true);
        practiceRequest.loadPractices(clean, false);
    }

    /**
     * Always a clean reload; the pull-to-refresh listener reaches it through triggerRefresh.
     */
    private void fetchRefresh() {
        fetchRefresh(true);
    }

    /**
     * Needs videoFullContainer and recyclerViewAdapter from initializeView, so it must run after
     * it; with the adapter still null, the final setVideoHelper call would throw.
     */
    private void initializeVideoPlayer() {
        smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        smallVideoHelper.setFullViewContainer(videoFullContainer);

        // The back button is hidden here and hidden again in onEnterFullscreen, so it stays hidden
        // in both modes; leaving fullscreen goes through onBackPressed instead.
        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);

        // The same builder instance is passed to both the helper and the adapter, so both use
        // these options.
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
                .setHideActionBar(false)
                .setHideStatusBar(false)
                .setNeedLockFull(false)
                .setRotateViewAuto(false)
                .setCacheWithPlay(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(true)
                .setLockLand(false)
                .setHideKey(false)
                .setVideoAllCallBack(new b_2() {

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // While this is true, the next back press clicks the fullscreen button
                        // instead of closing the activity.
                        fullScreen = true;
                        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        fullScreen = false;
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        // A negative play position means nothing is playing, and the tag check
                        // limits the release to players started under that tag.
                        if (smallVideoHelper.getPlayPosition() >= 0
                                && smallVideoHelper.getPlayTAG().equals("PracticeMainRecyclerViewHolder")) {

                            // Example: with rows 3 to 7 visible, a player at position 9 is
                            // released and the list is rebound, while one at position 5 keeps
                            // playing.
                            int position = smallVideoHelper.getPlayPosition();
                            // Release the player once the playing item has scrolled out of view
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                smallVideoHelper.releaseVideoPlayer();
                                // Rebinding every row lets the row that held the player redraw
                                // without it.
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }
                });

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        recyclerViewAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
    }

    /**
     * Builds the adapter from practiceRequest, so onCreate must create the request first.
     */
    private void initializeView() {
        View container = findViewById(R.id.video_player_recommend_container);
        videoFullContainer = (FrameLayout) container;

        recyclerView = findViewById(R.id.recycler_view);

        recyclerViewAdapter = new StudentPracticeRecommendRecyclerViewAdapter(this, practiceRequest);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Keeps firstVisibleItem and lastVisibleItem current for the small-widget callback; the
        // layout manager reports -1 when no row is visible.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Divider between list items
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider_gray);
        recyclerView.a(new SimpleListDividerDecorator(divider, false));
        // The click listener holds the activity and the list only through weak references.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(this, recyclerView.getRecyclerView()));

        // Pull-to-refresh always reloads with clean true, through triggerRefresh.
        refreshListener = () -> triggerRefresh(this);
        recyclerView.setRefreshListener(refreshListener);
    }

    @Override
    public void onBackPressed() {
        // The back press becomes a click on the player's fullscreen button; once onQuitFullscreen
        // clears the flag, the next back press reaches super and closes the screen.
        if (fullScreen) {
            smallVideoHelper.getGsyVideoPlayer().getFullscreenButton().performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so any other id has no effect.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_practice_main);

        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // OR-ing keeps the flags already set while asking for dark status bar icons.
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);

        TextView back = findViewById(R.id.back);
        back.setOnClickListener(this);

        // Created before initializeView because the adapter is built from it, and the listener is
        // set so that results come back to this activity.
        practiceRequest = new KalleStudentPracticeRequest(this);
        practiceRequest.setResponseListener(this);

        initializeView();
        initializeVideoPlayer();
    }

    @Override
    public void onDestroy() {
        // Playback tracked by PlaybackState is released before the helper's own player.
        playback.PlaybackState.releaseAll();
        smallVideoHelper.releaseVideoPlayer();
        super.onDestroy();
    }

    @Override
    public void onHttpFailed(int requestType) {
        // Only a practice_load failure stops the spinner; other request types leave it as it is.
        if (requestType == CONST.HttpRequestType.practice_load.ordinal()) {
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailed(int requestType, long code) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray array) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject object) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Only a finished practice load refreshes the list. Every other request type is ignored here.
        if (requestType == CONST.HttpRequestType.practice_load.ordinal()) {
            recyclerViewAdapter.notifyDataSetChanged();
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String data) {

    }

    @Override
    public void onPause() {
        super.onPause();
        playback.PlaybackState.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list loads here, not in onCreate, so it reloads with clean true each time the
        // screen returns to the foreground, first start included.
        fetchRefresh(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static bridge used by the refresh lambda; it always performs a clean reload.
     */
    public static void triggerRefresh(StudentRecommendActivity StudentRecommendActivity) {
        StudentRecommendActivity.fetchRefresh();
    }

    /**
     * Handles taps on list rows; it holds the activity and the list weakly, so the listener does
     * not by itself keep them reachable.
     */
    public static class PracticeClickListener extends RecyclerViewItemClickListener {

        private WeakReference<StudentRecommendActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public PracticeClickListener(StudentRecommendActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int id, int i) {
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int id, int i) {
            StudentRecommendActivity activity = activityWeakReference.get();

            // NO_POSITION is returned while the holder's position is unknown, for example during a
            // pending data change, and returning early avoids indexing the list with -1.
            int position = vh.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The adapter position is used as an index into the request's page list, so rows must
            // map one to one onto its entries.
            StudentPractice practice = activity.practiceRequest.getPracticePage().getDataList().get(position);

            StudentPracticeRecommendRecyclerViewAdapter.PracticeVideoHolder holder =
                    (StudentPracticeRecommendRecyclerViewAdapter.PracticeVideoHolder) vh;
        }
    }
}
