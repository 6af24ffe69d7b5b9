/*
 * Shows a class's lessons as one collapsible section per course, and opens teacher screens when a
 * part of a row is tapped. initView reads the class id from the arguments, builds the sectioned
 * RecyclerView and stores refreshData in the refresh layout; onResume calls the layout's r() only
 * while the adapter is empty. fetchData requests the class's lesson list through Retrofit and
 * RxJava. On the main thread it rebuilds courseMap and the adapter sections from scratch.
 * LessonListClickListener picks a launch method from the tapped view holder's type and the child
 * view under the touch point, and each launch method casts the adapter's p(position) result to
 * TeacherCourseWithLesson to fill its Intent.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.clazz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseMaterialActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.bean.CourseItem;
import com.fenrarex.musicroom.ui2.bean.LessonItem;
import com.fenrarex.musicroom.ui2.bean.TeacherCourseWithLesson;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherLessonViewHolder;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.LessonResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import androidx.lifecycle.viewmodel.CreationExtras;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @brief 显示班级课程列表
 *
 */
public class TeacherFragmentClazzLesson extends RxFragmentBase implements CourseBase.ClickListener {

    private SmartRefreshLayout refreshLayout;
    private SectionedRecyclerViewAdapter sectionedAdapter;
    /**
     * Keyed by course id, with LinkedHashMap keeping courses in first-seen order. onSuccess uses
     * it to find the section a lesson belongs to, so lessons of one course are merged even when
     * they arrive interleaved in the response.
     */
    private Map<String, TeacherCourseWithLesson> courseMap;
    /**
     * Set from the "clazzId" argument in initView and sent to getClazzLessonList at each fetch; it
     * stays null if the fragment has no arguments.
     */
    private String clazzId;

    public TeacherFragmentClazzLesson() {}

    /**
     * Stores the class id under "clazzId", the same key initView reads back; the empty constructor
     * alone leaves the id unset.
     */
    public static TeacherFragmentClazzLesson newInstance(String clazzId) {
        TeacherFragmentClazzLesson fragment = new TeacherFragmentClazzLesson();
        Bundle args = new Bundle();
        args.putString("clazzId", clazzId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns empty creation extras, so view models created through the default factory get no
     * extras from this fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initTitle() {}

    @Override
    public int getLayout() {
        return R.layout.fragment_teacher_clazz_lesson;
    }

    /**
     * The argument is read before the views are built because fetchData, reached later through the
     * refresh layout, needs clazzId.
     */
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            clazzId = getArguments().getString("clazzId");
        }
        initRecyclerView(rootView);
        initRefreshLayout(rootView);
    }

    /**
     * Left empty, although each course registers this fragment as its click listener; taps are
     * handled by LessonListClickListener instead.
     */
    @Override
    public void onHeaderRootViewClicked(CourseBase item) {}

    @Override
    public void onItemRootViewClicked(CourseBase item, int itemPosition) {}

    private void initRecyclerView(View rootView) {
        // The map is created here rather than at the field, so it is re-created each time initView
        // runs and exists before any fetch.
        courseMap = new LinkedHashMap<>();

        sectionedAdapter = new SectionedRecyclerViewAdapter();
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_lesson);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //设置适配器
        recyclerView.setAdapter(sectionedAdapter);

