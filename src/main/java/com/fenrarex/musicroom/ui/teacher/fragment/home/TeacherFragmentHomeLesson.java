/*
 * Shows the teacher's courses as an expandable list, with each course as a group and its lessons
 * as children; pull-to-refresh reloads the list. onCreateView builds a KalleTeacherCourseRequest,
 * shares it with the adapter and installs the expandable item manager, wrapped adapter and click
 * listener. The request's success callback, or a lesson_load network_done event, then redraws the
 * adapter and stops the spinner. onResume skips loading once a load has succeeded for the current
 * view, while swipes always force a reload. LessonClickListener maps each tap to the child view
 * hit in a course or lesson row and opens the matching screen with the course's ids as extras.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherCourseRequest;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseMaterialActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.main.HomeCourseRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.data.ClassroomDataProvider;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherFragmentHomeLesson extends BaseHomeFragment implements
        RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        KalleBase.OnHttpResponseListener {
    private static final String TAG = TeacherFragmentHomeLesson.class.getSimpleName();


    /**
     * Bundle key under which onSaveInstanceState stores the expandable manager's state and
     * initializeView reads it back.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = false;

    /**
     * Holds the loaded course list. The adapter and LessonClickListener both index into it by
     * group position.
     */
    private KalleTeacherCourseRequest courseRequest;
    /**
     * Set only when a load succeeds and cleared in onDestroyView. It stops onResume from reloading
     * while the current view already has data.
     */
    private boolean dataRequested;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private HomeCourseRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;

    private View fragmentView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        // Uses the lesson row height and a 16 dp margin so scrollToGroup can bring the group and
        // its children into view. At density 2.0 the top and bottom margins are 32 px.
        int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_lesson_height);
        int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density*16);
        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, topMargin);
    }

    private void fetchRefresh(boolean force) {
        // A forced call ignores dataRequested. A non-forced call loads only when no load has
        // succeeded yet for this view.
        if (dataRequested && !force) {
            return;
        }
        refreshLayout.setRefreshing(true);
        courseRequest.loadCourse();
    }

    private void initializeView(View v, Bundle savedInstanceState) {
        // When the view is restored, the saved state lets the manager restore which groups were
        // expanded.
        final Parcelable eimSavedState = (savedInstanceState != null) ?
                savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;

        // layout manager
        layoutManager = new LinearLayoutManager(requireContext());

        // expandable item manager
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);
        // Groups with no saved state start expanded.
        recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(true);

        recyclerViewAdapter = new HomeCourseRecyclerViewAdapter(getContext(), recyclerViewExpandableItemManager, courseRequest);
        // The expandable manager's wrapper maps flat adapter positions to group and child
        // positions. The RecyclerView must get this wrapper, not the raw adapter.
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(recyclerViewAdapter);       // wrap for expanding

        SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Change animations are off, so notifyDataSetChanged redraws rows without a fade
        // animation.
        animator.setSupportsChangeAnimations(false);

        recyclerView = v.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);

        supportsViewElevation();

        // The listener holds the fragment and the RecyclerView only through weak references.
        recyclerView.addOnItemTouchListener(new LessonClickListener(this, recyclerView));

        // Attaching comes last, after the layout manager, wrapped adapter and animator are set on
        // the RecyclerView.
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView);
    }

    private void runDeferredViewAction() {
        if (fragmentView == null) {
            return;
        }
        // Posting lets the swipe callback return before the forced reload starts.
        fragmentView.post(() -> fetchRefresh(true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_teacher_home_lesson, container, false);

        refreshLayout = fragmentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setDistanceToTriggerSync( //该参数为触发下拉刷新所需要达到的最低滚动距离
                (int) (200 * getResources().getDisplayMetrics().density));

        // The request must exist before initializeView, because the adapter is built with it.
        courseRequest = new KalleTeacherCourseRequest(getContext());
        courseRequest.setResponseListener(this);

        initializeView(fragmentView, savedInstanceState);
        refreshListener = this::runDeferredViewAction;
        refreshLayout.setOnRefreshListener(refreshListener);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /*销毁当前的View, 但是Fragment没有销毁, 再次显示时就会重新创建View*/
    @Override
    public void onDestroyView() {
        // Clearing the flag makes the next onResume on a recreated view load the courses again.
        // The manager is released before the adapter is detached and the wrappers are released.
        dataRequested = false;
        if (recyclerViewExpandableItemManager != null) {
            recyclerViewExpandableItemManager.release();
            recyclerViewExpandableItemManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            // Releases every wrapper layer around recyclerViewAdapter.
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        recyclerViewAdapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onHttpSucceed(int requestId) {
        // Marking the load done here is what lets later non-forced fetches skip the network.
        dataRequested = true;
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(TeacherEventData data) {
        // Only lesson_load completions are handled. The handler redraws the same way as
        // onHttpSucceed(int).
        if (data.getType() != TeacherEventData.EventType.network_done
                || data.getRequestType() != CONST.HttpRequestType.lesson_load) {
            return;
        }
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchRefresh(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (recyclerViewExpandableItemManager != null) {
            outState.putParcelable(
                    SAVED_STATE_EXPANDABLE_ITEM_MANAGER,
                    recyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only expansions made by the user scroll. Groups expanded by default or from restored
        // state do not move the list.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    /**
     * Only onHttpSucceed(int) acts on responses, and the onHttpFailed callbacks stop the refresh
     * indicator. The remaining callbacks do nothing.
     */
    @Override
    public void onHttpFailed(int requestId) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int requestId, long code) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpSucceed(int requestId, String response) {}

    @Override
    public void onHttpSucceed(int requestId, JSONArray response) {}

    @Override
    public void onHttpSucceed(int requestId, JSONObject response) {}

    public static TeacherFragmentHomeLesson newInstance() {
        return new TeacherFragmentHomeLesson();
    }

    private boolean supportsViewElevation() {
        return true;
    }

    /**
     * Each call builds a new ClassroomDataProvider. Nothing in this class keeps or reuses it.
     */
    public AbstractExpandableDataProvider getDataProvider() {
        return new ClassroomDataProvider();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Opens screens for taps on course and lesson rows. It holds the fragment and the list weakly,
     * so it does not keep them alive while registered on the RecyclerView.
     */
    public static class LessonClickListener extends RecyclerViewItemClickListener {
        private WeakReference<TeacherFragmentHomeLesson> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;
        public LessonClickListener(TeacherFragmentHomeLesson fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int x, int y) {
            RecyclerView recyclerView = recyclerViewReference.get();
            TeacherFragmentHomeLesson fragment = fragmentWeakReference.get();
            if (fragment.getContext() == null) {
                return;
            }

            // Converts the flat adapter position into the manager's packed expandable position,
            // and from that into group and child indices. The group index selects the course, and
            // the child index selects the lesson.
            int position = recyclerView.getChildAdapterPosition(holder.itemView);
            final long expandablePosition = fragment.recyclerViewExpandableItemManager.getExpandablePosition(position);
            int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            // the child position is packed into the upper 32 bits
            int childPosition = (int) (expandablePosition >>> 32);

            // On a course row, the example, feedback and material labels open their screens with
            // the course's ids, and the expand indicator is ignored. A tap elsewhere opens the
            // class screen only when the course carries class data.
            if (holder instanceof HomeCourseRecyclerViewAdapter.CourseViewHolder) {
                TeacherCourse course = fragment.courseRequest.getCourseList().get(groupPosition);
                HomeCourseRecyclerViewAdapter.CourseViewHolder courseViewHolder = (HomeCourseRecyclerViewAdapter.CourseViewHolder) holder;
                View v = courseViewHolder.getHitView(recyclerView, x, y);
                // The hit view is null when the tap misses every tracked child view, and the tap
                // is then dropped.
                if (v == null) {
                    return;
                }
                if (v.getId() == R.id.example_text) {
                    Intent intent = new Intent(fragment.getContext(), TeacherExampleActivity.class);
                    intent.putExtra("clazzId", course.getClazzId());
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("editionId", course.getEditionId());
                    fragment.startActivity(intent);
                } else if (v.getId() == R.id.feedback_text) {
                    Intent intent = new Intent(fragment.getContext(), TeacherCourseForumActivity.class);
                    intent.putExtra("courseId", course.getCourseId());
                    fragment.startActivity(intent);
                } else if (v.getId() == R.id.material_text) {
                    Intent intent = new Intent(fragment.getContext(), TeacherCourseMaterialActivity.class);
                    intent.putExtra("courseId", course.getCourseId());
                    fragment.startActivity(intent);
                } else if (v.getId() == R.id.expand_indicator) {
                    // clicks on the enter-clazz icon are ignored here
                } else {
                    if (course.isClazzData()) {
                        Intent intent = new Intent(fragment.getContext(), TeacherClazzActivity.class);
                        intent.putExtra("clazzId", course.getClazzId());
                        intent.putExtra("clazzName", course.getClazzName());
                        fragment.getContext().startActivity(intent);
                    }
                }
            } else if (holder instanceof HomeCourseRecyclerViewAdapter.LessonViewHolder) {
                HomeCourseRecyclerViewAdapter.LessonViewHolder lessonViewHolder = (HomeCourseRecyclerViewAdapter.LessonViewHolder) holder;
                View v = lessonViewHolder.getHitView(recyclerView, x, y);
                if (v.getId() == R.id.prepare_task_text) {
                    Intent intent = new Intent(fragment.getContext(), TeacherLessonPrepareActivity.class);
                    TeacherCourse course = fragment.courseRequest.getCourseList().get(groupPosition);
                    intent.putExtra("course", (Parcelable) course);
                    intent.putExtra("lessonId", course.getLessonList().get(childPosition).getLessonId());
                    fragment.getContext().startActivity(intent);
                } else if (v.getId() == R.id.lecture_text) {
                    Intent intent = new Intent(fragment.getContext(), TeacherLessonLectureActivity.class);
                    TeacherCourse course = fragment.courseRequest.getCourseList().get(groupPosition);
                    intent.putExtra("course", (Parcelable) course);
                    intent.putExtra("lessonId", course.getLessonList().get(childPosition).getLessonId());
                    fragment.getContext().startActivity(intent);
                } else if (v.getId() == R.id.example_text) {
                    TeacherCourse course = fragment.courseRequest.getCourseList().get(groupPosition);
                    Intent intent = new Intent(fragment.getContext(), TeacherExampleActivity.class);
                    intent.putExtra("clazzId", course.getClazzId());
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("editionId", course.getEditionId());
                    fragment.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder holder, int x, int y) {}
    }
}
