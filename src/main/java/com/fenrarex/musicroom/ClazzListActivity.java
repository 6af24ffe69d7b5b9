/*
 * Lists classes in a pull-to-refresh RecyclerView. onResume and each pull call loadClazzList on a
 * KalleClazzListRequest, whose callbacks stop the spinner and, on success, update the adapter, or
 * show a toast on failure. The adapter and the item click listener share that request. A tap opens
 * ClazzActivity for the class at the tapped position, passing its id and name.
 */
package com.fenrarex.musicroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleClazzListRequest;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import app.main.ui.recycler.adapter.ClazzListAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

/**
 * 课程列表
 */
public class ClazzListActivity
        extends AppCompatActivity
        implements KalleBase.OnHttpResponseListener
{
    /**
     * 刷新视窗
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * RecyclerView控件
     */
    public RecyclerView recyclerView;
    /**
     * 课程请求
     */
    public KalleClazzListRequest clazzListRequest;
    /**
     * RecyclerView适配器
     */
    public ClazzListAdapter clazzListAdapter;
    /**
     * 刷新视窗的刷新监听器
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener;

    public View decorView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.right_corner_dots_24));
        setSupportActionBar(toolbar);

        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        this.clazzListRequest = new KalleClazzListRequest(this);
        this.clazzListRequest.setResponseListener(this);

        // The adapter receives the same request object that the click listener later reads the
        // class list from.
        this.clazzListAdapter = new ClazzListAdapter(this, this.clazzListRequest);

        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.refreshLayout.setProgressViewEndTarget(true, 400);
        float density = getResources().getDisplayMetrics().density;
        int dis = (int)(200*density);
        // The pull must travel 200 dp, e.g. 600 px at density 3.0, before a refresh starts.
        this.refreshLayout.setDistanceToTriggerSync(dis);
        this.recyclerView = findViewById(R.id.clazz_list);

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(llm);
        this.recyclerView.setAdapter(this.clazzListAdapter);

        // Item taps are detected by a touch listener on the RecyclerView rather than by the item
        // views.
        this.recyclerView.addOnItemTouchListener(new ClazzItemClickListener(this, this.recyclerView));

        this.refreshListener = this::reload;
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
    }

    /**
     * HTTP请求失败时的事件处理
     *
     * @param requestCode 请求标志
     */
    @Override
    public void onHttpFailed(int requestCode)
    {
        // Both failure overloads stop the spinner and show the same short toast; the list already
        // shown stays as it was.
        this.refreshLayout.setRefreshing(false);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * HTTP请求成功后的事件处理
     *
     * @param requestCode 请求标志
     */
    @Override
    public void onHttpSucceed(int requestCode)
    {
        // Success stops the spinner. A failure stops it too.
        this.refreshLayout.setRefreshing(false);
        this.clazzListAdapter.a_5.b();
    }

    @Override
    public void onHttpFailed(int requestCode, long error){
        this.refreshLayout.setRefreshing(false);
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * HTTP请求成功后的事件处理
     *
     * @param requestCode 请求标志
     * @param result      返回JSONObject
     */
    @Override
    public void onHttpSucceed(int requestCode, JSONObject result)
    {

    }

    /**
     * The other success overloads are ignored; only the success callback without a payload stops
     * the spinner and updates the adapter.
     */
    @Override
    public void onHttpSucceed(int requestCode, JSONArray result){

    }

    @Override
    public void onHttpSucceed(int requestCode, String result){

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Loads on every resume, including the first one after onCreate, so returning from a
        // ClazzActivity refreshes the list.
        this.refreshLayout.setRefreshing(true);
        this.clazzListRequest.loadClazzList();
    }

    /**
     * 重新刷新界面和数据
     */
    public final void reload()
    {
        // Same load as in onResume, run by pull-to-refresh.
        this.refreshLayout.setRefreshing(true);
        this.clazzListRequest.loadClazzList();
    }

    /**
     * 实现对item视图的单击操作
     */
    public static class ClazzItemClickListener
            extends RecyclerViewItemClickListener
    {
        /**
         * Weak reference so the listener does not keep a finished activity alive.
         */
        public WeakReference<ClazzListActivity> activityRef;

        public ClazzItemClickListener(ClazzListActivity activity, RecyclerView recyclerView)
        {
            super(recyclerView);
            this.activityRef = new WeakReference<>(activity);
            new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.d0 viewHolder, int axis, int rawAxis)
        {
            ClazzListActivity activity = activityRef.get();
            int position = viewHolder.e();

            // The list is read at tap time, so the position must fall within the request's current
            // class list.
            Clazz clazz = activity.clazzListRequest.getClazzList().get(position);

            Intent intent = new Intent(activity, ClazzActivity.class);
            // These keys are the ones ClazzActivity.onCreate reads for its class id and toolbar
            // title.
            intent.putExtra("clazzId", clazz.getClazzId());
            intent.putExtra("clazzName", clazz.getClazzName());
            activity.startActivity(intent);
        }

        /**
         * Long presses do nothing.
         */
        @Override
        public void onItemLongClick(RecyclerView.d0 viewHolder, int axis, int rawAxis)
        {

        }
    }
}
