/*
 * Lists the teacher's classes in a RecyclerView inside a SmartRefreshLayout. autoRefresh at
 * startup fires the refresh listener, which leads through refreshClazzes and onRefresh to
 * fetchData. fetchData calls the API on an io thread and refills clazzList, the same list instance
 * the adapter displays. Tapping a row opens TeacherClazzActivity with the chosen item as the
 * "clazz" extra.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherClazzListRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.activity.RxBaseActivity;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.ClazzListResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import u9.i_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TeacherClazzListActivity extends RxBaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TeacherClazzListRecyclerViewAdapter recyclerViewAdapter;
    private List<ClazzItem> clazzList;
    private SmartRefreshLayout refreshLayout;

    private Observable<ClazzListResponseData> getClazzListObservable() {
        // The API call is subscribed on the io scheduler, keeping the network off the main thread.
        return RetrofitGenerator.getApiSerVice().getClazzList().subscribeOn(Schedulers.io());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        // observeOn main thread is needed because both callbacks touch views: the adapter and the
        // refresh layout.
        getClazzListObservable()
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ClazzListResponseData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh indicator that autoRefresh or a user pull
                        // started.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(ClazzListResponseData clazzListResData) {
                        // The list is cleared and refilled in place, not replaced, because the
                        // adapter keeps a reference to this same instance. An empty response
                        // leaves the list empty.
                        clazzList.clear();
                        if (!clazzListResData.getClazzList().isEmpty()) {
                            clazzList.addAll(clazzListResData.getClazzList());
                        }
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The layout argument is not used; every refresh simply refetches the whole list.
     */
    private void onRefresh(i_2 refreshLayout) {
        fetchData();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // clazzList must already exist here; onCreate creates it before calling this method.
        recyclerViewAdapter = new TeacherClazzListRecyclerViewAdapter(this, clazzList);
        RecyclerView view = findViewById(R.id.recycler_view_clazz_list);
        view.setLayoutManager(layoutManager);
        view.setAdapter(recyclerViewAdapter);
        view.addOnItemTouchListener(new ClazzItemClickListener(this, view));
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout_clazz_list);
        refreshLayout.setOnRefreshListener(layout -> refreshClazzes(this, layout));
        // Starts the first load. It must run after initRecyclerView, because a response notifies
        // the adapter.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_clazz_list);

        // Created before initRecyclerView, which hands this same list to the adapter.
        clazzList = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_lighter24_24dp));
        setSupportActionBar(toolbar);

        // make the status bar text dark.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static bridge used by the refresh listener lambda to reach the private onRefresh.
     */
    public static void refreshClazzes(TeacherClazzListActivity activity, i_2 refreshLayout) {
        activity.onRefresh(refreshLayout);
    }

    public static class ClazzItemClickListener extends RecyclerViewItemClickListener {

        private WeakReference<RecyclerView> recyclerViewReference;
        /**
         * Both references are weak, so the listener does not keep the activity or its RecyclerView
         * alive.
         */
        private WeakReference<TeacherClazzListActivity> activityWeakReference;

        public ClazzItemClickListener(TeacherClazzListActivity activity, RecyclerView view) {
            super(view);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(view);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder itemHolder, int pt_x, int pt_y) {
            TeacherClazzListActivity activity = activityWeakReference.get();
            // The adapter position indexes clazzList directly, since the adapter was built on that
            // same list.
            int position = itemHolder.getAbsoluteAdapterPosition();
            ClazzItem clazzItem = activity.clazzList.get(position);
            Intent intent = new Intent(activity, TeacherClazzActivity.class);
            // The key "clazz" matches the key TeacherClazzActivity reads with getParcelableExtra.
            intent.putExtra("clazz", clazzItem);

            activity.startActivity(intent);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder itemHolder, int pt_x, int pt_y) {
        }
    }
}
