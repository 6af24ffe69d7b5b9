/*
 * Shows a student's practice timeline as a pull-to-refresh, load-more list whose rows can play
 * video inline, with a segment header above it. The hosting activity supplies all data through
 * HomeDataAccess. fetchRefresh registers this fragment on EventBus and asks the activity to load.
 * The result comes back as a StudentEventData in onMoonEvent on the main thread, which redraws the
 * adapter, stops the spinners and decides whether load-more stays armed. One GSYVideoHelper is
 * shared with the adapter, and scroll tracking releases playback once the playing row leaves the
 * visible range. onViewCreated must build the views before the video helper, because the helper is
 * handed to the adapter that initializeView creates.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import player.PlaybackState;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.adapter.main.StudentPracticeTimelineRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentEventData;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.base.HomeDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.view.CustomLinearLayout;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import video.VideoCallbackAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentFragmentHomePractice extends BaseHomeFragment {
    private static final String TAG = StudentFragmentHomePractice.class.getSimpleName();

    /**
     * Minimum vertical travel, in view pixels, between the gesture's down event and the current
     * event before onScroll or onFling treat it as a swipe. For example, down at y=300 and now at
     * y=285 gives 300-285=15, which is more than 10, so it counts as an upward swipe.
     */
    private static final float FLIP_DISTANCE = 10;
    // recyclerview
    private SuperRecyclerView recyclerView;
    /**
     * Created in initializeView and given the shared video helper in initializeVideoPlayer, so it
     * must exist before initializeVideoPlayer runs.
     */
    private StudentPracticeTimelineRecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    // animation
    private boolean isAnimating = false;
    // video
    private FrameLayout videoFullContainer;
    /**
     * One helper and player serve the whole list; its play position is compared against
     * firstVisibleItem and lastVisibleItem to decide when to release playback.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Rewritten on every scroll event in onScrolled; both stay 0 until the list first scrolls, and
     * onQuitSmallWidget reads them.
     */
    private int firstVisibleItem, lastVisibleItem;

    private GestureDetector gestureDetector;
    private CustomLinearLayout segmentLayout;
    private SegmentView segmentView;

    /**
     * Natural height of segmentLayout, measured without parent constraints on every onResume.
     */
    private int segmentLayoutHeight;
    private StudentPractice currentPractice;

    /**
     * 收起动画，结束后隐藏view
     *
     * @param v 收起的view
     */
    private void animateClose(final View v) {
        // Shrinks from the current laid-out height to 0; GONE is applied only at the end so the
        // view stays in the layout while it shrinks.
        ValueAnimator animator = createDropAnimator(v, v.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    private void animateOpen(View v, int height) {
        // Made visible before the animator starts so the growing height is drawn from the first
        // frame; height is the target, e.g. segmentLayoutHeight.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each frame writes the animated int into the layout params' height and sets the params
        // back, which makes the view lay out again at the new height. The animator keeps the
        // ValueAnimator default duration.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = value;
            v.setLayoutParams(layoutParams);
        });
        return animator;
    }

    // fetch
    private void fetchMore() {
        // The hosting activity must implement HomeDataAccess, or the cast throws; getActivity() is
        // null once the fragment is detached, and then nothing is fetched.
        HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (dataAccess == null) {
            return;
        }
        // A further page is requested only while the activity reports that more practices remain.
        if (dataAccess.studentHasMorePractice()) {
            dataAccess.studentLoadMorePractice();
        }
    }

    private void fetchRefresh() {
        // The pull-to-refresh path passes true as the show flag to studentLoadPractice, while
        // onResume passes false.
        fetchRefresh(true);
    }

    // initialize
    private void getViewMeasureHeight() {
        // UNSPECIFIED with size 0 lets segmentLayout report its natural size whatever its parent
        // allows, so the height is known even while it is collapsed or hidden.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        segmentLayout.measure(w, h);
        segmentLayoutHeight = segmentLayout.getMeasuredHeight();
    }

    private void initializeVideoPlayer() {
        smallVideoHelper = new GSYVideoHelper(getContext(), new NormalGSYVideoPlayer(getContext()));
        smallVideoHelper.setFullViewContainer(videoFullContainer);
        // The back button is hidden in the list, and onEnterFullscreen hides it again for the
        // full-screen player.
        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);

        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setHideActionBar(false)
                .setHideStatusBar(false)
                .setNeedLockFull(false)
                .setRotateViewAuto(false)
                .setCacheWithPlay(true)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(true)
                .setLockLand(false)
                .setHideKey(false)
                .setVideoAllCallBack(new VideoCallbackAdapter() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Leaves full screen before releasing, so the player is taken out of
                        // videoFullContainer before it is torn down.
                        smallVideoHelper.backFromFull();
                        smallVideoHelper.releaseVideoPlayer();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                    }

                    // Acts only when something is playing (a position of 0 or more) and the play
                    // tag equals the fixed string checked below. In that case it releases the
                    // player if the playing row is outside the last recorded visible range, then
                    // rebinds every row.
                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        //大于等于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("PracticeMainRecyclerViewHolder")) {
                            //当前播放的位置
                            int position = smallVideoHelper.getPlayPosition();
                            //不可视的是时候
                            if ((position < firstVisibleItem || position > lastVisibleItem)) {
                                //释放掉视频
                                smallVideoHelper.releaseVideoPlayer();
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }
                });
        // The same builder is set on the helper and handed with it to the adapter, so rows start
        // playback with these options.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        recyclerViewAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
    }

    private void initializeView(View view, Bundle savedInstanceState) {
        // Returns before any view is looked up when detached, so recyclerViewAdapter stays null in
        // that case.
        HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (dataAccess == null) {
            return;
        }
        videoFullContainer = view.findViewById(R.id.home_practice_video_full_container);
        recyclerView = view.findViewById(R.id.home_practice_recycler_view);
        // The adapter reads its rows from the data request object that the activity owns, so the
        // list shows whatever the activity has loaded.
        recyclerViewAdapter = new StudentPracticeTimelineRecyclerViewAdapter(getContext(), dataAccess.getStudentDataRequest());
        // LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Stretches the load-more progress view to the full list width.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Row taps go to PracticeClickListener, which only reacts to the delete view inside video
        // rows.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(this, recyclerView.getRecyclerView()));
        // other
        refreshListener = () -> refreshPractices(this);
        recyclerView.setRefreshListener(refreshListener);
        // Only scroll and fling react. Events arrive through forwardTouch, which passes every
        // event regardless of what onDown returns.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector never saw the down event of this gesture; such
                // events are ignored.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float y1 = e1.getY();
                float y2 = e2.getY();
                // Compares the total displacement since the down event, not the per-event
                // distanceY. For example, down at y=400 and now at y=420 gives y2-y1=20, which is
                // more than 10, so toggleSegmentLayout(false) runs. A drift within ±10 px does
                // nothing.
                if (y1 - y2 > FLIP_DISTANCE) {
                    toggleSegmentLayout(true);
                    return true;
                }
                if (y2 - y1 > FLIP_DISTANCE) {
                    toggleSegmentLayout(false);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Same rule as onScroll, applied when the finger lifts with velocity.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float y1 = e1.getY();
                float y2 = e2.getY();
                if (y1 - y2 > FLIP_DISTANCE) {
                    toggleSegmentLayout(true);
                    return true;
                }
                if (y2 - y1 > FLIP_DISTANCE) {
                    toggleSegmentLayout(false);
                    return true;
                }
                return false;
            }
        });
        // forwardTouch always returns false, so the list still handles the touch and scrolls
        // normally.
        recyclerView.setOnTouchListener((v, event) -> forwardTouch(this, v, event));
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are LinearLayoutManager adapter positions; they are
                // RecyclerView.NO_POSITION (-1) while the list shows no items.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    int position = smallVideoHelper.getPlayPosition();
                    // For example, with rows 3..7 visible and row 9 playing, 9 > 7, so all
                    // playback state and the player are released and only row 9 is rebound.
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        recyclerViewAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }


    /**
     * The position is captured when the tap is handled. The deletion result comes back later as a
     * practice_delete event, which onMoonEvent handles by redrawing the list.
     */
    public void deleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);// set cancelabled
        builder.setTitle(R.string.alert_dialog_delete_practice_title);
        builder.setMessage("您确定要删除练习视频吗？");
        builder.setPositiveButton(R.string.alert_dialog_delete_practice_positive, (dialog, which) -> {
            HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
            if (dataAccess == null) {
                return;
            }
            dataAccess.studentDeletePractice(position);
        });
        // The cancel button only dismisses, through a static method reference.
        builder.setNegativeButton(R.string.string_cancel, StudentFragmentHomePractice::dismissDialog);
        builder.show();
    }

    /**
     * Receives events only after fetchRefresh has registered the fragment; ThreadMode.MAIN makes
     * it safe to touch views here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StudentEventData event) {
        if (event.getType() == StudentEventData.EventType.network_done) {
            // Load and delete both end the same way: redraw all rows, stop the pull spinner and
            // hide the load-more spinner.
            if (event.getRequestType() == CONST.HttpRequestType.practice_load || event.getRequestType() == CONST.HttpRequestType.practice_delete) {
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();
                HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
                if (dataAccess == null) {
                    return;
                }
                // With no more data the load-more listener is removed so scrolling to the end does
                // nothing. Otherwise it is re-attached with a threshold of one item left, routed
                // through loadMoreOnEvent to fetchMore.
                boolean hasMore = dataAccess.studentHasMorePractice();
                if (!hasMore) {
                    recyclerView.onMoreListener = null;
                } else {
                    recyclerView.onMoreListener = (overallCount, itemsBefore, lastVisible) -> loadMoreOnEvent(this, overallCount, itemsBefore, lastVisible);
                    recyclerView.itemLeftToLoadMore = 1;
                }
            } else if (event.getRequestType() == CONST.HttpRequestType.practice_upload) {
            }
        }
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // The default view-model factory receives no creation extras, so no saved-state or
        // application entries reach view models made for this fragment.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.student_fragment_home_practice, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the shared player's recorded play position to 0 and pauses every player tracked
        // by PlaybackState before the fragment leaves the screen.
        smallVideoHelper.getGsyVideoPlayer().setPlayPosition(0);
        PlaybackState.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is measured again on each resume. A second later toggleSegmentLayout(false)
        // runs, as after a downward swipe, and the list is reloaded with show=false.
        getViewMeasureHeight();
        recyclerView.postDelayed(() -> toggleSegmentLayout(false), 1000);
        fetchRefresh(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Segment items are set first, then initializeView builds the list and adapter, then
        // initializeVideoPlayer attaches the helper to that adapter.
        super.onViewCreated(view, savedInstanceState);
        // segment
        segmentLayout = view.findViewById(R.id.home_practice_segment_layout);
        segmentView = view.findViewById(R.id.home_practice_segment);
        ArrayList<SegmentItem> items = new ArrayList<>();
        items.add(new SegmentItem("全部"));
        items.add(new SegmentItem("示范"));
        items.add(new SegmentItem("待指导"));
        items.add(new SegmentItem("已指导"));
        segmentView.setItems(items);
        initializeView(view, savedInstanceState);
        // video
        initializeVideoPlayer();
    }

    private void fetchRefresh(boolean show) {
        HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (dataAccess == null) {
            return;
        }
        // Turns the pull spinner on for programmatic refreshes too; onMoonEvent turns it off when
        // the request completes.
        if (!recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }
        // The isRegistered guard is needed because this runs on every refresh and EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataAccess.studentLoadPractice(show);
    }

    /**
     * Holds the fragment and list only through weak references, so the touch listener attached to
     * the list does not keep the fragment alive by itself.
     */
    public static class PracticeClickListener extends RecyclerViewItemClickListener {
        private WeakReference<StudentFragmentHomePractice> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public PracticeClickListener(StudentFragmentHomePractice fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<StudentFragmentHomePractice>(fragment);
            recyclerViewReference = new WeakReference<RecyclerView>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            StudentFragmentHomePractice f = fragmentWeakReference.get();
            // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating.
            int position = vh.getAdapterPosition();

            // Only video rows are handled. The holder hit-tests the tap at (x, y), and only a hit
            // on the delete view opens the confirmation dialog.
            if (vh instanceof StudentPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder) {
                RecyclerView recyclerView = recyclerViewReference.get();
                View item = ((StudentPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder) vh).getHitView(recyclerView, x, y);
                if (item != null && item.getId() == R.id.student_item_main_practice_timeline_delete) {
                    f.deleteDialog(position);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

    /**
     * Feeds every list touch event to the fragment's gesture detector and returns false, so the
     * event is never consumed here.
     */
    public static boolean forwardTouch(StudentFragmentHomePractice fragment, View v, MotionEvent ev) {
        fragment.gestureDetector.onTouchEvent(ev);
        return false;
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void refreshPractices(StudentFragmentHomePractice fragment) {
        fragment.fetchRefresh();
    }

    public static void resetSegmentLayout(StudentFragmentHomePractice fragment) {
        fragment.toggleSegmentLayout(false);
    }

    /**
     * The paging arguments are ignored; fetchMore checks with the activity whether another page
     * exists.
     */
    public static void loadMoreOnEvent(StudentFragmentHomePractice fragment, int totalItemsCount, int maxLastVisiblePosition, int current_Page) {
        fragment.fetchMore();
    }

    /**
     * Takes no arguments; all data comes from the hosting activity at runtime.
     */
    public static StudentFragmentHomePractice newInstance() {
        return new StudentFragmentHomePractice();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so onMoonEvent no longer runs once recyclerView
        // is gone; registration happens again on the next fetchRefresh.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // segment
    private void toggleSegmentLayout(boolean isExpand) {

    }
}
