/*
 * Lists a teacher's students as expandable groups with their practice submissions as child rows,
 * filtered by a three-way segment bar and refreshed by swipe or by load-more. The host activity
 * does the loading through HomeDataAccess, and results come back as TeacherEventData on the
 * EventBus, where onMoonEvent updates the adapter, stops the spinners and sets or clears the
 * load-more listener. Vertical drags over the list, seen by a GestureDetector, slide the segment
 * bar open or shut with a height animation guarded by isAnimating. One GSYVideoHelper plays videos
 * inside list rows and is released when the playing row leaves the visible range.
 * PracticeClickListener hit-tests taps on rows and opens guidance, example upload, comment,
 * recommend or dialer screens, or asks before deleting an example.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.teacher.TeacherCommentActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherGuidanceActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherRecommendActivity;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.base.HomeDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.main.ExpandablePracticeRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import adapters.ArrayWheelAdapter;

import callback.VideoCallbackAdapter;

import options.OptionsPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import playback.PlaybackState;

import wheels.WheelPicker;

/**
 * Also registered as the expandable manager's expand and collapse listener and as the wait
 * dialog's cancel listener; the collapse, cancel and click callbacks have empty bodies.
 */
public class TeacherFragmentHomeGuidance extends BaseHomeFragment implements RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener, View.OnClickListener, DialogInterface.OnCancelListener {
    private static final String TAG = "TeacherFragmentHomeGuidance";
    /**
     * Assigned in initializeView and handed to the list, so a swipe-down runs refreshOnInit.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Bundle key for the expandable manager's saved state. onSaveInstanceState writes it and
     * initializeView reads it, so expanded groups survive recreation.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    private SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    /**
     * This adapter is the one actually set on the list. It wraps recyclerViewAdapter so that flat
     * positions map to group and child positions, and onDestroyView releases it with
     * WrapperAdapterUtils.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private ExpandablePracticeRecyclerViewAdapter recyclerViewAdapter;

    /**
     * The first and last flat adapter positions on screen, updated on every scroll. Both
     * video-release checks compare the playing position against this range.
     */
    private int firstVisibleItem, lastVisibleItem;

    private LinearLayout segmentLayout;
    private SegmentView segmentView;
    /**
     * Passed to every load and load-more request so the host returns matching pages. onCreateView
     * resets it to all, and a segment tap changes it.
     */
    private CONST.PracticeFilter filter;
    private String[] periodItems;
    /**
     * Built in onViewCreated from periodItems, with a selection callback that ignores its
     * arguments.
     */
    private OptionsPicker<String> boundTimesPicker;
    private View fragmentView;

    /**
     * Set by PracticeClickListener when a student row is tapped. uploadExample reads its class,
     * course and edition ids, so a student must have been tapped before an upload starts.
     */
    private TeacherStudent currentStudent;
    private TeacherPractice currentPractice;
    private WaitDialog waitDialog;

    private FrameLayout videoFullContainer;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private GSYVideoHelper smallVideoHelper;
    private GestureDetector gestureDetector;

    /**
     * Minimum vertical travel, in MotionEvent pixels, between the down event and the current event
     * before a drag toggles the segment bar. For example, a finger that moves up 25px gives 25 >
     * 10 and shows the bar.
     */
    private static final float FLIP_DISTANCE = 10;

