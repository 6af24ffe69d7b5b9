/*
 * Shows a teacher's practice guide timeline with inline video playback. Pages are loaded through
 * KalleTeacherMineRequest, and the list is redrawn when the request reports success. onCreate
 * builds the request, then a GSYVideoHelper with its option builder, then the RecyclerView, whose
 * adapter receives that helper and the request's practice data list. A scroll listener and the
 * helper's completion and small-window callbacks release the player when the playing row leaves
 * the visible range or its video ends. The lifecycle pauses playback in onPause and releases it in
 * onDestroy. Pull-to-refresh and the static reloadGuides both end in launchHttpRequest(true).
 */
package com.fenrarex.musicroom.ui.teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherMineRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherGuideTimelineRecyclerViewAdapter;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import playback.PlaybackState;
import callback.VideoCallbackAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherGuideListActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private static final String TAG = "TeacherGuideListActivity";
    private static final float FLIP_DISTANCE = 10;
    private GestureDetector gestureDetector;
    private Toolbar toolbar;
    private LinearLayoutManager layoutManager;
    private SuperRecyclerView recyclerView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private TeacherGuideTimelineRecyclerViewAdapter recyclerViewAdapter;
    private KalleTeacherMineRequest mineRequest;
    /**
     * Positions of the first and last visible rows, updated on every scroll event. The
     * small-window callback also reads them, so they hold whatever the last scroll reported.
     */
    private int firstVisibleItem, lastVisibleItem;

    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Needs mineRequest, smallVideoHelper and gsySmallVideoHelperBuilder to be set already,
     * because the adapter is built from the request's practice list and is handed the helper and
     * builder.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerViewAdapter = new TeacherGuideTimelineRecyclerViewAdapter(this, mineRequest.getPracticePage().getDataList());
        recyclerViewAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

        recyclerView = findViewById(R.id.recycler_view);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the load-more progress view spans the full
        // width.
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // 大于等于0说明有播放
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    // 当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    // Example: with rows 3 to 8 on screen and the helper playing row 10, 10 > 8
                    // holds, so playback is torn down and row 10 is rebound in its idle state. A
                    // playing row inside the range keeps playing.
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        // 滑出可见范围时释放播放器
                        PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        recyclerViewAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        // Swipe-down calls reloadGuideList, which always asks for a full refresh.
        refreshListener = this::reloadGuideList;
        recyclerView.setRefreshListener(refreshListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initVideoPlayer() {
        // One player instance serves every row of the list; its back button is hidden while shown
        // inline.
        smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        GSYBaseVideoPlayer gsyVideoPlayer = smallVideoHelper.getGsyVideoPlayer();
        View backButton = gsyVideoPlayer.getBackButton();
        backButton.setVisibility(View.GONE);

        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Options applied to each playback the helper starts: caching while playing is on, and
        // automatic rotation, forced landscape and fullscreen locking are off.
        gsySmallVideoHelperBuilder
            .setHideActionBar(false)
                .setHideStatusBar(false)
                .setNeedLockFull(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(true)
                .setLockLand(false)
                .setHideKey(false)
            .setVideoAllCallBack(new VideoCallbackAdapter() {
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // When a video ends, all playback state is released and the whole list is
                    // rebound, so no row keeps showing a player.
                    PlaybackState.releaseAll();
                    smallVideoHelper.releaseVideoPlayer();
                    smallVideoHelper.getPlayPosition();
                    recyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // 全屏时隐藏返回按钮
                    smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {
                    super.onQuitSmallWidget(url, objects);
                    // 大于等于0说明有播放
                    if (smallVideoHelper.getPlayPosition() >= 0) {
                        // 当前播放的位置
                        int position = smallVideoHelper.getPlayPosition();
                        // 对应的播放列表TAG
                        if (smallVideoHelper.getPlayTAG().equals("PracticeClazzRecyclerViewHolder")) {
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                smallVideoHelper.releaseVideoPlayer();
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        // The helper takes its options and the callbacks above from this builder.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
    }

    /**
     * Shows the spinner before the request starts. The success callback or the one-argument
     * failure callback hides it again. The refresh flag is passed straight to loadGuide.
     */
    private void launchHttpRequest(final boolean refresh) {
        recyclerView.setRefreshing(true);
        mineRequest.loadGuide(refresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_practice_clazz_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 状态栏使用浅色模式
        View decorView = getWindow().getDecorView();
        // OR-ing keeps every visibility flag already set and only adds the light status bar flag,
        // which draws dark icons on a light bar.
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        mineRequest = new KalleTeacherMineRequest(this);
        mineRequest.setResponseListener(this);

        // Order matters: the request must exist before initRecyclerView reads its practice list,
        // and the video helper must exist before the adapter receives it.
        initVideoPlayer();
        initRecyclerView();

        // First load on creation, run as a full refresh.
        launchHttpRequest(true);
    }

    @Override
    public void onDestroy() {
        // Playback is released before super.onDestroy, so no player is left running past the
        // activity.
        PlaybackState.releaseAll();
        smallVideoHelper.releaseVideoPlayer();
        super.onDestroy();
    }

    @Override
    public void onHttpFailed(int requestId) {
        // Only this failure variant stops the spinner; the other HTTP callbacks here do nothing.
        recyclerView.setRefreshing(false);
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
    public void onHttpSucceed(int requestId) {
        // 通知发生改变了
        recyclerViewAdapter.notifyDataSetChanged();
        // Ends the spinner that launchHttpRequest started, after the adapter has rebound its rows.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases; release happens in onDestroy or when the playing row leaves
        // the screen.
        PlaybackState.pauseAll();
    }

    /**
     * Reload the guide list.
     */
    private void reloadGuideList() {
        launchHttpRequest(true);
    }

    /**
     * Reload the guide data.
     *
     * @param activity The target activity to do the update.
     */
    public static void reloadGuides(TeacherGuideListActivity activity) {
        // Static entry point that triggers a full reload on the given instance.
        activity.reloadGuideList();
    }
}
