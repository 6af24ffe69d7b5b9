/*
 * Lists the students of a class and opens GuideListActivity for the tapped student. initView reads
 * the class from the "clazz" argument, binds studentList to a ClazzStudentRecyclerViewAdapter and
 * stores refreshData in the refresh layout. onResume calls the layout's r() while the list is
 * empty. fetchData loads the class's students through Retrofit on the io scheduler and, on the
 * main thread, replaces the contents of studentList in place. StudentListClickListener turns a row
 * tap into its absolute adapter position, which is used directly as an index into studentList.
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
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.activity.GuideListActivity;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.ClazzStudentRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.StudentResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.viewmodel.CreationExtras;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @brief 显示班级学生列表
 *
 */
public class TeacherFragmentClazzStudent extends RxFragmentBase {
    private SmartRefreshLayout refreshLayout;
    /**
     * The class passed to newInstance. Its id drives the student query, and the same object is
     * forwarded to GuideListActivity.
     */
    private CourseBase clazzItem;
    /**
     * Shared by reference with the adapter, so fetchData changes this list in place rather than
     * assigning a new one.
     */
    private List<ClazzStudent> studentList;
    private ClazzStudentRecyclerViewAdapter recyclerViewAdapter;

    public TeacherFragmentClazzStudent() {}

    /**
     * Stores the class as a Parcelable under "clazz", the key initView reads back.
     */
    public static TeacherFragmentClazzStudent newInstance(CourseBase clazz) {
        TeacherFragmentClazzStudent fragment = new TeacherFragmentClazzStudent();
        Bundle args = new Bundle();
        args.putParcelable("clazz", clazz);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initTitle() {}

    @Override
    public int getLayout() {
        return R.layout.fragment_teacher_class_student;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            clazzItem = getArguments().getParcelable("clazz");
        }

        initRecyclerView(rootView);
        initRefreshLayout(rootView);
    }

    /**
     * The row position serves as the list index. The whole class object and that student's
     * getStudent() value are passed on as extras.
     */
    private void launchStudentPractice(int position) {
        Intent intent = new Intent(getContext(), GuideListActivity.class);
        ClazzStudent student = studentList.get(position);
        intent.putExtra("clazz", clazzItem);
        intent.putExtra("student", student.getStudent());
        startActivity(intent);
    }

    private void initRecyclerView(View rootView) {
        // Created before the adapter so that both share one list instance.
        studentList = new ArrayList<>();

        recyclerViewAdapter = new ClazzStudentRecyclerViewAdapter(getContext(), studentList);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_lesson);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerViewAdapter);

        StudentListClickListener listener = new StudentListClickListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(listener);
    }

    private void initRefreshLayout(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // refreshData is stored in the layout's l0 field; it ignores its argument and calls
        // fetchData.
        refreshLayout.l0 = this::refreshData;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.d("HomeFragment", "onResume");

        // Checks the list itself rather than the adapter's item count. A non-null
        // recyclerViewAdapter shows that initView has already run.
        if (recyclerViewAdapter != null && studentList.size() <= 0) {
            refreshLayout.r();
        }
    }

    private void refreshData(u9.i_2 refreshLayout) {
        fetchData();
    }

    /**
     * getClazzId() is read at each fetch, and subscribeOn moves the request onto the io scheduler.
     */
    private Observable<StudentResponseData> getClazzStudentObservable() {
        return RetrofitGenerator.getApiSerVice().getClazzStudentList(clazzItem.getClazzId())
                .subscribeOn(Schedulers.io());
    }

    @SuppressLint("NotifyDataSetChanged") private void fetchData() {

        Observable<StudentResponseData> observable = getClazzStudentObservable();

        observable.compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<StudentResponseData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t(); // 完成刷新
                    }

                    @Override
                    public void onSuccess(StudentResponseData data) {
                        // clear followed by addAll keeps the instance the adapter holds. An empty
                        // response leaves the list empty, so the next onResume calls r() again.
                        studentList.clear();
                        studentList.addAll(data.getStudentList());
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * @brief 学生列表单击事件
     */
    public static class StudentListClickListener extends RecyclerViewItemClickListener {
        private final WeakReference<TeacherFragmentClazzStudent> fragmentWeakReference;
        private final WeakReference<RecyclerView> recyclerViewReference;

        /**
         * Only weak references to the fragment and the RecyclerView are kept in this listener's
         * own fields.
         */
        public StudentListClickListener(TeacherFragmentClazzStudent fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int i, int i1) {
            TeacherFragmentClazzStudent fragment = fragmentWeakReference.get();

            // Any tap on a row opens the practice list; the touch coordinates i and i1 are not
            // consulted.
            int position = viewHolder.getAbsoluteAdapterPosition();
            fragment.launchStudentPractice(position);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int i, int i1) {}
    }
}
