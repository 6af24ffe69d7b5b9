/*
 * Shows a summary of the class held by the hosting activity: its name, address, next lesson,
 * schedule and course counts. The hosting activity must implement TeacherClazzDataAccess.
 * fetchRefresh registers this fragment on EventBus and then either redraws from the cached class
 * or asks the activity to open the class again. The class_open network_done event then arrives in
 * onMoonEvent, which redraws and stops the spinner. onResume uses the non-forced path, and a swipe
 * forces a reload that is posted to the view's queue.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.clazz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.base.TeacherClazzDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherFragmentClazzSummary extends Fragment {

    private boolean dataLoaded;

    private View fragmentView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;



    /**
     * Used by swipe refreshes, so the class is fetched again even when one is already cached.
     */
    private void fetchRefresh() {
        fetchRefresh(true);
    }

    /**
     * Posting delays the reload until the refresh callback has returned. If the view is already
     * gone, nothing happens.
     */
    private void runDeferredRefresh() {
        if (getView() == null) {
            return;
        }
        getView().post(() -> fetchRefresh());
    }

    /**
     * Casting the activity fails if it does not implement TeacherClazzDataAccess. The method
     * returns silently when no class is loaded yet or the view has been torn down, so it is safe
     * to call before the data arrives.
     */
    private void updateViews() {
        TeacherClazzDataAccess access = (TeacherClazzDataAccess) getActivity();
        if (access == null || access.getClazz() == null) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        TextView clazz_name = (TextView) view.findViewById(R.id.widget_textView_clazzName);
        TextView clazz_address = (TextView) view.findViewById(R.id.widget_textView_teacher_summary_address);
        TextView course_name = (TextView) view.findViewById(R.id.widget_textView_courseName);
        TextView lesson_name = (TextView) view.findViewById(R.id.widget_textView_lessonName);
        TextView student_count = (TextView) view.findViewById(R.id.widget_textView_studentCount);
        TextView course_count = (TextView) view.findViewById(R.id.widget_textView_courseCount);
        TextView guide_count = (TextView) view.findViewById(R.id.widget_textView_guideCount);
        TextView micro_count = (TextView) view.findViewById(R.id.widget_textView_microCount);
        FlexibleRichTextView time_box = (FlexibleRichTextView) view.findViewById(R.id.widget_textView_time_box);

        TeacherClazz clazz = access.getClazz();
        clazz_name.setText(clazz.getClazzName());
        clazz_address.setText(clazz.getAddress());
        List<TeacherCourse> course_list = clazz.getCourseList();
        // The first course with a non-empty next-lesson name wins. For example, courses A(""),
        // B("L3") and C("L5") show B and L3. If no course has one, both text views keep their
        // earlier text.
        for (TeacherCourse obj: course_list) {
            if (!TextUtils.isEmpty(obj.getNextLessonName())) {
                course_name.setText(obj.getCourseName());
                lesson_name.setText(obj.getNextLessonName());
                break;
            }
        }
        time_box.setText(clazz.getTimeHtml());
        student_count.setText(getString(R.string.format_student_count, clazz.getStudent()));
        // Counts are looked up by the enum constant's name string, so renaming a CourseCountType
        // constant changes the key.
        course_count.setText(getString(R.string.format_course_count, clazz.getCountValue(CONST.CourseCountType.练习.toString())));
        guide_count.setText(getString(R.string.format_guide_count, clazz.getCountValue(CONST.CourseCountType.指导.toString())));
        micro_count.setText(getString(R.string.format_small_class_count, clazz.getCountValue(CONST.CourseCountType.小班.toString())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataLoaded = false;
        fragmentView = inflater.inflate(
                R.layout.teacher_fragment_clazz_summary, container, false);

        /*初始化刷新组件*/
        refreshLayout = fragmentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Converts 200 dp to pixels. At density 3.0 the user must drag 600 px to trigger a
        // refresh.
        refreshLayout.setDistanceToTriggerSync( //该参数为触发下拉刷新所需要达到的最低滚动距离
                (int) (200 * getResources().getDisplayMetrics().density));
        // Swipes go through runDeferredRefresh, which forces a network reload rather than reusing
        // the cached class.
        refreshListener = this::runDeferredRefresh;
        refreshLayout.setOnRefreshListener(refreshListener);

        return fragmentView;
    }

    /*处理下拉刷新事件和数据加载*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(TeacherEventData data) {
        // Only class_open completions are acted on. Other TeacherEventData traffic on the bus is
        // ignored, and ThreadMode.MAIN keeps the view updates on the UI thread.
        if (data.getType() != TeacherEventData.EventType.network_done
                || data.getRequestType() != CONST.HttpRequestType.clazz_open) {
            return;
        }
        updateViews();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-forced, so returning to the fragment redraws from the cached class without a network
        // call. It also re-registers on EventBus after onDestroyView unregistered it.
        fetchRefresh(false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the lazy registration in fetchRefresh. Once the view is gone, no more events
        // reach updateViews or refreshLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void fetchRefresh(boolean force) {
        TeacherClazzDataAccess access = (TeacherClazzDataAccess) getActivity();
        if (access == null) {
            return;
        }
        // EventBus rejects registering the same subscriber twice. Registration happens before
        // openClazz, so the completion event cannot be missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (access.getClazz() != null && !force) {
            updateViews();
            return;
        }
        // The spinner is stopped only by onMoonEvent when the class_open result arrives.
        refreshLayout.setRefreshing(true);
        access.openClazz();
    }
}
