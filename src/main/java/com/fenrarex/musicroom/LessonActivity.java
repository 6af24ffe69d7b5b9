/*
 * Shows the course list as expandable groups with lessons as children, reloading from
 * KalleCourseRequest on every resume and on pull-to-refresh. RecyclerViewExpandableItemManager
 * wraps CourseAdapter so the list sees flat positions; LessonClickListener maps a tapped position
 * back to a group and child index to find the course and lesson. Depending on which view inside
 * the row was hit, a tap opens ExampleActivity, ClazzActivity, LessonPrepareActivity or
 * LessonLectureActivity. A group expanded by the user is scrolled to sit below the toolbar.
 */
package com.fenrarex.musicroom;

import a.p.a.t;
import a.s.s;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.fenrarex.musicroom.base.BaseActivity;
import com.fenrarex.musicroom.model.Course;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleCourseRequest;
import com.fenrarex.musicroom.recycler.adapter.course.CourseAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonActivity extends BaseActivity implements KalleBase.OnHttpResponseListener,
        RecyclerViewExpandableItemManager.b_2,
        RecyclerViewExpandableItemManager.c_2 {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private CourseAdapter courseAdapter;
    private RecyclerViewExpandableItemManager expandableManager;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private KalleCourseRequest courseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lesson);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_menu_more));
        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiVisibility);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        // The spinner rests 400 px down. The pull needed to refresh is 200 dp in pixels; for
        // example, density 3 gives 200 * 3 = 600 px.
        swipeRefresh.setProgressViewEndTarget(true, 400);
        float density = getResources().getDisplayMetrics().density;
        int defaultRefreshOffset = (int)(200 * density);
        swipeRefresh.setDistanceToTriggerSync(defaultRefreshOffset);

        courseRequest = new KalleCourseRequest(this);
        courseRequest.setResponseListener(this);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Expanded and collapsed groups come back from the saved bundle under this key; on a fresh
        // start the state is null.
        Parcelable expandState = savedInstanceState != null? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") :
                null;
        expandableManager = new RecyclerViewExpandableItemManager(expandState);
        expandableManager.setOnGroupExpandListener(this);
        expandableManager.setOnGroupCollapseListener(this);
        expandableManager.k = false;
        courseAdapter = new CourseAdapter(this, expandableManager, courseRequest);
        // The list gets the wrapped adapter, not courseAdapter, so its positions are flat
        // positions that only the expandable manager can translate.
        adapter = expandableManager.createWrappedAdapter(courseAdapter);

        t animator = new c.h.a.a.a.b.b_2();
        animator.g = false;

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);
        c.h.a.a.a.c.a_2 divider = new c.h.a.a.a.c.a_2(
                a.h.b.a_2.b(this, R.drawable.recycler_divider), true);
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnItemTouchListener(new LessonClickListener(this, recyclerView));

        // The manager is attached after the adapter and decorations are set on the list.
        expandableManager.attachRecyclerView(recyclerView);

        refreshListener = () -> refreshCourses();
        swipeRefresh.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the activity returns to the foreground, including the first
        // start, so onCreate starts no load of its own.
        swipeRefresh.setRefreshing(true);
        courseRequest.loadCourse();
    }

    @Override
    public void onHttpSucceed(int i) {
        if (courseAdapter != null) {
            courseAdapter.a_5.b();
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int i) {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onHttpSucceed(int i, String s) {

    }

    @Override
    public void onHttpFailed(int i, long l) {

    }

    @Override
    public void onHttpSucceed(int i, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int i, JSONArray jsonArray) {

    }

    @Override
    public void a(int i, boolean fromUser, Object o) {
        // Only expansions made by the user scroll; the group is placed below the action bar height
        // with equal top and bottom margins.
        if (fromUser) {
            int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            // The cast applies after the multiply, so fractional densities are kept. For example,
            // 2.75 gives 2.75 * 16 = 44 px.
            int margin = (int) (getResources().getDisplayMetrics().density * 16);
            expandableManager.scrollToGroup(i, toolbarHeight, margin, margin);
        }
    }

    @Override
    public void b(int i, boolean fromUser, Object o) {

    }

    private void refreshCourses() {
        swipeRefresh.setRefreshing(true);
        courseRequest.loadCourse();
    }

    private static class LessonClickListener extends RecyclerViewItemClickListener {

        private WeakReference<LessonActivity> activityRef;
        private WeakReference<RecyclerView> recyclerRef;

        LessonClickListener(LessonActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            this.activityRef = new WeakReference<>(activity);
            this.recyclerRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int x, int y) {
            RecyclerView recyclerView = recyclerRef.get();
            LessonActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // groupPos indexes getCourseList() and childPos indexes that course's getLessonList()
            // below.
            int flatPos = recyclerView.getChildAdapterPosition(viewHolder.itemView);
            long pos = activity.expandableManager.a(flatPos);
            int groupPos = s.d(pos);
            int childPos = s.c(pos);

            Intent intent;

            // On a group row, an attendance hit opens ExampleActivity with the class, course and
            // edition ids; a class-data hit does nothing; any other hit opens ClazzActivity, but
            // only when the course has class data. A tap outside every target is ignored.
            if (viewHolder instanceof CourseAdapter.GroupViewHolder) {
                Course course = activity.courseRequest.getCourseList().get(groupPos);
                View clickTarget = ((CourseAdapter.GroupViewHolder) viewHolder).getClickTarget(recyclerView, x, y);
                if (clickTarget == null) {
                    return;
                }
                if (clickTarget.getId() == R.id.action_attendance) {
                    intent = new Intent(activity, ExampleActivity.class);
                    intent.putExtra("clazzId", course.getClazzId());
                    intent.putExtra("courseId", course.getCourseId());
                    intent.putExtra("editionId", course.getEditionId());
                } else if (clickTarget.getId() == R.id.action_class_data) {
                    return;
                } else {
                    if (!course.isClazzData()) {
                        return;
                    }
                    intent = new Intent(activity, ClazzActivity.class);
                    intent.putExtra("clazzId", course.getClazzId());
                    intent.putExtra("clazzName", course.getClazzName());
                }
            } else if (viewHolder instanceof CourseAdapter.ChildViewHolder) {
                View clickTarget = ((CourseAdapter.ChildViewHolder) viewHolder).getClickTarget(recyclerView, x, y);
                if (clickTarget == null) {
                    return;
                }
                if (clickTarget.getId() == R.id.action_preview) {
                    intent = new Intent(activity, LessonPrepareActivity.class);
                } else if (clickTarget.getId() == R.id.action_lecture) {
                    intent = new Intent(activity, LessonLectureActivity.class);
                } else {
                    return;
                }
                Course course = activity.courseRequest.getCourseList().get(groupPos);
                intent.putExtra("course", (Parcelable) course);
                intent.putExtra("lesson", (Parcelable) course.getLessonList().get(childPos));
            } else {
                return;
            }
            // Reached only when one of the branches above built an intent; every other path
            // returns first.
            activity.startActivity(intent);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int x, int y) {

        }
    }
}
