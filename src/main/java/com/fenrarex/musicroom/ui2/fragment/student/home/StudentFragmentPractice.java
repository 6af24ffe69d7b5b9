/*
 * Shows a student's practices in a RecyclerView with pull-to-refresh, a collapsible filter bar and
 * inline small-video playback. initView builds the segment bar, the video helper, the list and
 * then the refresh layout, in that order because the adapter is handed the video helper and
 * builder when it is built. A refresh (started on resume when the list is empty, or after a filter
 * choice) loads a page for the current filter and selected child: a server page number of 0
 * replaces the content and any other number appends to it. Deleting goes through a confirmation
 * dialog, then an API call, then removal of the row; scrolling releases the player once its row
 * leaves view.
 */
package com.fenrarex.musicroom.ui2.fragment.student.home;

import player.PlaybackState;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.JavaPage;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.fenrarex.musicroom.ui2.bean.StudentPractice;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.StudentPracticeRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.PracticeResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import callback.VideoCallbackAdapter;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.internal.functions.Functions;

public class StudentFragmentPractice extends RxFragmentBase {
    private static final String DIALOG_TAG = "SectionItemInfoDialogTag";

    /**
     * Page requested from the API; initView sets it to 1 and getPracticesObservable sends it.
     */
    private int pageIndex;
    /**
     * Current list filter, picked by segment position and sent to the API as its toString() name;
     * reset to all in initView.
     */
    private CONST.PracticeFilter filter;
    private StudentPracticeRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Paging metadata plus the content list; the adapter is given getContent() at construction,
     * and this class edits that list in place and then notifies the adapter.
     */
    private JavaPage<StudentPractice> practicePage;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout segmentLayout;

    /**
     * Natural height of the segment bar, measured in onResume and used as the target of the open
     * animation.
     */
    private int segmentLayoutHeight;
    /**
     * True while an open or close animation runs; toggleSegmentLayout ignores requests until
     * onAnimationEnd clears it, so a second toggle can't start mid-animation.
     */
    private boolean segmentAnimating = false;


    /**
     * Refreshed on every scroll; the scroll listener and onQuitSmallWidget compare the playing
     * position against this range.
     */
    private int firstVisibleItem, lastVisibleItem;    //当前视区内的第一项

    //小视频
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;//小视频配置
    private GSYVideoHelper smallVideoHelper;          //小视频帮助类

