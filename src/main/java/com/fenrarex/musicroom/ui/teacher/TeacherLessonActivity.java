/*
 * Shows the teacher's courses as an expandable tree, with course groups and lesson children,
 * loaded by KalleTeacherCourseRequest. The list is refreshed by swipe-down and on every onResume.
 * initializeView wraps HomeCourseRecyclerViewAdapter in a RecyclerViewExpandableItemManager and
 * restores expanded groups from the saved Bundle; onSaveInstanceState writes that state back under
 * the same key. Taps go through LessonClickListener, which converts the adapter position to a
 * group and child index, finds the course in the request's course list and opens the matching
 * screen. A group expanded by the user scrolls so its children come into view.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherCourseRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.main.HomeCourseRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherLessonActivity extends BaseActivity implements KalleBase.OnHttpResponseListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener, RecyclerViewExpandableItemManager.OnGroupExpandListener {

    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    /**
     * Bundle key shared by initializeView when restoring and by onSaveInstanceState when saving.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    /**
     * The manager's wrapper around recyclerViewAdapter. This wrapper, not the raw adapter, is set
     * on the RecyclerView, so flat positions map to group and child rows.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private HomeCourseRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private KalleTeacherCourseRequest courseRequest;
    private RecyclerView recyclerView;

    /**
     * Passes the child row height and equal top and bottom margins so the manager can scroll
     * enough of the expanded group into view. Example: at density 3.0, the 16dp margin becomes 48
     * px.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        int childItemHeight = getResources().getDimensionPixelSize(R.dimen.lesson_class_height);
        int topMargin = (int) (getResources().getDisplayMetrics().density * 16); //top-spacing: 16dp
        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, topMargin);
    }

    private void initializeView(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(this);

        // On first creation there is no Bundle, so the manager starts with null state; after
        // recreation it gets what onSaveInstanceState stored.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        final SimpleItemAnimator animator;
        boolean disableAutoScrollOnExpand = false;
        // The flag passed here is the default expanded state for groups, so false asks for groups
        // to start collapsed.
        recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(disableAutoScrollOnExpand);
        // The adapter reads its data from courseRequest, which onCreate creates before calling
        // this method.
        recyclerViewAdapter = new HomeCourseRecyclerViewAdapter(this, recyclerViewExpandableItemManager, courseRequest);
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(recyclerViewAdapter);
        animator = new RefactoredDefaultItemAnimator();
        // Change animations are off, so rebinding a row after a notify redraws it without a
        // cross-fade.
        animator.setSupportsChangeAnimations(false);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.teacher_divider_course_tree_view), false));

        // Taps are detected by one touch listener on the whole list, which resolves rows through
        // the expandable manager.
        recyclerView.addOnItemTouchListener(new LessonClickListener(this, recyclerView));

        // Attached last, after the layout manager, wrapped adapter, animator and decoration are in
        // place.
        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView);
    }

    /**
     * Holds the activity and the view through weak references, so the listener on its own keeps
     * neither reachable.
     */
    public static class LessonClickListener extends RecyclerViewItemClickListener {

        private WeakReference<TeacherLessonActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public LessonClickListener(TeacherLessonActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            RecyclerView recyclerView = recyclerViewReference.get();
            TeacherLessonActivity activity = activityWeakReference.get();

            // The activity may have been collected after the listener was created; in that case
            // the tap is ignored.
            if (activity == null) {
                return;
            }

            // The manager turns the flat adapter position into a packed group/child position,
            // which is then split into two indexes.
            final int flatPosition = recyclerView.getChildAdapterPosition(vh.itemView);
            final long expandablePosition = activity.recyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            // 高32位为子项位置
            final int childPosition = (int) (expandablePosition >>> 32);
            if (vh instanceof HomeCourseRecyclerViewAdapter.CourseViewHolder) {
                // The group index is used directly on the request's course list, so the groups and
                // that list must stay in the same order.
                final TeacherCourse course = activity.courseRequest.getCourseList().get(groupPosition);
                View hitView = ((HomeCourseRecyclerViewAdapter.CourseViewHolder)vh).getHitView(recyclerView, x, y);
                // A tap that hit none of the row's tracked views does nothing.
                if (hitView != null) {
                    // The example link opens TeacherExampleActivity with this course's class,
                    // course and edition ids.
                    if (hitView.getId() == R.id.example_text) {
                        Intent intent = new Intent(activity, TeacherExampleActivity.class);
                        intent.putExtra("clazzId", course.getClazzId());
                        intent.putExtra("courseId", course.getCourseId());
                        intent.putExtra("editionId", course.getEditionId());
                        activity.startActivity(intent);
                    } else if (hitView.getId() != R.id.expand_indicator){
                        if (course.isClazzData()) {
                            Intent intent = new Intent(activity, TeacherClazzActivity.class);
                            intent.putExtra("clazzId", course.getClazzId());
                            intent.putExtra("clazzName", course.getClazzName());
                            activity.startActivity(intent);
                        }
                    }
                }
            } else if (vh instanceof HomeCourseRecyclerViewAdapter.LessonViewHolder) {
                final View hitView = ((HomeCourseRecyclerViewAdapter.LessonViewHolder)vh).getHitView(recyclerView, x, y);
                if (hitView.getId() == R.id.prepare_task_text) {
                    Intent intent = new Intent(activity, TeacherLessonPrepareActivity.class);
                    // The lesson is found through both indexes: the course by group, then its
                    // lesson list by child.
                    TeacherCourse course = activity.courseRequest.getCourseList().get(groupPosition);
                    // Course and lesson travel as Parcelable extras, so these casts need both
                    // types to implement Parcelable.
                    intent.putExtra("course", (Parcelable) course);
                    intent.putExtra("lesson", (Parcelable) course.getLessonList().get(childPosition));
                    activity.startActivity(intent);
                } else if (hitView.getId() == R.id.lecture_text) {
                    // The lecture link passes the same two extras to TeacherLessonLectureActivity.
                    Intent intent = new Intent(activity, TeacherLessonLectureActivity.class);
                    TeacherCourse course = activity.courseRequest.getCourseList().get(groupPosition);
                    intent.putExtra("course", (Parcelable) course);
                    intent.putExtra("lesson", (Parcelable) course.getLessonList().get(childPosition));
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_course_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.teacher_ic_more_vert_black_24dp));
        setSupportActionBar(toolbar);

        // 状态栏使用浅色模式
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The pull distance is 200dp converted to pixels, for example 400 px at density 2.0.
        refreshLayout.setDistanceToTriggerSync((int) (200 * getResources().getDisplayMetrics().density));

        courseRequest = new KalleTeacherCourseRequest(this);
        // Created before initializeView, because the adapter built there takes this request.
        courseRequest.setResponseListener(this);

        initializeView(savedInstanceState);

        // Swipe-down goes through the static refreshCourses, which ends in fetchRefresh.
        refreshListener = () -> refreshCourses(this);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onHttpFailed(int requestId) {
        // Both failure callbacks only stop the spinner; the list keeps its last data.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int requestId, long oadList) {
        refreshLayout.setRefreshing(false);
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
        // Rebinds every row from the request's course list, but only once the adapter exists.
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (recyclerViewExpandableItemManager != null) {
            // Saves the expanded and collapsed groups under the key that initializeView reads
            // back.
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, recyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens here rather than in onCreate, so the list loads when first shown and
        // again each time the activity resumes.
        fetchRefresh();
    }

    /**
     * Reload the course list while refresh.
     */
    private void fetchRefresh() {
        // The spinner is shown before the request; the success callback or either failure callback
        // turns it off.
        refreshLayout.setRefreshing(true);
        courseRequest.loadCourse();
    }

    /**
     * Refresh the lesson display while swipe.
     *
     * @param activity The target activity to do the refresh.
     */
    public static void refreshCourses(TeacherLessonActivity activity) {
        activity.fetchRefresh();
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only expansions made by the user scroll the list; other expansions leave the position
        // unchanged.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }
}
