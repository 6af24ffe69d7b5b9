/*
 * Shows the small groups of one class in a refreshable list and lets the teacher create or delete
 * them. The class arrives as a Parcelable argument from newInstance and is read in initView, which
 * also builds the lists, adapter, touch listener, refresh handler and result launcher. A refresh,
 * or a RESULT_OK return from the create screen, calls fetchData, which replaces both groupList and
 * studentList from the server; the student list is later sent to the create screen. Deletion goes
 * through a confirmation dialog, then a server call, then removal of the row by index.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.clazz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.AddClazzGroupActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.ClazzGroup;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.ClazzGroupRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.ClazzGroupResponseData;
import com.fenrarex.musicroom.ui2.network.converter.GroupListResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.viewmodel.CreationExtras;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TeacherFragmentClazzGroup extends RxFragmentBase implements View.OnClickListener {
    /**
     * Read from the arguments in initView, and every request uses its class id, so initView must
     * run before any fetch, delete or create.
     */
    private CourseBase clazzItem;
    private SmartRefreshLayout refreshLayout;
    private TextView createGroupText;

    private ClazzGroupRecyclerViewAdapter recyclerViewAdapter;

    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Owned here and changed in place; the adapter is built over this same list, so refilling it
     * and then calling notifyDataSetChanged updates the display without a new adapter.
     */
    private List<ClazzGroup> groupList;
    private ArrayList<ClazzStudent> studentList;

    /**
     * Subscribes the request on the io scheduler; callers add the loading transformer and move
     * results to the main thread.
     */
    private Observable<ClazzGroupResponseData> deleteClazzGroupObservable(String groupId) {
        return RetrofitGenerator.getApiSerVice()
                .deleteClazzGroup(clazzItem.getClazzId(), groupId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The index is captured now and reused in onSuccess, which removes that same index locally and
     * redraws the list, so groupList must not be reordered while the call runs.
     */
    private void deleteClazzGroup(final int index) {
        String groupId = groupList.get(index).getGroupId();
        deleteClazzGroupObservable(groupId)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ClazzGroupResponseData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t();
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(ClazzGroupResponseData data) {
                        groupList.remove(index);
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    private Observable<GroupListResponseData> getClazzGroupObservable() {
        return RetrofitGenerator.getApiSerVice()
                .getClazzGroupList(clazzItem.getClazzId())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Stores the class under the key "clazz", which initView reads back; a fragment made with the
     * plain constructor has no arguments, so clazzItem stays null.
     */
    public static TeacherFragmentClazzGroup newInstance(CourseBase clazz) {
        TeacherFragmentClazzGroup instance = new TeacherFragmentClazzGroup();

        Bundle arguments = new Bundle();
        arguments.putParcelable("clazz", clazz);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public int getLayout() {
        return R.layout.teacher_clazz_group_layout;
    }

    @Override
    public void initTitle() {
    }

    /**
     * Returns the empty extras in place of the default ones, so view models created through this
     * fragment get no default arguments or application from the extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Without arguments clazzItem stays null, yet the requests and launchCreateGroup still use
        // it.
        if (getArguments() != null) {
            clazzItem = getArguments().getParcelable("clazz");
        }

        groupList = new ArrayList<>();
        studentList = new ArrayList<>();

        createGroupText = view.findViewById(R.id.create_group_text);
        createGroupText.setOnClickListener(this);

        initRecyclerView(view);
        initRefreshLayout(view);

        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResult(result));
    }

    /**
     * Only RESULT_OK leads to a reload; the new group is picked up by fetching the full list
     * again, not by reading the returned Intent.
     */
    private void onActivityResult(ActivityResult result) {
        result.getData();

        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        fetchData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_group_text) {
            launchCreateGroup();
        }
    }

    /**
     * Sends the class id and the students from the last successful fetch; before any fetch has
     * succeeded, that list is empty.
     */
    private void launchCreateGroup() {
        Context context = getContext();
        // 创建一个新的群组
        if (context == null) return;

        Intent intent = new Intent(getContext(), AddClazzGroupActivity.class);
        intent.putExtra("clazzId", this.clazzItem.getClazzId());
        intent.putParcelableArrayListExtra("studentList", studentList);
        activityResultLauncher.launch(intent);
    }

    /**
     * Acts only once the adapter exists, meaning the view is set up, and only when no groups are
     * loaded, so returning to a list that already has groups leaves it as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("HomeFragment", "onResume");
        if (recyclerViewAdapter == null) return;

        if (groupList.size() <= 0) {
            refreshLayout.r();
        }
    }

    private void initRecyclerView(View view) {
        recyclerViewAdapter = new ClazzGroupRecyclerViewAdapter(getContext(), groupList);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Taps are routed through one touch listener that finds the hit child from coordinates,
        // instead of a listener on each view.
        recyclerView.addOnItemTouchListener(new GroupItemClickListener(this, recyclerView));
    }

    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Every refresh ends in fetchData by way of onRefresh.
        refreshLayout.l0 = layout -> onRefresh(layout);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        getClazzGroupObservable()
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<GroupListResponseData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t();
                    }

                    // Clears each list before adding, so repeated refreshes never duplicate rows;
                    // both lists come from the same response.
                    @Override
                    public void onSuccess(GroupListResponseData data) {
                        groupList.clear();
                        groupList.addAll(data.getGroupList());

                        studentList.clear();
                        studentList.addAll(data.getStudentList());

                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void onRefresh(u9.i_2 refreshLayout) {
        fetchData();
    }

    /**
     * Holds the fragment and the RecyclerView weakly, so this listener, which the RecyclerView
     * keeps, does not by itself keep them alive.
     */
    public static class GroupItemClickListener extends RecyclerViewItemClickListener {
        private final WeakReference<TeacherFragmentClazzGroup> fragmentWeakReference;
        private final WeakReference<RecyclerView> recyclerViewReference;

        public GroupItemClickListener(TeacherFragmentClazzGroup fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int x, int y) {
            RecyclerView recyclerView = recyclerViewReference.get();

            final TeacherFragmentClazzGroup fragment = fragmentWeakReference.get();
            Context context = fragment.getContext();
            if (context == null) return;

            final View view = ((ClazzGroupRecyclerViewAdapter.ClazzGroupViewHolder) holder).getHitView(recyclerView, x, y);

            if (view.getId() == R.id.create_group_text) {
                // 创建一个新的群组
                fragment.launchCreateGroup();
            } else if (view.getId() == R.id.delete_group_text) {
                // 删除这个群组
                // 常规操作，提示警告
                fragment.launchDeleteGroup(holder.getAbsoluteAdapterPosition());
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder holder, int x, int y) {

        }
    }

    /**
     * Shows a warning dialog that names the group. Only the positive button deletes, using the
     * position captured when the dialog opened. The negative button has no listener, so it just
     * closes the dialog.
     */
    private void launchDeleteGroup(int position) {
        Context context = getContext();
        if (context == null) return;
        // 删除这个群组
        ClazzGroup group = groupList.get(position);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setTitle("警告");
        dialogBuilder.setIcon(R.drawable.ic_baseline_warning_amber_24);

        String message = "您确定要删除小班[" + group.getContent() + "]吗？";
        dialogBuilder.setMessage(message);

        dialogBuilder.setPositiveButton("是的", (dialog, which) -> {
            // 是的
            dialog.dismiss();

            deleteClazzGroup(position);
        });
        dialogBuilder.setNegativeButton("不，我点错了", null);
        dialogBuilder.show();
    }
}