        // The listener keeps its own references to this fragment and the RecyclerView only as weak
        // references.
        LessonListClickListener listener = new LessonListClickListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(listener);
    }

    private void initRefreshLayout(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // refreshData is stored in the layout's l0 field; it ignores its argument and only calls
        // fetchData.
        refreshLayout.l0 = this::refreshData;
    }

    /**
     * Reached only from course header taps; only the course id from the cast result is sent.
     */
    private void launchCourseForum(int position) {
        CourseBase course = (TeacherCourseWithLesson) sectionedAdapter.p(position);

        Intent intent = new Intent(getContext(), TeacherCourseForumActivity.class);
        intent.putExtra("courseId", course.getCourseId());
        startActivity(intent);
    }

    private void launchCourseMaterial(int position) {
        CourseBase course = (TeacherCourseWithLesson) sectionedAdapter.p(position);

        Intent intent = new Intent(getContext(), TeacherCourseMaterialActivity.class);
        intent.putExtra("courseId", course.getCourseId());
        startActivity(intent);
    }

    /**
     * Sends the class, course and edition ids but no lessonId, so TeacherExampleActivity gets
     * course-level context, unlike launchExample4Lesson.
     */
    private void launchExample4Course(int position) {
        CourseBase course = (TeacherCourseWithLesson) sectionedAdapter.p(position);

        Intent intent = new Intent(getContext(), TeacherExampleActivity.class);
        intent.putExtra("clazzId", course.getClazzId());
        intent.putExtra("courseId", course.getCourseId());
        intent.putExtra("editionId", course.getEditionId());
        startActivity(intent);
    }

    private void launchExample4Lesson(int position) {
        TeacherCourseWithLesson course = (TeacherCourseWithLesson) sectionedAdapter.p(position);
        // The value from o(position) indexes this course's lesson list, so it is checked first.
        // With 3 lessons only 0, 1 and 2 pass, and -1 or 3 return without starting anything.
        int lesson_pos = sectionedAdapter.o(position);
        if (lesson_pos < 0 || lesson_pos >= course.getLessonList().size()) {
            // 如果不合理，则可能用户点中了一些不确定的位置，直接返回即可。
            return;
        }
        LessonItem lesson = course.getLessonList().get(lesson_pos);

        Intent intent = new Intent(getContext(), TeacherExampleActivity.class);
        intent.putExtra("clazzId", course.getClazzId());
        intent.putExtra("courseId", course.getCourseId());
        intent.putExtra("editionId", course.getEditionId());
        intent.putExtra("lessonId", lesson.getLessonId());
        startActivity(intent);
    }

    /**
     * Uses the same bounds check as launchExample4Lesson, but sends only the class, course and
     * lesson ids, with no edition id.
     */
    private void launchLessonPrepare(int position) {
        TeacherCourseWithLesson course = (TeacherCourseWithLesson) sectionedAdapter.p(position);
        int lesson_pos = sectionedAdapter.o(position);
        if (lesson_pos < 0 || lesson_pos >= course.getLessonList().size()) {
            // 如果不合理，则可能用户点中了一些不确定的位置，直接返回即可。
            return;
        }

        Intent intent = new Intent(getContext(), TeacherLessonPrepareActivity.class);
        intent.putExtra("clazzId", course.getClazzId());
        intent.putExtra("courseId", course.getCourseId());
        intent.putExtra("lessonId", course.getLessonList().get(lesson_pos).getLessonId());
        startActivity(intent);
    }

    /**
     * Instead of plain ids, this screen gets new ClazzItem and CourseItem objects built from the
     * course's fields, plus the lesson id.
     */
    private void launchLessonLecture(int position) {
        TeacherCourseWithLesson course = (TeacherCourseWithLesson) sectionedAdapter.p(position);
        int lesson_pos = sectionedAdapter.o(position);
        if (lesson_pos < 0 || lesson_pos >= course.getLessonList().size()) {
            // 如果不合理，则可能用户点中了一些不确定的位置，直接返回即可。
            return;
        }

        Intent intent = new Intent(getContext(), TeacherLessonLectureActivity.class);
        // Only the id, name, school, campus and edition are copied, so any other ClazzItem field
        // keeps its default.
        ClazzItem clazz = new ClazzItem();
        clazz.setClazzId( course.getClazzId() );
        clazz.setClazzName(course.getClazzName());
        clazz.setSchool(course.getSchool());
        clazz.setCampus(course.getCampus());
        clazz.setEdition(course.getEdition());

        CourseItem item = new CourseItem();
        item.setCourseId(course.getCourseId());
        item.setCourseName(course.getCourseName());
        item.setEdition(course.getEdition());

        intent.putExtra("clazz", clazz);
        intent.putExtra("course", item);
        intent.putExtra("lessonId", course.getLessonList().get(lesson_pos).getLessonId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.d("HomeFragment", "onResume");

        // sectionedAdapter is null until initView has run. Because only an empty adapter leads to
        // r(), returning to a filled list keeps the data already shown.
        if (sectionedAdapter != null && sectionedAdapter.getItemCount() <= 0) {
            refreshLayout.r();
        }
    }

    /**
     * The layout argument is unused; every refresh goes straight to fetchData.
     */
    private void refreshData(u9.i_2 refreshLayout) {
        fetchData();
    }

    /**
     * subscribeOn moves the request onto the io scheduler, and clazzId is read each time this is
     * built, which happens at each fetch.
     */
    private Observable<LessonResponseData> getClazzLessonObservable() {
        return RetrofitGenerator.getApiSerVice().getClazzLessonList(clazzId)
                .subscribeOn(Schedulers.io());
    }

    @SuppressLint("NotifyDataSetChanged") private void fetchData() {
        Observable<LessonResponseData> observable = getClazzLessonObservable();

        // Results are observed on the main thread because onSuccess changes the map and the
        // adapter.
        observable.compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LessonResponseData>() {
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.t();
            }

            @Override
            public void onSuccess(LessonResponseData data) {
                // 老的数据清空重置，使用新的数据
                courseMap.clear();
                // The map and the adapter are cleared together to keep them in step. If only the
                // map were cleared, a second section for the same course would be added beside the
                // old one.
                sectionedAdapter.s();

                // Groups lessons by course id. The first lesson of a course creates its section
                // and adds it to the adapter, and later lessons are appended to it. For example,
                // lessons of courses A, B, A give two sections: A with 2 lessons, then B with 1.
                for (LessonItem item : data.getLessonList()) {
                    TeacherCourseWithLesson course = courseMap.get(item.getCourseId());
                    if (course == null) {
                        // Course fields are copied from the first lesson seen for that course,
                        // while the class id comes from this fragment rather than from the
                        // response.
                        course = new TeacherCourseWithLesson(false);
                        course.setClazzId(clazzId);
                        course.setCourseId(item.getCourseId());
                        course.setCourseName(item.getCourseName());
                        course.setEditionId(item.getEditionId());
                        course.setEdition(item.getEdition());
                        course.setClickListener(TeacherFragmentClazzLesson.this);
                        courseMap.put(item.getCourseId(), course);

                        // 添加到适配器中
                        sectionedAdapter.m(course);
                    }
                    // Lessons can be appended after the section has gone to the adapter, because
                    // the single notifyDataSetChanged below runs once all of them are in.
                    List<LessonItem> courseList = course.getLessonList();
                    courseList.add(item);
                }
                sectionedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Static, so it holds no implicit reference to the fragment. It maps the touch coordinates i
     * and i1 through each view holder's getHitView to a child view id.
     */
    public static class LessonListClickListener extends RecyclerViewItemClickListener {
        private final WeakReference<TeacherFragmentClazzLesson> fragmentWeakReference;
        private final WeakReference<RecyclerView> recyclerViewReference;

        public LessonListClickListener(TeacherFragmentClazzLesson fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i, int i1) {
            RecyclerView recyclerView = recyclerViewReference.get();
            TeacherFragmentClazzLesson fragment = fragmentWeakReference.get();
            // The absolute position counts header and lesson rows across all sections, and this
            // same value is passed to every launch method.
            int position = viewHolder.getAbsoluteAdapterPosition();

            if (viewHolder instanceof TeacherCourseViewHolder) {
                CourseBase course = (CourseBase) fragment.sectionedAdapter.p(position);
                TeacherCourseViewHolder holder = (TeacherCourseViewHolder) viewHolder;
                View itemView = holder.getHitView(recyclerView, i, i1);
                // Tapping the course name toggles expansion; the other header children open
                // course-level screens.
                if (itemView.getId() == R.id.course_name_text) {
                    SectionAdapter section = fragment.sectionedAdapter.n(course);
                    // isExpanded is read before the flip and chooses the branch: a section that
                    // was expanded passes its saved row count to f, and a collapsed one calls d.
                    boolean isExpanded = course.isExpanded();
                    int contentItemsTotal = course.getContentItemsTotal(); // Save it before it changes
                    course.setExpanded(!isExpanded);
                    section.e();

                    if (isExpanded) {
                        section.f(contentItemsTotal);
                    } else {
                        section.d();
                    }
                } else if (itemView.getId() == R.id.example_text) {
                    fragment.launchExample4Course(position);
                } else if (itemView.getId() == R.id.material_text) {
                    fragment.launchCourseMaterial(position);
                } else if (itemView.getId() == R.id.discuss_text) {
                    fragment.launchCourseForum(position);
                }
            }
            else if (viewHolder instanceof TeacherLessonViewHolder) {
                // Lesson rows: each child id maps to one launch method, which range-checks the
                // lesson index itself.
                TeacherLessonViewHolder holder = (TeacherLessonViewHolder) viewHolder;
                View itemView = holder.getHitView(recyclerView, i, i1);
                if (itemView.getId() == R.id.example_text) {
                    fragment.launchExample4Lesson(position);
                } else if (itemView.getId() == R.id.prepare_text) {
                    fragment.launchLessonPrepare(position);
                } else if (itemView.getId() == R.id.lecture_text) {
                    fragment.launchLessonLecture(position);
                }
            }
        }

        /**
         * Long presses do nothing on either row type.
         */
        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int i, int i1) {}
    }
}
