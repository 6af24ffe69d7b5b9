/*
 * Lists a class's students in a pull-to-refresh list whose data lives in the host activity.
 * onResume calls fetchRefresh, which registers with the default EventBus and then either redraws
 * the cached student list or shows the spinner and asks the activity to load the students.
 * onMoonEvent redraws and stops the spinner when that load reports done. fetchRefresh uses the
 * adapter and refresh layout that onViewCreated creates, so onViewCreated has to have run first.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.clazz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.base.TeacherClazzDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherEventData;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz.TeacherClazzStudentRecyclerViewAdapter;

import org.greenrobot.eventbus.ThreadMode;

public class TeacherFragmentClazzStudent extends Fragment {
    private RecyclerView recyclerView;
    private TeacherClazzStudentRecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public TeacherFragmentClazzStudent() {

    }

    /**
     * Forced variant, reached from the pull-to-refresh listener.
     */
    private void fetchRefresh() {
        fetchRefresh(true);
    }

    private void fetchRefresh(boolean force) {
        TeacherClazzDataAccess activity = (TeacherClazzDataAccess) getActivity();

        if (activity == null) {
            return;
        }

        // Registration happens before the cache check, so even a resume that only redraws leaves
        // the fragment subscribed, and it is skipped when the fragment is already registered.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The cache is reused only when the student list is non-null, non-empty and the call is
        // unforced. An empty list or a forced call starts a fresh loadStudents.
        if(activity.getStudentList() != null && !activity.getStudentList().isEmpty() && !force) {
            recyclerViewAdapter.notifyDataSetChanged();
            return ;
        }

        refreshLayout.setRefreshing(true);
        activity.loadStudents();
    }

    /**
     * Runs on the main thread. Only a finished clazz_student_load is acted on, and the null checks
     * cover an event that arrives before the views exist.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(TeacherEventData data) {
        if (data.getType() == TeacherEventData.EventType.network_done) {
            if (data.getRequestType() == CONST.HttpRequestType.clazz_student_load) {
                if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchRefresh(false);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops load events from reaching a fragment whose view is gone.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_clazz_student, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A detached fragment skips list setup.
        TeacherClazzActivity activity = (TeacherClazzActivity) getActivity();
        if(activity == null)
            return;

        recyclerView = view.findViewById(R.id.list);
        recyclerViewAdapter = new TeacherClazzStudentRecyclerViewAdapter(getContext(), activity.getDataRequest());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // The pull distance is 200dp converted to pixels. For example, at density 2.0 it is 400
        // px.
        int distanceToTriggerSync = (int) (200 * getResources().getDisplayMetrics().density);
        refreshLayout.setDistanceToTriggerSync(distanceToTriggerSync);

        // the reload runs on the view's message queue
        refreshListener = () -> view.post(this::fetchRefresh);
        // The listener always forces a reload, because it posts the no-argument fetchRefresh.
        refreshLayout.setOnRefreshListener(refreshListener);
    }
}
