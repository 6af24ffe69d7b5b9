/*
 * Shows a pull-to-refresh list of practice entries loaded from the server, where rows can play
 * video through one shared GSYVideoHelper. onCreate creates practicePage, then builds the list,
 * then the refresh layout, then the video helper; the helper comes after the adapter because it is
 * handed to it. The refresh lambda goes through dispatchRefresh and handleRefresh to fetchData,
 * which writes into the content list the adapter was built on and then notifies it. Scrolling
 * records the visible range so that a video scrolled out of view is released and its row redrawn.
 */
package com.fenrarex.musicroom.ui2.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import player.PlaybackState;

import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui2.bean.JavaPage;
import com.fenrarex.musicroom.ui2.bean.StudentPractice;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.StudentExcellentRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.PracticeResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import callback.VideoCallbackAdapter;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.functions.Functions;

public class StudentExcellentActivity extends RxBaseActivity {
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private StudentExcellentRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Single player helper shared with the adapter; its play position is checked for >= 0 before
     * use, so a negative value is treated as nothing playing.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Holds paging fields and the content list; the adapter is given this same list in
     * initRecyclerView, so fetchData changes it in place and then notifies.
     */
    private JavaPage<StudentPractice> practicePage;

    /**
     * Must run after practicePage is created, since the adapter takes its content list here.
     */
    private void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerViewAdapter = new StudentExcellentRecyclerViewAdapter(StudentExcellentActivity.this, practicePage.getContent());
        final RecyclerView recyclerView = findViewById(R.id.student_fragment_excellent_RecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.recyclerViewAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The visible range is kept in fields so onQuitSmallWidget can reuse the values
                // from the last scroll.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    // Example: with rows 3 to 7 visible and a video playing at row 9, playback and
                    // the player are released and row 9 is redrawn in its idle state.
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        recyclerViewAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void initRefreshLayout() {
        this.refreshLayout = findViewById(R.id.student_fragment_excellent_RefreshLayout);
        // The lambda stored here passes this activity and its argument to dispatchRefresh, which
        // ends in fetchData.
        this.refreshLayout.l0 = r -> dispatchRefresh(StudentExcellentActivity.this, r);
        this.refreshLayout.r();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initVideoPlayer() {
        // Needs recyclerViewAdapter already built, because the end of this method passes the
        // helper and builder to it.
        this.smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        //手动赋值
        this.smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
        //配置
        this.gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        this.gsySmallVideoHelperBuilder
                .setHideActionBar(false) //隐藏 Actionbar
                .setHideStatusBar(false) //隐藏 StatusBar
                .setNeedLockFull(false) //可全屏锁
                .setCacheWithPlay(true) //边播边缓存
                .setRotateViewAuto(false) //横屏
                .setAutoFullWithSize(false) //横屏选择黑色像素边条
                .setShowFullAnimation(true)
                .setLockLand(false)
                .setHideKey(false)
                //设置回调
                .setVideoAllCallBack(new VideoCallbackAdapter() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // The back button is hidden again on each fullscreen entry, matching the
                        // hiding done right after the player was created.
                        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // On completion playback and the player are released and the whole list is
                        // redrawn rather than a single row.
                        PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        smallVideoHelper.getPlayPosition();
                        recyclerViewAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        if (smallVideoHelper.getPlayPosition() >= 0) {
                            // Acts only when the play tag equals this holder tag string, then
                            // applies the same visible-range test as onScrolled, using the range
                            // stored by the last scroll.
                            if (smallVideoHelper.getPlayTAG().equals("PracticeClazzRecyclerViewHolder")) {
                                int position = smallVideoHelper.getPlayPosition();
                                if (position < firstVisibleItem || position > lastVisibleItem) {
                                    smallVideoHelper.releaseVideoPlayer();
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
        // The configured builder is attached to the helper, and then both are handed to the
        // adapter so it shares this helper and its options.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        //将小视频控制帮助类传入到Adapter的内部
        recyclerViewAdapter.setVideoHelper(this.smallVideoHelper, this.gsySmallVideoHelperBuilder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.student_fragment_excellent);

        // Page index is set to 1 here; fetchData sends whatever value it holds.
        this.pageIndex = 1;//第一页数据
        // Created before initRecyclerView because the adapter is built from its content list.
        this.practicePage = new JavaPage<>();

        // Order matters: the adapter must exist before initVideoPlayer hands it the helper.
        initRecyclerView();
        initRefreshLayout();
        initVideoPlayer();
    }

    @Override
    public void onDestroy() {
        // Releases playback and the helper's player before the activity is torn down, so no video
        // keeps playing after the screen is gone.
        PlaybackState.releaseAll();
        smallVideoHelper.releaseVideoPlayer();
        super.onDestroy();
    }

    /**
     * Last visible range from onScrolled; both are 0 until the first scroll.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int pageIndex;

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback without releasing the player, which is released in onDestroy.
        PlaybackState.pause();
    }

    private Observable<PracticeResponseData> getExcellentPracticesObservable() {
        // Requests the page at pageIndex for the child id in MusicApp.selectedChildId; the
        // identity map leaves items unchanged.
        return RetrofitGenerator.getApiSerVice().loadExcellentPractices(this.pageIndex, MusicApp.selectedChildId)
                .map(Functions.identity());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        // Schedulers come from RxUtil with this activity and true, and results are delivered on
        // the Android main thread so the adapter can be updated directly.
        this.getExcellentPracticesObservable()
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResponseObserver<PracticeResponseData>() {

                            @Override
                            public void onSuccess(PracticeResponseData practiceResponseData) {
                                /** 首页数据 */
                                if (practiceResponseData.getPractices().getNumber() == 0) {
                                    // A page number of 0 marks the first page: paging fields are
                                    // copied and old content cleared; any other page is only
                                    // appended. Example: page 0 with 10 items replaces the list,
                                    // then page 1 with 10 more makes 20.
                                    practicePage.setNumber(practiceResponseData.getPractices().getNumber());
                                    practicePage.setSize(practiceResponseData.getPractices().getSize());
                                    practicePage.setTotalPages(practiceResponseData.getPractices().getTotalPages());
                                    practicePage.setTotalElements(practiceResponseData.getPractices().getTotalElements());
                                    practicePage.getContent().clear();
                                }
                                // Appends to the list the adapter shares, then redraws all rows.
                                practicePage.getContent().addAll(practiceResponseData.getPractices().getContent());
                                recyclerViewAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                refreshLayout.t();
                            }
                        }
                );
    }

    /**
     * The refresh layout argument is unused; every refresh just calls fetchData.
     */
    private void handleRefresh(u9.i_2 refreshLayout) {
        fetchData();
    }

    /**
     * Static bridge used by the refresh lambda in initRefreshLayout to reach the private
     * handleRefresh.
     */
    public static void dispatchRefresh(StudentExcellentActivity activity, u9.i_2 refreshLayout) {
        activity.handleRefresh(refreshLayout);
    }
}
