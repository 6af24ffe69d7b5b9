/*
 * Lets a teacher write a new notice or edit an existing one, choose which classes receive it and
 * who may see it, then send it. onCreate fills the form from a TeacherNotice passed as the
 * "notice" extra, if there is one, and asks clazzListRequest for the teacher's classes. When that
 * list arrives, onHttpSucceed ticks the classes named in the notice's receiver string and redraws
 * the selection list. The send menu item runs submitNotice, which checks the form and hands it to
 * noticeRequest. Once that send succeeds, the activity finishes.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzListRequest;
import com.fenrarex.musicroom.network.teacher.KalleTeacherNoticeRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherNotice;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.TeacherClazzSelectRecyclerViewAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherNoticeEditActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    /**
     * Owns the class list that both the selection adapter and submitNotice read; each TeacherClazz
     * carries its own selected flag.
     */
    private KalleTeacherClazzListRequest clazzListRequest;
    private KalleTeacherNoticeRequest noticeRequest;

    private EditText titleEdit;
    private EditText contentEdit;
    private RadioGroup visibilityGroup;
    private RadioButton visibilityAllButton;
    private RadioButton visibilityTeacherButton;
    private RadioButton visibilityStudentButton;
    private View rootView;
    private RecyclerView recyclerView;
    private TeacherClazzSelectRecyclerViewAdapter recyclerViewAdapter;

    /**
     * The notice being edited, or null for a new one; it decides the id that is sent and which
     * classes are pre-selected after loading.
     */
    private TeacherNotice notice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_teacher_notice_edit);

        // Register the toolbar.

        setSupportActionBar((Toolbar) findViewById(R.id.teacher_toolbar));

        titleEdit = findViewById(R.id.notice_title_edit);
        contentEdit = findViewById(R.id.notice_content_edit);
        visibilityGroup = findViewById(R.id.notice_visibility_group);
        visibilityAllButton = findViewById(R.id.notice_visibility_all);
        visibilityTeacherButton = findViewById(R.id.notice_visibility_teacher);
        visibilityStudentButton = findViewById(R.id.notice_visibility_student);

        rootView = getWindow().getDecorView();
        // OR-ing keeps the flags already set and adds the light-status-bar flag, which draws dark
        // status icons.
        rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        clazzListRequest = new KalleTeacherClazzListRequest(this);
        // Both requests report to this activity, and onHttpSucceed tells their replies apart by
        // comparing the code with HttpRequestType ordinals.
        clazzListRequest.setResponseListener(this);
        noticeRequest = new KalleTeacherNoticeRequest(this);
        noticeRequest.setResponseListener(this);

        Intent intent = getIntent();
        notice = intent.getParcelableExtra("notice");
        if (notice != null) {
            titleEdit.setText(notice.getTitle());
            contentEdit.setText(notice.getContent());
            // An empty visibility counts as the 全部 button, and matching ignores case; a value that
            // matches none of the three constants leaves the group as the layout set it.
            if (TextUtils.isEmpty(notice.getVisibility()) ||
                    notice.getVisibility().equalsIgnoreCase(CONST.NoticeVisibilityType.全部.toString())) {
                visibilityGroup.check(R.id.notice_visibility_all);
            } else if (notice.getVisibility().equalsIgnoreCase(CONST.NoticeVisibilityType.老师.toString())) {
                visibilityGroup.check(R.id.notice_visibility_teacher);
            } else if (notice.getVisibility().equalsIgnoreCase(CONST.NoticeVisibilityType.学员.toString())) {
                visibilityGroup.check(R.id.notice_visibility_student);
            }
        }

        // The adapter is built on the same request object whose class list onHttpSucceed later
        // updates.
        recyclerViewAdapter = new TeacherClazzSelectRecyclerViewAdapter(this, clazzListRequest);

        recyclerView = findViewById(R.id.teacher_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerViewAdapter);

        // Loading starts only after the adapter is attached; its success comes back to
        // onHttpSucceed(int) under the clazz_list code.
        clazzListRequest.loadClazzList();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Only the send item is handled here, and returning true consumes the event.
        if (menuItem.getItemId() == R.id.options_send) {
            submitNotice();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_notice_edit_send, menu);
        return true;
    }

    /**
     * Validates and sends the form. Content must not be empty and at least one class must be
     * selected, otherwise a toast is shown and nothing is sent; the title may be empty. Selected
     * classes are joined in list order into two comma-separated strings, so selecting A (id 3) and
     * C (id 7) gives clazzName "A,C" and clazzId "3,7".
     */
    private void submitNotice() {
        EditText titleEdit = findViewById(R.id.notice_title_edit);
        EditText contentEdit = findViewById(R.id.notice_content_edit);

        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("通知内容不能为空");
            return;
        }

        String clazzName = "";
        String clazzId = "";
        for (TeacherClazz c : clazzListRequest.getClazzList()) {
            if (c.isSelected()) {
                // A comma is added only before the second and later entries, so neither string
                // gets a leading or trailing separator.
                if (!TextUtils.isEmpty(clazzId)) {
                    clazzId = clazzId + ",";
                }
                if (!TextUtils.isEmpty(clazzName)) {
                    clazzName = clazzName + ",";
                }
                clazzName += c.getClazzName();
                clazzId += c.getClazzId();
            }
        }
        // With no class selected, clazzId is still empty and the send stops here.
        if (TextUtils.isEmpty(clazzId)) {
            ToastUtil.show("请选择接收消息的班级");
            return;
        }

        // Starts from the 全部 constant and switches to 学员 or 老师 only if that button is checked; the
        // constant's toString is what is sent.
        String visibility = CONST.NoticeVisibilityType.全部.toString();
        if (visibilityStudentButton.isChecked()) {
            visibility = CONST.NoticeVisibilityType.学员.toString();
        } else if (visibilityTeacherButton.isChecked()) {
            visibility = CONST.NoticeVisibilityType.老师.toString();
        }

        // A new notice is sent with the id "0", while an edited notice keeps its own id.
        String noticeId = notice == null ? "0" : notice.getNoticeId();
        noticeRequest.send(noticeId, title, content, clazzName, clazzId, visibility);
    }

    @Override
    public void onHttpSucceed(int code) {
        // On the clazz_list reply in edit mode, each class is selected exactly when its name is in
        // the comma-split receiver list. For example, receiver "A,C" selects A and C and clears B.
        // Matching uses names, not ids.
        if (code == CONST.HttpRequestType.clazz_list.ordinal()) {
            if (notice != null && !TextUtils.isEmpty(notice.getReceiver())) {
                List<String> receiverList = Arrays.asList(notice.getReceiver().split(","));
                for (TeacherClazz c : clazzListRequest.getClazzList()) {
                    c.setSelected(receiverList.contains(c.getClazzName()));
                }
            }
            recyclerViewAdapter.notifyDataSetChanged();
        } else if (code == CONST.HttpRequestType.notice_send.ordinal()) {
            // A successful send closes the editor; the notice list reloads in its own onResume.
            finish();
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

    /**
     * Failures are ignored here: no message is shown and the form stays open.
     */
    @Override
    public void onHttpFailed(int code) {

    }

    @Override
    public void onHttpFailed(int code, long responseCode) {

    }

}
