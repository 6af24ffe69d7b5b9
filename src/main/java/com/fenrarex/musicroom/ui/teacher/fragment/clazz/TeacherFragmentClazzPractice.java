/*
 * Shows a class's practice submissions as an expandable list, with one group per student and that
 * student's practices as children, in a pull-to-refresh list that also plays videos inline. The
 * data lives in the host activity and is reached through TeacherClazzDataAccess. onResume calls
 * fetchRefresh, which either redraws the cached rows or registers with the default EventBus, shows
 * the spinner and asks the activity to load. onMoonEvent then redraws, stops the spinners and sets
 * or clears the load-more hook that calls fetchMore. Taps are routed by PracticeClickListener to
 * other screens, and one GSYVideoHelper is shared with the adapter and released once its playing
 * row scrolls out of view.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.clazz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCommentActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherGuidanceActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherRecommendActivity;
import com.fenrarex.musicroom.ui.teacher.base.TeacherClazzDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz.TeacherClazzPracticeRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.data.PracticeDataProvider;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import callback.VideoCallbackAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class TeacherFragmentClazzPractice extends Fragment implements RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener {
    private static final String TAG = TeacherFragmentClazzPractice.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores the expand/collapse state, and from which
     * initializeView reads it back.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = false;

    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    private SuperRecyclerView recyclerView;
    private TeacherClazzPracticeRecyclerViewAdapter recyclerViewAdapter;
    /**
     * The adapter that the expandable item manager builds around recyclerViewAdapter. This one is
     * set on the list, and onDestroyView releases it with WrapperAdapterUtils.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout videoFullContainer;
    private SegmentView segmentView;
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * The visible row range, refreshed by the scroll listener on every scroll and read by the
     * onQuitSmallWidget callback. Both stay 0 until the first scroll event.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private TeacherPractice currentPractice;

    public TeacherFragmentClazzPractice() {

    }

    /**
     * Turns a touch on a list row into navigation. It resolves the row to a student group or a
     * practice child and then checks which child view was hit.
     */
    public static class PracticeClickListener extends RecyclerViewItemClickListener {

        /**
         * Both references are weak, so this listener, which the list keeps, does not by itself
         * keep the fragment or the list reachable.
         */
        private WeakReference<TeacherFragmentClazzPractice> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public PracticeClickListener(TeacherFragmentClazzPractice fragment, RecyclerView recyclerView) {
            super(recyclerView);

            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int x, int y) {

            RecyclerView rv = recyclerViewReference.get();
            TeacherFragmentClazzPractice fragment = fragmentWeakReference.get();

            // A flat adapter position counts group and child rows together. The expandable manager
            // maps it to a packed group/child value.
            final int flatPosition = rv.getChildAdapterPosition(holder.itemView);

            final long expandablePosition = fragment.recyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            // childPosition takes the upper 32 bits of the packed value. For example, a packed
            // value of (2L << 32) | 5 yields childPosition 2.
            final int childPosition = (int) (expandablePosition >>> 32);

            TeacherClazzDataAccess activity = (TeacherClazzDataAccess) fragment.getActivity();

            // The practice page supplies both the group order (keyList) and the students
            // (dataMap). Without it there is nothing to resolve, so the tap is ignored.
            if(activity == null || activity.getPracticePage() == null) {
                return;
            }

            // groupPosition indexes keyList, so the group order on screen follows the key order.
            // The key then picks the student out of dataMap, which gives null when the key is
            // absent.
            String practiceKey = activity.getPracticePage().getKeyList().get(groupPosition);
            TeacherStudent student = activity.getPracticePage().getDataMap().get(practiceKey);

            if(student == null)
                return;

            // Student header rows offer the guidance and example actions. Practice rows, handled
            // below, offer comment and recommend.
            if(holder instanceof TeacherClazzPracticeRecyclerViewAdapter.StudentViewHolder) {

                TeacherClazzPracticeRecyclerViewAdapter.StudentViewHolder vh = (TeacherClazzPracticeRecyclerViewAdapter.StudentViewHolder) holder;

                // getHitView finds the child view under the touch point. A null result means the
                // tap missed every tracked view, and nothing is launched.
                View view = vh.getHitView(rv, x, y);
                if (view != null) {
                    if(view.getId() == R.id.guidance) {
                        Intent intent = new Intent(fragment.getContext(), TeacherGuidanceActivity.class);
                        intent.putExtra("student", (Parcelable) student);
                        fragment.startActivity(intent);
                    } else if (view.getId() == R.id.example) {

                        Intent intent = new Intent(fragment.getContext(), TeacherExampleActivity.class);
                        intent.putExtra("clazzId", student.getClazzId());
                        intent.putExtra("courseId", student.getCourseId());
                        intent.putExtra("editionId", student.getEditionId());

                        // Started for a result, with the ordinal of example_upload as the request
                        // code. The class, course and edition ids travel as separate extras, not
                        // as the parcelled student.
                        fragment.startActivityForResult(intent, CONST.ActivityRequestCode.example_upload.ordinal());

                    }
                }

            } else if(holder instanceof TeacherClazzPracticeRecyclerViewAdapter.PracticeViewHolder) {
                TeacherClazzPracticeRecyclerViewAdapter.PracticeViewHolder vh = (TeacherClazzPracticeRecyclerViewAdapter.PracticeViewHolder) holder;

                // The child position indexes the student's own practice list. Both the student and
                // the practice are parcelled into the launched screen.
                TeacherPractice practice = student.getPracticeList().get(childPosition);
                if(practice == null)
                    return;

                View view = vh.getHitView(rv, x, y);
                if(view.getId() == R.id.comment) {

                    Intent intent = new Intent(fragment.getContext(), TeacherCommentActivity.class);
                    intent.putExtra("student", (Parcelable) student);
                    intent.putExtra("practice", (Parcelable) practice);
                    fragment.startActivity(intent);

                } else if (view.getId() == R.id.recommend) {
                    Intent intent = new Intent(fragment.getContext(), TeacherRecommendActivity.class);
                    intent.putExtra("student", (Parcelable) student);
                    intent.putExtra("practice", (Parcelable) practice);
                    fragment.startActivity(intent);
                }
            }
        }

        /**
         * Long presses are accepted but trigger nothing.
         */
        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

    /**
     * Reached only through the load-more hook that onMoonEvent installs. It asks the activity for
     * the next page unless lastPractice() reports that the last one is already loaded.
     */
    private void fetchMore() {

        TeacherClazzActivity clazzActivity = (TeacherClazzActivity) getActivity();
        if (clazzActivity == null) {
            return;
        }

        if(!clazzActivity.lastPractice()) {
            clazzActivity.loadMorePractice();
        }
    }

    /**
     * Builds the single video helper used by the list. It must run after initializeView, because
     * it reads videoFullContainer and hands the helper to recyclerViewAdapter, and both are set
     * there.
     */
    private void initializeVideoPlayer() {
        smallVideoHelper = new GSYVideoHelper(getContext(), new NormalGSYVideoPlayer(getContext()));
        smallVideoHelper.setFullViewContainer(videoFullContainer);

        // The back button is hidden here for the small player and hidden again on entering
        // fullscreen, in onEnterFullscreen below.
        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);

        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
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
                .setVideoAllCallBack(new VideoCallbackAdapter(){
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                    }


                    // Playback is released only if something is playing with this list's tag and
                    // its position lies outside firstVisibleItem..lastVisibleItem. For example,
                    // with rows 3 to 7 visible, position 9 is released and the whole list is
                    // redrawn so its rows rebind.
                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        //大于0说明有播放,//对应的播放列表TAG
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("PracticeClazzRecyclerViewHolder")) {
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
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }
                });

        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);

        // The adapter receives both the helper and its option builder, so rows work with this same
        // player and these options.
        recyclerViewAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_clazz_practice, container, false);
    }

    /**
     * The order matters: initializeView creates the adapter and the full-screen container that
     * initializeVideoPlayer then uses.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        segmentView = view.findViewById(R.id.segment);

        ArrayList<SegmentItem> items = new ArrayList<>();
        items.add(new SegmentItem("全部"));
        items.add(new SegmentItem("未指导"));
        items.add(new SegmentItem("已指导"));

        segmentView.setItems(items);

        initializeView(view, savedInstanceState);

        initializeVideoPlayer();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initializeView(View view, Bundle savedInstanceState) {
        TeacherClazzDataAccess activity = (TeacherClazzDataAccess) getActivity();

        if(activity == null) {
            return;
        }

        videoFullContainer = view.findViewById(R.id.video_full_container);

        recyclerView = view.findViewById(R.id.list);

        layoutManager = new LinearLayoutManager(requireContext());

        // On recreation, the manager is rebuilt from the saved state. On a first creation it
        // starts with null.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        // New groups start collapsed. This fragment listens to expand and collapse events, but
        // only expansion does anything.
        recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(false);

        recyclerViewAdapter = new TeacherClazzPracticeRecyclerViewAdapter(getContext(), activity.getDataRequest());

        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(recyclerViewAdapter);

        final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Change animations are off, so a notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        recyclerView.getRecyclerView().setItemAnimator(animator);
        recyclerView.getRecyclerView().setHasFixedSize(false);

        // The touch listener goes on the inner RecyclerView, the same one PracticeClickListener
        // uses to map views to adapter positions.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(this, recyclerView.getRecyclerView()));

        // The manager is attached only after the wrapped adapter and the item animator are
        // installed.
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView.getRecyclerView());

        // A pull gesture calls the no-argument fetchRefresh, so it always forces a reload.
        refreshListener = this::fetchRefresh;
        recyclerView.setRefreshListener(refreshListener);

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The range is stored in fields so that the video callback can test against it
                // later, outside this scroll event.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();

                    //不可视的是时候
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {
                        // When the playing row leaves the visible range, all videos are released
                        // and then the helper's player. For example, with rows 4 to 9 visible and
                        // row 2 playing, row 2 is released and only that row is rebound through
                        // notifyItemChanged.
                        player.PlaybackState.releaseAllVideos();

                        //释放掉视频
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

    @Override
    public void onResume() {
        super.onResume();

        // Each resume makes an unforced refresh, which reuses the loaded data when there is any.
        fetchRefresh(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // All playback is paused whenever the fragment leaves the foreground.
        player.PlaybackState.pauseAll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (recyclerViewExpandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, recyclerViewExpandableItemManager.getSavedState());
        }
    }

    /**
     * The fragment unregisters from the EventBus first, so no load event arrives while the fields
     * below are being cleared. The adapter is detached from the list before the wrapper chain is
     * released. The null checks in onMoonEvent rely on these fields ending up null.
     */
    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        player.PlaybackState.releaseAllVideos();
        smallVideoHelper.releaseVideoPlayer();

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

    private boolean supportsViewElevation() {
        return true;
    }

    /**
     * Forced variant, used by the pull-to-refresh listener.
     */
    private void fetchRefresh() {
        fetchRefresh(true);
    }

    /**
     * An unforced call with a course list and a non-empty practice key list only redraws. For
     * example, a resume after data has loaded redraws, while a pull (force = true) always reloads.
     */
    private void fetchRefresh(boolean force) {
        TeacherClazzDataAccess activity = (TeacherClazzDataAccess) getActivity();

        if (activity == null) {
            return;
        }

        if(activity.getCourseList() != null &&
                !activity.getPracticePage().getKeyList().isEmpty() &&
                !force) {
            recyclerViewAdapter.notifyDataSetChanged();
            return ;
        }

        // Registration happens before loadPractice, so the completion event is delivered to this
        // fragment. Re-registering is skipped because the fragment may already be subscribed.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        recyclerView.setRefreshing(true);
        activity.loadPractice();
    }

    /**
     * Delivered on the main thread. Only a finished clazz_practice_load changes anything, and the
     * guidance_upload branch does nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(TeacherEventData data) {
        if (data.getType() == TeacherEventData.EventType.network_done) {
            if (data.getRequestType() == CONST.HttpRequestType.clazz_practice_load) {
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }

                if (recyclerView == null)
                    return;
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();

                // If the fragment is detached, the load-more listener keeps its previous state.
                TeacherClazzDataAccess activity = (TeacherClazzDataAccess) getActivity();
                if(activity == null)
                    return;

                // When the activity reports the last page, the load-more hook is removed.
                // Otherwise it is reinstalled after every load to call fetchMore, with
                // itemsLeftToLoadMore set to 1.
                if(activity.lastPractice()) {
                    recyclerView.onMoreListener = null;
                } else {
                    recyclerView.onMoreListener = (overallItemsCount, itemsBeforeMore, maxLastVisiblePosition) -> fetchMore();
                    recyclerView.itemsLeftToLoadMore = 1;
                }

            } else if (data.getRequestType() == CONST.HttpRequestType.guidance_upload) {
            }
        }
    }

    /**
     * Returns a new PracticeDataProvider on every call.
     */
    @SuppressLint("NewApi")
    public AbstractExpandableDataProvider getDataProvider() {
        return new PracticeDataProvider();
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    /**
     * Only expansions made by the user scroll the list. Programmatic ones, such as restoring
     * state, leave the position alone.
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    /**
     * Scrolls so that the expanded group and its children fit, using one list_item_height per
     * child and 16dp of margin at top and bottom. For example, at density 2.75 each margin is
     * (int) 44.0 = 44 px.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        final int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        final int topMargin = (int) (16 * getActivity().getResources().getDisplayMetrics().density);  // top-spacing: 16dp
        int bottomMargin = topMargin;  // bottom-spacing: 16dp

        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
