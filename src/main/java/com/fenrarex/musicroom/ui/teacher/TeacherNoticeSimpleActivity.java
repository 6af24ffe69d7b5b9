/*
 * Lists the notices the teacher has sent, with swipe-to-refresh, a menu item to add a notice, and
 * modify and delete actions on each row. noticeRequest owns the notice list, which both the
 * adapter and the click listener index into. onHttpSucceed redraws the list when a
 * notice_send_load reply arrives and reloads after a notice_delete. Because the list loads in
 * every onResume, returning from TeacherNoticeEditActivity shows any changes. Row taps go through
 * NoticeItemClickListener, which works out which child view was hit and opens either the editor or
 * a delete confirmation.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherNoticeRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherNotice;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherNoticeSendRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.ViewUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherNoticeSimpleActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    private KalleTeacherNoticeRequest noticeRequest;

    private RecyclerView recyclerView;
    private TeacherNoticeSendRecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_teacher_notice);

        setSupportActionBar((Toolbar) findViewById(R.id.teacher_toolbar));

        View rootView = getWindow().getDecorView();
        rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        noticeRequest = new KalleTeacherNoticeRequest(this);
        noticeRequest.setResponseListener(this);

        recyclerView = findViewById(R.id.teacher_recycler);

        // The adapter is given the request's notice list, so row positions line up with the
        // indexes the click listener uses.
        recyclerViewAdapter = new TeacherNoticeSendRecyclerViewAdapter(this, noticeRequest.getNoticeList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.lecture_swipe_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 200 dp converted to pixels; for example, density 3.0 gives 600 px of pull before a
        // refresh fires, and the cast drops any fraction.
        int distanceToTriggerSync = (int) (getResources().getDisplayMetrics().density * 200);
        refreshLayout.setDistanceToTriggerSync(distanceToTriggerSync);

        NoticeItemClickListener itemClickListener = new NoticeItemClickListener(this,
                recyclerView);
        // The listener holds the activity and the list view only through weak references.
        recyclerView.addOnItemTouchListener(itemClickListener);

        // Queue the reload on the UI thread.
        refreshListener = () -> getWindow().getDecorView().post(this::fetchRefresh);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Shows the spinner and starts the load; the spinner is cleared by the notice_send_load
     * success or by onHttpFailed(int).
     */
    void fetchRefresh() {
        refreshLayout.setRefreshing(true);
        noticeRequest.loadSend();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers the first display and every return from the
        // editor.
        fetchRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.options_add_notice) {
            // No "notice" extra is added, so the editor opens with an empty form for a new notice.
            Intent intent = new Intent();
            intent.setClass(TeacherNoticeSimpleActivity.this, TeacherNoticeEditActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ViewUtils.setIconEnable(menu, true);
        getMenuInflater().inflate(R.menu.option_notice_add, menu);
        return true;
    }

    /**
     * Asks for confirmation with the notice's title in the message. Only the positive button sends
     * the delete; the negative button has no listener, so it just closes the dialog.
     */
    public void deleteNotice(final TeacherNotice notice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("删除通知");
        builder.setIcon(R.drawable.ic_notifications_black);
        String message = "您确定要删除" + notice.getTitle() + "吗？";
        builder.setMessage(message);

        builder.setPositiveButton("是的", (dialog, which) -> {
            noticeRequest.delete(notice.getNoticeId());
            dialog.dismiss();
        });
        builder.setNegativeButton("不，我点错了", null);

        builder.show();
    }

    @Override
    public void onHttpSucceed(int code) {
        // A notice_send_load reply stops the spinner and redraws the list. A notice_delete reply
        // starts a new load, so the deleted row goes away once the list comes back.
        if (code == CONST.HttpRequestType.notice_send_load.ordinal()) {
            refreshLayout.setRefreshing(false);
            recyclerViewAdapter.notifyDataSetChanged();
        } else if (code == CONST.HttpRequestType.notice_delete.ordinal()) {
            fetchRefresh();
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
        // Every failure code only stops the spinner; nothing else is shown here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int code, long responseCode) {

    }

    /**
     * Being a static class, it holds no hidden reference to the activity, and its weak references
     * let the activity be collected.
     */
    public static class NoticeItemClickListener extends RecyclerViewItemClickListener {

        private WeakReference<TeacherNoticeSimpleActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public NoticeItemClickListener(TeacherNoticeSimpleActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            RecyclerView recyclerView = recyclerViewReference.get();
            TeacherNoticeSimpleActivity activity = activityWeakReference.get();
            // An empty list gives the tap nothing to map to.
            if (activity.noticeRequest.getNoticeList().isEmpty()) {
                return;
            }
            int position = vh.getAdapterPosition();
            // NO_POSITION means the holder is not bound to a current item, for example during a
            // layout change.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            TeacherNotice notice = activity.noticeRequest.getNoticeList().get(position);

            if (vh instanceof TeacherNoticeSendRecyclerViewAdapter.NoticeViewHolder) {
                // getHitView picks the child under the touch point x, y. A null result, or a view
                // that is neither the modify nor the delete text, ignores the tap.
                View view = ((TeacherNoticeSendRecyclerViewAdapter.NoticeViewHolder) vh).getHitView(recyclerView, x, y);
                if (view != null) {
                    if (view.getId() == R.id.text_modify) {
                        Intent intent = new Intent(activity, TeacherNoticeEditActivity.class);
                        // Passing the notice opens the editor in edit mode, where it is read back
                        // with getParcelableExtra.
                        intent.putExtra("notice", notice);
                        activity.startActivity(intent);
                    } else if (view.getId() == R.id.text_delete) {
                        activity.deleteNotice(notice);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

}
