/*
 * Shows one class's details and counters, loaded with the openClazz request. initView reads the
 * class from the "clazz" argument, clears dataLoaded and stores refreshData in the refresh layout.
 * onResume calls fetchData directly until a load has succeeded, and refreshData calls it
 * regardless of the flag. On success, on the main thread, updateViews looks up the text views in
 * the current view and fills them from the response.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.clazz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.ClazzResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.lifecycle.viewmodel.CreationExtras;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @brief 显示班级简要信息
 *
 */
public class TeacherFragmentClazzSummary extends RxFragmentBase {
    private SmartRefreshLayout refreshLayout;
    /**
     * Only its class id is used, as the argument of openClazz; the text shown comes from the
     * response.
     */
    private CourseBase clazzItem;

    /**
     * False after each initView and set true only in onSuccess. A failed load is retried on the
     * next onResume, while a successful one is not repeated there.
     */
    private boolean dataLoaded;

    public TeacherFragmentClazzSummary() {}

    public static TeacherFragmentClazzSummary newInstance(CourseBase clazz) {
        TeacherFragmentClazzSummary fragment = new TeacherFragmentClazzSummary();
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
        return R.layout.fragment_teacher_clazz_property;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            clazzItem = getArguments().getParcelable("clazz");
        }
        // Reset here so that a recreated view loads its data again, even if an earlier view had
        // loaded successfully.
        dataLoaded = false;
        initRefreshLayout(rootView);
    }

    private void initRefreshLayout(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.l0 = this::refreshData;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the request once data is loaded, so switching back to this fragment does not
        // refetch.
        if(!dataLoaded) {
            fetchData();
        }
    }

    private void refreshData(u9.i_2 refreshLayout) {
        fetchData();
    }

    /**
     * subscribeOn moves the request onto the io scheduler, and the class id is read at each fetch.
     */
    private Observable<ClazzResponseData> openClazzObservable() {
        return RetrofitGenerator.getApiSerVice().openClazz(clazzItem.getClazzId())
                .subscribeOn(Schedulers.io());
    }

    private void updateViews(ClazzResponseData data) {
        View v = getView();
        // Returns early when the fragment has no view, which can happen when a response arrives
        // after the view is destroyed.
        if (v == null) return;

        TextView clazzName = v.findViewById(R.id.clazz_name);
        TextView schoolName = v.findViewById(R.id.school_name);
        TextView campusName = v.findViewById(R.id.campus_name);
        TextView roomName = v.findViewById(R.id.room_name);
        TextView addressName = v.findViewById(R.id.address_name);

        TextView labStudentCount = v.findViewById(R.id.txt_clazz_count_student);
        TextView labPracticeCount = v.findViewById(R.id.txt_clazz_count_practice);
        TextView labGuideCount = v.findViewById(R.id.txt_clazz_count_guide);
        TextView labSmallClassCount = v.findViewById(R.id.txt_clazz_count_smallclass);

        clazzName.setText(data.getClazz().getClazzName());
        // School and campus fall back to empty text when null, while the name, room and address
        // are set as returned.
        schoolName.setText(data.getClazz().getSchool()==null? "" : data.getClazz().getSchool().getCompanyName());
        campusName.setText(data.getClazz().getCampus()==null? "" : data.getClazz().getCampus().getCampusName());
        roomName.setText(data.getClazz().getRoom());
        addressName.setText(data.getClazz().getAddress());

        labStudentCount.setText( getString(R.string.university_class_student_header, data.getClazz().getStudent()) );
        // Each counter is looked up by the string form of a CONST.CourseCountType constant, and
        // the value is formatted into its own string resource.
        labPracticeCount.setText( getString(R.string.class_count_practice, data.getCountValue(CONST.CourseCountType.练习次数.toString())) );
        labGuideCount.setText( getString(R.string.class_count_guide, data.getCountValue(CONST.CourseCountType.指导.toString())) );
        labSmallClassCount.setText( getString(R.string.class_count_smallclass, data.getCountValue(CONST.CourseCountType.小班.toString())) );
    }

    @SuppressLint("NotifyDataSetChanged") private void fetchData() {
        Observable<ClazzResponseData> observable = openClazzObservable();

        observable.compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ClazzResponseData>() {

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.t();
            }

            @Override
            public void onSuccess(ClazzResponseData data) {
                // The flag is set before updateViews, so it stays true even if updateViews returns
                // early for lack of a view.
                dataLoaded = true;
                updateViews(data);
            }
        });
    }
}
