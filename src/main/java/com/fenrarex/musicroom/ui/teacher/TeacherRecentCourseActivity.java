/*
 * Shows the teacher's classes, each with its most recent course, and lets the teacher jump to
 * preparing or lecturing the next lesson. recentRequest owns the class list; the adapter is built
 * on that request and is redrawn when a recent_load reply arrives. The list loads once in onCreate
 * and again on each swipe. Taps go through RecentCourseClickListener, which takes the tapped
 * class's first course as the most recent one and builds the extras each target screen reads.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherRecentRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherRecentCourseRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseItem;
import com.fenrarex.musicroom.ui2.bean.EditionItem;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherRecentCourseActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private KalleTeacherRecentRequest recentRequest;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TeacherRecentCourseRecyclerViewAdapter recyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_teacher_recent_course);

        // Register the toolbar.

        toolbar = findViewById(R.id.teacher_toolbar);
        setSupportActionBar(toolbar);

        View rootView = getWindow().getDecorView();
        // OR-ing keeps the flags already set and adds the light-status-bar flag.
        rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Initialized the recent request to fetch the information of 'most recent course'.

        recentRequest = new KalleTeacherRecentRequest(this);
        recentRequest.setResponseListener(this);

        layoutManager = new LinearLayoutManager(this);

        // Initialized the adapter for recycler view.

        recyclerViewAdapter = new TeacherRecentCourseRecyclerViewAdapter(this, recentRequest);
        recyclerView = findViewById(R.id.teacher_recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);

        // Register the on-item-click event listener.

        RecentCourseClickListener itemClickListener = new RecentCourseClickListener(TeacherRecentCourseActivity.this,
                recyclerView);
        recyclerView.addOnItemTouchListener(itemClickListener);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lecture_swipe_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        int distanceToTriggerSync = (int) (getResources().getDisplayMetrics().density * 200);
        // The same 200 dp pull distance as the notice list: density times 200, cut to whole
        // pixels.
        refreshLayout.setDistanceToTriggerSync(distanceToTriggerSync);

        // Queue the reload on the UI thread.
        refreshListener = () -> getWindow().getDecorView().post(this::fetchRefresh);
        refreshLayout.setOnRefreshListener(refreshListener);

        // The list loads only here and on swipes; unlike the notice list, there is no reload in
        // onResume.
        fetchRefresh();
    }

    /**
     * Shows the spinner; it is cleared for recent_load in onHttpSucceed and in both failure
     * callbacks.
     */
    private void fetchRefresh() {
        refreshLayout.setRefreshing(true);
        recentRequest.loadRecent(-1);
    }

    @Override
    public void onHttpSucceed(int code) {
        // Only the recent_load code is acted on; any other code is ignored.
        if (code == CONST.HttpRequestType.recent_load.ordinal()) {
            refreshLayout.setRefreshing(false);
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpSucceed(int code, String json) {

    }

    @Override
    public void onHttpSucceed(int code, JSONObject json) {

    }

    @Override
    public void onHttpSucceed(int code, JSONArray json) {

    }

    @Override
    public void onHttpFailed(int code) {
        // Both failure variants stop the spinner, so a failed load does not leave it spinning.
        if (code == CONST.HttpRequestType.recent_load.ordinal()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailed(int code, long responseCode) {
        if (code == CONST.HttpRequestType.recent_load.ordinal()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Follows the same weak-reference pattern as the notice list's click listener.
     */
    public static class RecentCourseClickListener extends RecyclerViewItemClickListener {

        private WeakReference<TeacherRecentCourseActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public RecentCourseClickListener(TeacherRecentCourseActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            TeacherRecentCourseActivity activity = activityWeakReference.get();
            RecyclerView recyclerView = recyclerViewReference.get();

            // The adapter position is used directly as an index into recentRequest's class list.
            int position = vh.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            TeacherClazz recent = activity.recentRequest.getClazzList().get(position);
            // The tap is ignored for a class with no course, or whose first course has no lessons.
            // Index 0 is treated as the most recent course.
            if (recent.getCourseList().isEmpty()
                    || recent.getCourseList().get(0).getLessonList().isEmpty()) {
                return;
            }
            TeacherCourse mostRecentCourse = recent.getCourseList().get(0);

            View view = ((TeacherRecentCourseRecyclerViewAdapter.RecentCourseViewHolder) vh).getHitView(recyclerView, x,
                    y);
            // A null hit view, or a view that is neither the prepare text nor the lecture text,
            // ignores the tap.
            if (view != null) {
                if (view.getId() == R.id.lesson_prepare_text) {
                    // The prepare screen reads the ids: clazzId, courseId and lessonId.
                    Intent intent = new Intent(activity, TeacherLessonPrepareActivity.class);
                    intent.putExtra("clazzId", recent.getClazzId());
                    intent.putExtra("courseId", mostRecentCourse.getCourseId());
                    // The lesson id is the course's next lesson, which the lecture branch passes
                    // as well.
                    intent.putExtra("lessonId", mostRecentCourse.getNextLessonId());
                    activity.startActivity(intent);
                } else if (view.getId() == R.id.lesson_lecture_text) {
                    // The lecture screen reads a ClazzItem "clazz" and a CourseItem "course" with its edition.
                    ClazzItem clazz = new ClazzItem();
                    clazz.setClazzId(recent.getClazzId());
                    clazz.setClazzName(recent.getClazzName());
                    // An EditionItem is only made from a Parcel: the course's edition id goes through one.
                    Parcel edition = Parcel.obtain();
                    edition.writeString(mostRecentCourse.getEditionId());
                    // Rewinds to the start so that createFromParcel reads back the edition id
                    // string just written, which is the only value in the parcel.
                    edition.setDataPosition(0);
                    CourseItem course = new CourseItem();
                    course.setCourseId(mostRecentCourse.getCourseId());
                    course.setCourseName(mostRecentCourse.getCourseName());
                    course.setEdition(EditionItem.CREATOR.createFromParcel(edition));
                    // Returns the parcel to the pool once the EditionItem is built; the parcel
                    // must not be touched after this.
                    edition.recycle();
                    Intent intent = new Intent(activity, TeacherLessonLectureActivity.class);
                    // ClazzItem and CourseItem go in as extras under the keys "clazz" and
                    // "course".
                    intent.putExtra("clazz", clazz);
                    intent.putExtra("course", course);
                    intent.putExtra("lessonId", mostRecentCourse.getNextLessonId());
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

}
