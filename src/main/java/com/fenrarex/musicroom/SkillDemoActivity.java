/*
 * Lists skill demo videos page by page with pull-to-refresh and opens a tapped demo in
 * VideoPlayActivity. onCreate sets up the toolbar, adapter and list, then calls refreshDemos(true)
 * for the first page; a pull-down also calls it with true. After a successful load that is not the
 * last page, the lambda installed there calls refreshDemos(false) to fetch more. Each demo_load
 * response turns off the refresh indicator. The item listener reads demos from the same
 * KalleDemoRequest page the adapter was built with.
 */
package com.fenrarex.musicroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.widget.demo.adapter.SkillDemoAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;

import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.SkillDemo;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleDemoRequest;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkillDemoActivity extends AppCompatActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    public Toolbar toolbar;
    public SuperRecyclerView recyclerView;
    /**
     * Pull-down handler that reloads with clear set to true.
     */
    public SwipeRefreshLayout.h refreshListener;

    public SkillDemoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public KalleDemoRequest demoRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skilldemo);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // 顶端状态栏黑色
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);

        demoRequest = new KalleDemoRequest(this);
        demoRequest.setResponseListener(this);

        adapter = new SkillDemoAdapter(this, demoRequest);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView = findViewById(R.id.superRecyclerView);

        // 占满整个宽度
        recyclerView.getMoreProgressView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

        // Item taps go to DemoItemTouchListener, which holds this activity only through a weak
        // reference.
        recyclerView.addOnItemTouchListener(new DemoItemTouchListener(SkillDemoActivity.this, recyclerView.getRecyclerView()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 下拉
        refreshListener = () -> refreshDemos(true);

        recyclerView.setRefreshListener(refreshListener);
        // The first load uses the same path as a pull-down.
        refreshDemos(true);
    }

    /**
     * Shows the refresh indicator before requesting, and both demo_load callbacks turn it off.
     * clear is true for the first load and pull-down, and false for loading more.
     */
    public final void refreshDemos(boolean clear){
        recyclerView.setRefreshing(true);
        demoRequest.loadDemo(clear);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Only demo_load results are handled; other request types are ignored.
        if(requestType == CONST.HttpRequestType.demo_load.ordinal()){
            if(adapter != null){
                adapter.a_5.b();
            }

            recyclerView.setRefreshing(false);

            recyclerView.a();

            // On the last page the field is set to null, so no callback remains that calls
            // refreshDemos(false); otherwise the lambda below, which does, is assigned.
            if(demoRequest.getSkillDemoPage().isLast()){
                recyclerView.v = null;

            } else {
                // 滚动到底部时加载更多
                recyclerView.v = (overallItemsCount, itemsBeforeMore, maxLastVisiblePosition) -> refreshDemos(false);
                recyclerView.a_5 = 1;
            }
        }
    }

    @Override
    public void onHttpFailed(int requestType) {
        // A failure turns off the refresh indicator so it does not keep spinning; the load-more
        // state is left as it was.
        if(requestType == CONST.HttpRequestType.demo_load.ordinal()){
            recyclerView.setRefreshing(false);
            recyclerView.a();
        }
    }

    @Override
    public void onHttpSucceed(int i, String s) {

    }

    @Override
    public void onHttpSucceed(int i, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int i, JSONObject jsonObject) {

    }

    @Override
    public void onHttpFailed(int requestType, long status) {

    }

    /**
     * Static and holding the activity weakly, so the listener kept by the list does not keep a
     * finished activity alive.
     */
    public static class DemoItemTouchListener extends RecyclerViewItemClickListener {

        public WeakReference<SkillDemoActivity> activityRef;

        public DemoItemTouchListener(SkillDemoActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(RecyclerView.d0 vh, int adapterPosition, int position) {
            SkillDemoActivity activity = activityRef.get();
            int index = vh.e();
            // The demo is taken from the loaded page's data list at the index read from the
            // holder, not from the position arguments. Its description, video URL and thumbnail
            // URL go to VideoPlayActivity under the keys title, videoUrl and thumbUrl.
            SkillDemo skillDemo = activity.demoRequest.getSkillDemoPage().getDataList().get(index);

            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("title", skillDemo.getDescription());
            intent.putExtra("videoUrl", skillDemo.getVideoUrl());
            intent.putExtra("thumbUrl", skillDemo.getThumbUrl());
            activity.startActivity(intent);
        }

        @Override
        public void onItemLongClick(RecyclerView.d0 vh, int adapterPosition, int position) {// No.Use

        }
    }
}