    @Override
    public int getLayout() {
        return R.layout.student_fragment_practice_layout;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Starts each new view from a clean state: filter all, an empty page and page 1.
        filter = CONST.PracticeFilter.all;
        practicePage = new JavaPage<>();
        pageIndex = 1;

        Toolbar toolbar = rootView.findViewById(R.id.student_practice_tool_bar);
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        StatusBarUtil.setMargin(getContext(), rootView.findViewById(R.id.student_practice_user_layout));
        AppBarLayout appBarLayout = rootView.findViewById(R.id.student_practice_app_bar_layout);
        appBarLayout.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.appbar_elevation));

        // initVideoPlayer must run before initRecyclerView, which passes smallVideoHelper and its
        // builder into the adapter.
        initSegmentView(rootView);

        initVideoPlayer();

        initRecyclerView(rootView);

        initRefreshLayout(rootView);

    }

    /**
     * Stops playback and releases the helper's player before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        /**释放小视频**/
        PlaybackState.stop();
        smallVideoHelper.releaseVideoPlayer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("HomeFragment", "onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("HomeFragment", "onResume");

        // Measured here so segmentLayoutHeight holds a value before the bar is first opened.
        getViewMeasureHeight();

        // Loads only when nothing is shown yet; autoRefresh fires the refresh listener, which
        // calls fetchData. Coming back to a filled list keeps it as it is.
        if (practicePage.getContent().isEmpty()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * UNSPECIFIED specs of size 0 let the bar report the height its content wants, independent of
     * the fixed height the animations leave in its layout params.
     */
    private void getViewMeasureHeight() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        segmentLayout.measure(widthSpec, heightSpec);
        segmentLayoutHeight = segmentLayout.getMeasuredHeight();
    }

    /**
     * Builds the four filter tabs; their order defines the positions handled in onItemClick below.
     */
    private void initSegmentView(View rootView) {
        ((ImageButton) rootView.findViewById(R.id.student_practice_segment_button))
                .setOnClickListener(this::onSegmentButtonClick);
        segmentLayout = rootView.findViewById(R.id.student_practice_segment_layout);
        SegmentView segmentView = rootView.findViewById(R.id.student_practice_segment_view);
        ArrayList<SegmentItem> items = new ArrayList<>();
        items.add(new SegmentItem("全部"));
        items.add(new SegmentItem("示范"));
        items.add(new SegmentItem("待指导"));
        items.add(new SegmentItem("已指导"));
        segmentView.setItems(items);

        segmentView.setOnSegmentItemClickListener(new SegmentView.OnSegmentItemClickListener() {
            @Override
            public void onItemClick(SegmentItem item, int position) {
                // Position maps to filter as 0 all, 1 example, 2 practice, 3 guided; any other
                // position keeps the previous filter but still refreshes.
                if (position == 0) {
                    filter = CONST.PracticeFilter.all;
                } else if (position == 1) {
                    filter = CONST.PracticeFilter.example;
                } else if (position == 2) {
                    filter = CONST.PracticeFilter.practice;
                } else if (position == 3) {
                    filter = CONST.PracticeFilter.guided;
                }
                // Reloads with the new filter; fetchData's onFinish then collapses the segment
                // bar.
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Opens the bar when it is GONE and closes it otherwise.
     */
    private void toggleSegmentLayout() {
        toggleSegmentLayout(segmentLayout.getVisibility() == View.GONE);
    }

    /**
     * open=true acts only on a GONE bar and false only on a VISIBLE one, so repeating a call does
     * nothing; the flag is set before the animation starts so it covers the whole run.
     */
    private void toggleSegmentLayout(boolean open) {
        if (segmentAnimating) return;
        if (open) {
            if (segmentLayout.getVisibility() == View.GONE) {
                segmentAnimating = true;
                segmentOpen(segmentLayout, segmentLayoutHeight);
            }
        } else {
            if (segmentLayout.getVisibility() == View.VISIBLE) {
                segmentAnimating = true;
                segmentClose(segmentLayout);
            }
        }
    }

    /**
     * Creates one shared small-video helper and its option builder; list rows play through this
     * single player.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initVideoPlayer() {
        /**小视频助手**/
        smallVideoHelper = new GSYVideoHelper(getContext(), new NormalGSYVideoPlayer(getContext()));
        //小窗口显示
        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Keeps action and status bars, turns off auto rotation and landscape lock, caches while
        // playing and animates the switch to full screen.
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
                        // When a video ends, playback state is stopped and the player released,
                        // and a full notify redraws rows without it.
                        super.onAutoComplete(url, objects);
                        PlaybackState.stop();
                        smallVideoHelper.releaseVideoPlayer();
                        smallVideoHelper.getPlayPosition();
                        recyclerViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        // Acts only when a row is playing and the play tag matches the holder tag:
                        // if the small window closes while that row is outside
                        // firstVisibleItem..lastVisibleItem (say position 12 with 3..8 visible),
                        // the player is released and the list redrawn.
                        if (smallVideoHelper.getPlayPosition() >= 0) {
                            String tName = "PracticeClazzRecyclerViewHolder";
                            if (smallVideoHelper.getPlayTAG().equals(tName)) {
                                int position = smallVideoHelper.getPlayPosition();
                                if ((position < firstVisibleItem) || (position > lastVisibleItem)) {
                                    smallVideoHelper.releaseVideoPlayer();
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }
                });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
    }

    /**
     * The refresh listener is the only caller of fetchData.
     */
    private void initRefreshLayout(View rootView) {
        refreshLayout = rootView.findViewById(R.id.student_practice_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    private void initRecyclerView(View rootView) {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewAdapter = new StudentPracticeRecyclerViewAdapter(getContext(), practicePage.getContent());
        recyclerViewAdapter.setVideoHelper(
                smallVideoHelper,
                gsySmallVideoHelperBuilder
        );

        RecyclerView recyclerView = rootView.findViewById(R.id.student_practice_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Item touches arrive with x and y so the listener can tell which child view was tapped.
        recyclerView.addOnItemTouchListener(new PracticeItemClickListener(this, recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // A non-negative play position marks a playing row; once it scrolls out of range
                // (position 2 with 5..11 visible), playback stops, the player is released and only
                // that row is rebound.
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    int position = smallVideoHelper.getPlayPosition();
                    if ((position < firstVisibleItem) || (position > lastVisibleItem)) {
                        PlaybackState.stop();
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

    private void onSegmentButtonClick(View view) {
        toggleSegmentLayout();
    }

    /**
     * Static class holding only weak references, so the touch listener keeps neither the fragment
     * nor the RecyclerView alive; it starts the delete flow when the tapped child is the delete
     * text.
     */
    public static class PracticeItemClickListener extends RecyclerViewItemClickListener {

        private final WeakReference<StudentFragmentPractice> fragmentWeakReference;
        private final WeakReference<RecyclerView> recyclerViewReference;

        public PracticeItemClickListener(StudentFragmentPractice fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            final StudentFragmentPractice fragment = fragmentWeakReference.get();
            final RecyclerView recyclerView = recyclerViewReference.get();
            // Position is read from the holder before the type check; holders of other types are
            // ignored.
            int holderPosition = vh.getAbsoluteAdapterPosition();
            if (!(vh instanceof StudentPracticeRecyclerViewAdapter.StudentPracticeHolder)) {
                return;
            }
            StudentPracticeRecyclerViewAdapter.StudentPracticeHolder holder =
                    (StudentPracticeRecyclerViewAdapter.StudentPracticeHolder) vh;
            // Resolves which view inside the row lies under the touch point.
            View hitView = holder.getHitView(recyclerView, x, y);
            if (hitView.getId() == R.id.delete_text) {
                fragment.launchDeleteExample(holderPosition);
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {
        }
    }

    /**
     * Returns when the fragment has no context. The practice is read at launch so its id is fixed
     * before the dialog, while the position is carried through for removal after the server
     * confirms.
     */
    private void launchDeleteExample(int position) {
        if (getContext() == null) return;
        final StudentPractice practice = practicePage.getContent().get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setMessage("您确定要删除您的练习吗？");
        // Cancel only closes the dialog; nothing is sent.
        builder.setNegativeButton("取消", StudentFragmentPractice::dismissDeleteDialog);
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            deletePractice(practice.getPracticeId(), position);
        });
        builder.show();
    }

    /**
     * Sends the delete through the shared scheduler helper and handles the result on the main
     * thread; on success it shows a toast, removes the row at the captured position and redraws
     * the list.
     */
    private void deletePractice(String practiceId, int position) {
        deletePracticeObservable(practiceId)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PracticeItem>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends any refresh indicator once the delete call finishes.
                        refreshLayout.finishRefresh();
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(PracticeItem practiceItem) {
                        ToastUtil.show("删除成功");
                        practicePage.getContent().remove(position);
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * map(identity) passes each item through unchanged, yielding the response as an Observable of
     * PracticeItem.
     */
    private Observable<PracticeItem> deletePracticeObservable(String practiceId) {
        return RetrofitGenerator
                .getApiSerVice()
                .deletePractice(practiceId)
                .map(Functions.identity());
    }

    /**
     * The passed layout is not used; each refresh simply loads the current page.
     */
    private void onRefreshRequested(u9.i_2 refreshLayout) {
        fetchData();
    }

    /**
     * Loads the current page; onFinish ends the refresh indicator and collapses the segment bar.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        getPracticesObservable()
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PracticeResponseData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishRefresh();
                        toggleSegmentLayout(false);
                    }

                    @Override
                    public void onSuccess(PracticeResponseData practiceResponseData) {
                        // Server page 0 starts a fresh list: its metadata is copied and old
                        // content cleared. Other pages only append, e.g. page 0 with 10 items
                        // leaves 10 rows and page 1 adds its items after them.
                        if (practiceResponseData.getPractices().getNumber() == 0) {
                            practicePage.setNumber(practiceResponseData.getPractices().getNumber());
                            practicePage.setSize(practiceResponseData.getPractices().getSize());
                            practicePage.setTotalPages(practiceResponseData.getPractices().getTotalPages());
                            practicePage.setTotalElements(practiceResponseData.getPractices().getTotalElements());
                            practicePage.getContent().clear();
                        }
                        practicePage.getContent().addAll(practiceResponseData.getPractices().getContent());
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Query arguments are the page index, MusicApp.selectedChildId and the filter's toString()
     * name.
     */
    private Observable<PracticeResponseData> getPracticesObservable() {
        return RetrofitGenerator
                .getApiSerVice()
                .loadPractices(
                        pageIndex,
                        MusicApp.selectedChildId,
                        filter.toString())
                .map(Functions.identity());
    }

    /**
     * Height is set to 0 before the bar is made VISIBLE, so it never appears at full height; it
     * then grows to targetHeight over 200 ms and keeps that fixed height after the end.
     */
    private void segmentOpen(final View v, int targetHeight) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = 0;
        v.setLayoutParams(layoutParams);
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = createDropAnimator(v, 0, targetHeight);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                StudentFragmentPractice.this.segmentAnimating = false;
            }
        });
        valueAnimator.start();
    }

    /**
     * Shrinks from the bar's current drawn height to 0 and only then sets GONE, so the bar stays
     * visible while it collapses.
     */
    private void segmentClose(final View v) {
        int finalHeight = v.getHeight();
        ValueAnimator valueAnimator = createDropAnimator(v, finalHeight, 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                v.setVisibility(View.GONE);
                StudentFragmentPractice.this.segmentAnimating = false;
            }
        });
        valueAnimator.start();
    }

    /**
     * 200 ms integer animator whose every frame writes the current value into the view's layout
     * height.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setAnimatedHeight(v, animation));
        return animator;
    }


    /**
     * Static forwarders let code outside the class call the private click and refresh handlers
     * with an explicit fragment.
     */
    public static void onSegmentButtonClick(StudentFragmentPractice dispatcher, View view) {
        dispatcher.onSegmentButtonClick(view);
    }

    public static void onRefreshRequested(StudentFragmentPractice dispatcher, u9.i_2 view) {
        dispatcher.onRefreshRequested(view);
    }

    public static void setAnimatedHeight(View v, ValueAnimator valueAnimator) {
        // The cast is valid because createDropAnimator builds the animator with ofInt;
        // setLayoutParams makes the view resize on each frame.
        int newHeight = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = newHeight;
        v.setLayoutParams(layoutParams);
    }

    /**
     * Signature matches DialogInterface.OnClickListener so it can be passed as the negative
     * button's method reference.
     */
    public static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