    /**
     * True from the start of an open or close animation until its onAnimationEnd.
     * toggleSegmentLayout ignores requests while it is set, so two animators never write the bar's
     * height at once.
     */
    private boolean isAnimating = false;
    /**
     * The bar's natural height, measured on each resume by getViewMeasureHeight. animateOpen grows
     * the bar to this value.
     */
    private int segmentLayoutHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter is reset here for each new view, and periodItems are loaded before
        // onViewCreated builds the picker from them.
        filter = CONST.PracticeFilter.all;
        periodItems = getResources().getStringArray(R.array.period_items);
        return inflater.inflate(R.layout.view_fragment_teacher_home_guidance, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (recyclerViewExpandableItemManager != null) {
            // The manager exists only between initializeView and onDestroyView, so the state is
            // saved only in that window.
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, recyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops later network events from reaching onMoonEvent after the views below
        // are released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Global playback is released first, then the helper's own player, before the list and
        // adapters are torn down.
        PlaybackState.releaseAll();
        smallVideoHelper.releaseVideoPlayer();
        // The manager is released before the wrapped adapter, and the list drops its animator and
        // adapter before its field is nulled.
        if (recyclerViewExpandableItemManager != null) {
            recyclerViewExpandableItemManager.release();
            recyclerViewExpandableItemManager = null;
        }
        if (recyclerView != null) {
            recyclerView.getRecyclerView().setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        recyclerViewAdapter = null;
        layoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initializeView must run before initializeVideoPlayer. The latter uses videoFullContainer
        // and recyclerViewAdapter, which initializeView assigns.
        super.onViewCreated(view, savedInstanceState);
        initializeView(view, savedInstanceState);
        initializeVideoPlayer();
        segmentLayout = view.findViewById(R.id.layout_segment);
        segmentView = view.findViewById(R.id.segment_view);
        // Segment indices 0, 1 and 2 map to the all, practice and guided filters in the click
        // listener below.
        ArrayList<SegmentItem> dataSegmentItemList = new ArrayList<>();
        dataSegmentItemList.add(new SegmentItem("全部"));
        dataSegmentItemList.add(new SegmentItem("待指导"));
        dataSegmentItemList.add(new SegmentItem("已指导"));
        segmentView.setItems(dataSegmentItemList);
        segmentView.setOnSegmentItemClickListener(new SegmentView.OnSegmentItemClickListener() {
            @Override
            public void onItemClick(SegmentItem data, int index) {
                if (index == 0) {
                    filter = CONST.PracticeFilter.all;
                } else if (index == 1) {
                    filter = CONST.PracticeFilter.practice;
                } else if (index == 2) {
                    filter = CONST.PracticeFilter.guided;
                }
                // The refresh is forced, so a new filter reloads even when the host already
                // reports its data as loaded.
                fetchRefresh(true);
            }
        });
        // The wait dialog can be cancelled; cancelling calls onCancel, which has an empty body.
        waitDialog = new WaitDialog(getContext(), getResources().getString(R.string.wait_dialog_msg_sending));
        waitDialog.setCancelable(true);
        waitDialog.setOnCancelListener(this);

        // The static onPeriodSelected is the selection callback, so a chosen period changes no
        // state.
        boundTimesPicker = buildOptionsPicker(periodItems, TeacherFragmentHomeGuidance::onPeriodSelected);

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

            /** 在屏幕上拖动事件。无论是用手拖动view，或者是以抛的动作滚动，都会多次触发     */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector can report a null start event, for example when it missed the down
                // event, and such drags are ignored.
                if (e1 == null || e2 == null) {
                    return false;
                }
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    toggleSegmentLayout(true);
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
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

                if (e1 == null || e2 == null) {
                    return false;
                }
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    toggleSegmentLayout(true);
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    toggleSegmentLayout(false);
                    return true;
                }
                return false;
            }
        });
        // Every touch on the list is fed to the gesture detector.
        recyclerView.setOnTouchListener(this::onTouchGesture);
    }

    /**
     * Returns false, so the list still gets the event and scrolls normally; the detector only
     * watches.
     */
    private boolean onTouchGesture(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity never triggers a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes are enum ordinals. example_upload matches the code PracticeClickListener
        // uses when it launches TeacherExampleActivity.
        if (requestCode == CONST.ActivityRequestCode.example_upload.ordinal()) {
            fetchRefresh(true);
        }
    }

    public static TeacherFragmentHomeGuidance newInstance() {
        return new TeacherFragmentHomeGuidance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height is measured before the delayed hide below, so a later open knows its target
        // height.
        getViewMeasureHeight();
        // The segment bar collapses one second after every resume.
        recyclerView.postDelayed(this::hideSegmentOnResume, 1000);
        // The fragment registers before fetching, so it is subscribed before the practice_load
        // event comes back.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This refresh is not forced, so the host skips it when practice data is already loaded.
        fetchRefresh(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackState.pause();
    }

    /**
     * A swipe-down always forces a reload.
     */
    private void refreshOnInit() {
        fetchRefresh(true);
    }

    /**
     * The counts passed by the list are ignored. fetchMore decides on its own whether another page
     * exists.
     */
    private void onMoreRequested(int itemCount, int maxLastVisiblePosition, int maxScrolledLastVisiblePosition) {
        fetchMore();
    }

    private void hideSegmentOnResume() {
        toggleSegmentLayout(false);
    }

    private static void onPeriodSelected(int options1, int options2, int options3, View view) {
        // the selected period is not used here
    }

    /**
     * Scrolls so that the expanded group and its children fit, with 16dp margins above and below.
     * The margins are converted to pixels by density; for example, density 3.0 gives 48px.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_12_out);
        int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        int bottomMargin = topMargin; // bottom-spacing: 16dp
        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    /**
     * The view is made visible before its height grows from 0, so every animated frame is drawn.
     * The caller sets isAnimating, and this animation clears it when it ends.
     */
    private void animateOpen(View v, int viewHeight) {
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, viewHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Shrinks the view from its current height to 0, then marks it GONE. toggleSegmentLayout
     * relies on that GONE state to treat the bar as closed. The height stays 0 until animateOpen
     * grows it again.
     */
    private void animateClose(View v) {
        int originalHeight = v.getHeight();
        ValueAnimator animator = createDropAnimator(v, originalHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * On each frame, the animated int is written into layoutParams.height and the params are
     * reassigned, so the view is laid out again at that height.
     */
    private ValueAnimator createDropAnimator(View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        /* 值改变的监听 */
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = value;
            v.setLayoutParams(layoutParams);
        });
        return animator;
    }

    /**
     * The host activity must implement HomeDataAccess, or the cast throws ClassCastException.
     * Nothing is requested when the fragment is detached (null activity) or the host says no pages
     * remain. The new page arrives as a practice_load event.
     */
    private void fetchMore() {
        HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (dataAccess == null) {
            return;
        }
        if (dataAccess.teacherNoMorePractice()) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataAccess.teacherLoadMorePractice(filter);
    }

    /**
     * Without force, the call is skipped once the host has data. Otherwise it shows the swipe
     * spinner if it is not already showing and asks the host to load. onMoonEvent stops the
     * spinner when practice_load arrives.
     */
    private void fetchRefresh(boolean force) {
        HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (dataAccess == null) {
            return;
        }
        if (!force && dataAccess.teacherPracticeLoaded()) {
            return;
        }
        if (!recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataAccess.teacherLoadPractice(force, filter);
    }

    /**
     * Asks for confirmation first; only the positive button calls teacherDeleteExample. A
     * successful delete comes back as an example_delete event, which forces a reload.
     */
    private void deleteExample(String practiceId) {
        final HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (dataAccess == null) {
            return;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("您要删除该示范吗？");
        alertDialogBuilder.setIcon(R.drawable.ic_warning_24dp);
        alertDialogBuilder.setMessage("注意，该项删除操作将不可恢复");
        alertDialogBuilder.setPositiveButton("是的", (dialogInterface, which) -> {
            dataAccess.teacherDeleteExample(practiceId);
        });
        alertDialogBuilder.setNegativeButton("不，我点错了", null);
        alertDialogBuilder.show();
    }

    /**
     * One player instance is shared by all rows. Full-screen playback goes into
     * videoFullContainer, and the back button is hidden both here and again whenever full screen
     * is entered.
     */
    private void initializeVideoPlayer() {
        smallVideoHelper = new GSYVideoHelper(getContext(), new NormalGSYVideoPlayer(getContext()));
        smallVideoHelper.setFullViewContainer(videoFullContainer);
        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder
            .setHideActionBar(false)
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
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {
                    super.onQuitSmallWidget(url, objects);
                    // A negative play position means nothing is playing.
                    if (smallVideoHelper.getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = smallVideoHelper.getPlayPosition();
                        //不可视的是时候
                        if (smallVideoHelper.getPlayTAG().equals("PracticeMainRecyclerViewHolder")) {
                            if ((position < firstVisibleItem || position > lastVisibleItem)) {
                                smallVideoHelper.releaseVideoPlayer();
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                /** 播放完关闭全屏， 非全屏的播放逻辑 */
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Playback leaves full screen before the player is released when a video
                    // finishes.
                    smallVideoHelper.backFromFull();
                    smallVideoHelper.releaseVideoPlayer();
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                }
            });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        // The adapter gets both the helper and its option builder so its rows can start inline
        // playback.
        recyclerViewAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
    }

    /**
     * Does nothing when there is no view or no host activity, leaving recyclerView unset.
     */
    private void initializeView(View view, Bundle savedInstanceState) {
        final HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
        if (view == null || dataAccess == null) {
            return;
        }

        videoFullContainer = view.findViewById(R.id.layout_full_video);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(requireContext());

        // Parcelable state saved by onSaveInstanceState is passed to the manager's constructor,
        // restoring which groups were open.
        Parcelable eimSavedState = null;
        if (savedInstanceState != null) {
            eimSavedState = savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER);
        }
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);
        // Groups start collapsed.
        recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(false);
        //adapter
        recyclerViewAdapter = new ExpandablePracticeRecyclerViewAdapter(getContext(), dataAccess.getTeacherDataRequest());
        // The list is given the wrapped adapter, not the raw one. The manager is attached only
        // after the layout manager, the adapter and the animator are set on the list.
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(recyclerViewAdapter);
        RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Item changes, such as notifyItemChanged after a video is released, redraw with no change
        // animation.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.getRecyclerView().setItemAnimator(animator);
        recyclerView.getRecyclerView().setHasFixedSize(false);
        // The click listener gets the inner RecyclerView, which it uses for position lookups and
        // hit tests.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(this, recyclerView.getRecyclerView()));
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView.getRecyclerView());

        refreshListener = this::refreshOnInit;
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /** 在滚动过程中一直调用 */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are flat positions that count both group and child rows, the same space
                // the video helper's play position is compared in.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //不可视的是时候
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        recyclerViewAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    /**
     * Reads currentStudent, so it must not be null here. ThumbnailAsyncTask calls this method once
     * it has a thumbnail for the media.
     */
    private void uploadExample(String mediaUri, String thumbUri) {
        Intent intent = new Intent(getContext(), TeacherExampleActivity.class);
        intent.putExtra("clazzId", currentStudent.getClazzId());
        intent.putExtra("courseId", currentStudent.getCourseId());
        intent.putExtra("editionId", currentStudent.getEditionId());
        intent.putExtra("thumbUri", thumbUri);
        intent.putExtra("mediaUri", mediaUri);
        startActivity(intent);
    }

    /**
     * Builds a single-column picker. The first wheel shows items, the second and third item lists
     * are cleared so their wheels are hidden, and every wheel is reset to index 0 at the end.
     */
    private OptionsPicker<String> buildOptionsPicker(String[] items, OptionsPicker.OnOptionsSelectListener listener) {
        OptionsPicker.Builder builder = new OptionsPicker.Builder(getContext(), listener);
        builder.cyclic1 = false;
        builder.cyclic2 = false;
        builder.cyclic3 = false;

        OptionsPicker pickerView = new OptionsPicker(builder);
        //选项1
        List<String> optionsItems = Arrays.asList(items);
        WheelPicker picker = pickerView.wheelPicker;
        Objects.requireNonNull(picker);
        picker.secondItems = null;
        picker.thirdItems = null;
        picker.firstWheel.setAdapter(new ArrayWheelAdapter(optionsItems, 12));
        picker.firstWheel.setCurrentItem(0);
        // secondItems was just cleared, so no second adapter is set here and the second wheel is
        // hidden below.
        if (picker.secondItems != null) {
            picker.secondWheel.setAdapter(new ArrayWheelAdapter((List) picker.secondItems.get(0)));
        }
        picker.secondWheel.setCurrentItem(picker.firstWheel.getCurrentItem());
        if (picker.thirdItems != null) {
            picker.thirdWheel.setAdapter(new ArrayWheelAdapter((List) ((List) picker.thirdItems.get(0)).get(0)));
        }
        picker.thirdWheel.setCurrentItem(picker.thirdWheel.getCurrentItem());
        picker.firstWheel.setIsOptions(true);
        picker.secondWheel.setIsOptions(true);
        picker.thirdWheel.setIsOptions(true);
        if (picker.secondItems == null) {
            picker.secondWheel.setVisibility(View.GONE);
        }
        if (picker.thirdItems == null) {
            picker.thirdWheel.setVisibility(View.GONE);
        }
        picker.firstWheelListener = new wheels.OnOptionsChangeListener(picker);
        picker.secondWheelListener = new wheels.OnLinkageChangeListener(picker);
        // The picker is read again from pickerView. The linkage branch fills the dependent wheels
        // only for item lists that are not null.
        picker = pickerView.wheelPicker;
        if (picker != null) {
            if (picker.linkage) {
                List options = picker.secondItems;
                if (options != null) {
                    picker.secondWheel.setAdapter(new ArrayWheelAdapter((List) options.get(0)));
                    picker.secondWheel.setCurrentItem(0);
                }
                List options2 = picker.thirdItems;
                if (options2 != null) {
                    picker.thirdWheel.setAdapter(new ArrayWheelAdapter((List) ((List) options2.get(0)).get(0)));
                    picker.thirdWheel.setCurrentItem(0);
                }
            }
            picker.firstWheel.setCurrentItem(0);
            picker.secondWheel.setCurrentItem(0);
            picker.thirdWheel.setCurrentItem(0);
        }
        return pickerView;
    }

    /**
     * Shows or hides the segment bar. The request is ignored while an animation runs or when the
     * bar is already in the requested state; for example, hiding an already GONE bar does nothing.
     */
    private void toggleSegmentLayout(boolean visible) {
        if (isAnimating) return;
        if (visible) {
            /* 设置不重叠 */
            if (segmentLayout.getVisibility() == View.GONE) {
                isAnimating = true;
                animateOpen(segmentLayout, segmentLayoutHeight);
            }
        } else {
            /* 设置重叠在后面 */
            if (segmentLayout.getVisibility() == View.VISIBLE) {
                isAnimating = true;
                animateClose(segmentLayout);
            }
        }
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only expansions made by the user scroll the list; programmatic ones, such as a restore,
        // leave the scroll position alone.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Measures with UNSPECIFIED specs so the bar reports its natural content height rather than
     * its current animated height, which is 0 after a close.
     */
    private void getViewMeasureHeight() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        segmentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        segmentLayoutHeight = segmentLayout.getMeasuredHeight();
    }

    /**
     * Runs on the main thread, so the adapter and list can be touched directly. Only network_done
     * events are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(TeacherEventData event) {
        if (event.getType() == TeacherEventData.EventType.network_done) {
            // A completed example delete forces a fresh reload with the current filter.
            if (event.getRequestType() == CONST.HttpRequestType.example_delete) {
                fetchRefresh(true);
            } else if (event.getRequestType() == CONST.HttpRequestType.practice_load) {
                // A result that arrives after the view is destroyed is ignored.
                if (recyclerView == null || recyclerViewAdapter == null) return;
                recyclerViewAdapter.notifyDataSetChanged();
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();
                HomeDataAccess dataAccess = (HomeDataAccess) getActivity();
                if (dataAccess == null) {
                    return;
                }
                // When no pages remain, the load-more listener is removed so reaching the end
                // stops calling fetchMore. Otherwise it is reinstalled with a threshold of 1.
                if (dataAccess.teacherNoMorePractice()) {
                    recyclerView.onMoreListener = null;
                } else {
                    recyclerView.onMoreListener = this::onMoreRequested;
                    recyclerView.loadMoreThreshold = 1;
                }
            } else if (event.getRequestType() == CONST.HttpRequestType.guidance_upload) {
                // nothing to do for an uploaded guidance
            }
        }
    }

    /**
     * Holds the fragment and the list through weak references, so the listener does not keep
     * either alive.
     */
    public static class PracticeClickListener extends RecyclerViewItemClickListener {
        private WeakReference<TeacherFragmentHomeGuidance> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public PracticeClickListener(TeacherFragmentHomeGuidance fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(@NonNull RecyclerView.ViewHolder vh, int x, int y) {
            RecyclerView recyclerView = recyclerViewReference.get();
            TeacherFragmentHomeGuidance fragment = fragmentWeakReference.get();
            // The flat adapter position is converted to a packed expandable position. The group
            // comes from the library helper, and the child index is read from the upper 32 bits.
            int position = recyclerView.getChildAdapterPosition(vh.itemView);
            long expandablePosition = fragment.recyclerViewExpandableItemManager.getExpandablePosition(position);
            int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            int childPosition = (int) (expandablePosition >>> 32);

            final HomeDataAccess dataAccess = (HomeDataAccess) fragment.getActivity();
            if (fragment.getContext() == null || dataAccess == null ||
                dataAccess.getTeacherPracticePage() == null) {
                return;
            }
            // Taps in group 0 are ignored.
            if (groupPosition == 0) {
                return;
            }
            if (vh instanceof ExpandablePracticeRecyclerViewAdapter.StudentViewHolder) {
                // Group positions index the page's key list, whose key is used to
                // look up the data map. The student becomes currentStudent, which uploadExample
                // also reads.
                String key = dataAccess.getTeacherPracticePage().getKeyList().get(groupPosition);
                fragment.currentStudent = dataAccess.getTeacherPracticePage().getDataMap().get(key);
                View hitView = ((ExpandablePracticeRecyclerViewAdapter.StudentViewHolder) vh).getHitView(recyclerView, x, y);
                if (hitView != null) {
                    if (hitView.getId() == R.id.text_guidance) {
                        //指导
                        Intent intent = new Intent(fragment.getContext(), TeacherGuidanceActivity.class);
                        intent.putExtra("student", (Parcelable) fragment.currentStudent);
                        fragment.startActivity(intent);
                    } else if (hitView.getId() == R.id.text_example) {
                        //上传示范
                        Intent intent = new Intent(fragment.getContext(), TeacherExampleActivity.class);
                        intent.putExtra("clazzId", fragment.currentStudent.getClazzId());
                        intent.putExtra("courseId", fragment.currentStudent.getCourseId());
                        intent.putExtra("editionId", fragment.currentStudent.getEditionId());
                        // The ordinal used here is the one onActivityResult checks before it
                        // forces a refresh.
                        fragment.startActivityForResult(intent, CONST.ActivityRequestCode.example_upload.ordinal());
                    } else if (hitView.getId() == R.id.text_contact) {
                        String parentPhone = fragment.currentStudent.getParentPhone();
                        // A null or empty phone number shows a toast, and no dialer is opened.
                        if (TextUtils.isEmpty(parentPhone)) {
                            ToastUtil.show("该家长电话号码未设置");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        intent.setData(Uri.parse("tel:" + parentPhone));
                        fragment.startActivity(intent);
                    }
                }
            } else if (vh instanceof ExpandablePracticeRecyclerViewAdapter.PracticeViewHolder) {
                View hitView = ((ExpandablePracticeRecyclerViewAdapter.PracticeViewHolder) vh).getHitView(recyclerView, x, y);

                String key = dataAccess.getTeacherPracticePage().getKeyList().get(groupPosition);
                TeacherStudent student = dataAccess.getTeacherPracticePage().getDataMap().get(key);
                // A missing student gives a null practice, and the tap is then ignored.
                TeacherPractice currentPractice = student == null ? null : student.getPracticeList().get(childPosition);
                if (currentPractice == null) return;
                if (hitView == null) return;
                if (hitView.getId() == R.id.text_delete) {
                    fragment.deleteExample(currentPractice.getPracticeId());
                } else if (hitView.getId() == R.id.text_comment) {
                    //指导
                    Intent intent = new Intent(fragment.getContext(), TeacherCommentActivity.class);
                    intent.putExtra("student", (Parcelable) student);
                    intent.putExtra("practice", (Parcelable) currentPractice);
                    fragment.startActivity(intent);
                } else if (hitView.getId() == R.id.text_recommend) {
                    //推荐课程
                    Intent intent = new Intent(fragment.getContext(), TeacherRecommendActivity.class);
                    intent.putExtra("student", (Parcelable) student);
                    intent.putExtra("practice", (Parcelable) currentPractice);
                    fragment.startActivity(intent);
                } else if (hitView.getId() == R.id.text_teacher_exmale_name) {
                    // clicking the example name does nothing
                }
            }
        }

        @Override
        public void onItemLongClick(@NonNull RecyclerView.ViewHolder vh, int x, int y) {
        }
    }

    /**
     * Makes a thumbnail for params[0] in the background, then calls uploadExample with the media
     * and thumbnail URIs. It returns false when the fragment has already been garbage-collected.
     */
    public static class ThumbnailAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private WeakReference<TeacherFragmentHomeGuidance> fragmentWeakReference;

        public ThumbnailAsyncTask(TeacherFragmentHomeGuidance fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }
        @Override
        public void onPreExecute() {
        }
        @Override
        public Boolean doInBackground(String... params) {
            String mediaUri = params[0];
            String thumbUri = ImageUtil.getVideoThumbnail(mediaUri);
            TeacherFragmentHomeGuidance fragment = fragmentWeakReference.get();
            if (fragment == null) return false;
            fragment.uploadExample(mediaUri, thumbUri);
            return true;
        }
        @Override
        public void onProgressUpdate(Integer... progresses) {
        }
        @Override
        public void onPostExecute(Boolean result) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
