/*
 * Lets a teacher set up a small group class. onCreate fills the form from intent extras (content,
 * start and close time, student list) and shows the students in a selectable list. Choosing the
 * confirm menu item runs submit, which checks the time span, that at least one student is selected
 * and that the content is not blank, then sends the group through KalleTeacherClazzDataRequest.
 * The activity listens to that request, and when the clazz_group_add request succeeds it returns
 * RESULT_OK to its caller and closes.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz.TeacherStudentSelectRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;
import com.fenrarex.musicroom.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 增加小班课
 */
public class AddClazzGroupActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {
    private EditText contentEdit;
    private TimePicker startTimePicker;
    private TimePicker closeTimePicker;
    private RecyclerView recyclerView;
    /**
     * Class id read from the intent extra clazzId in onCreate and passed unchanged to setGroup.
     */
    private String clazzId;
    private String content;
    private String startTimeExpr;
    private String closeTimeExpr;
    /**
     * Students from the intent; the same list backs the select adapter, so their selected flags
     * are what submit counts and sends.
     */
    private List<ClazzStudent> studentList;
    private TeacherStudentSelectRecyclerViewAdapter recyclerViewAdapter;
    private KalleTeacherClazzDataRequest clazzDataRequest;

    /**
     * Validates the form and sends it; each failed check shows a toast and returns before any
     * request is made.
     */
    private void submit() {

        int hour1 = this.startTimePicker.getHour();
        int minute1 = this.startTimePicker.getMinute();
        int hour2 = this.closeTimePicker.getHour();
        int minute2 = this.closeTimePicker.getMinute();

        // Both calendars start from the current date and time, and only hour, minute and second
        // are overwritten, so the two times fall on the same day.
        Calendar startTimeCalendar = Calendar.getInstance();
        Calendar closeTimeCalendar = Calendar.getInstance();

        startTimeCalendar.set(Calendar.HOUR_OF_DAY, hour1);
        startTimeCalendar.set(Calendar.MINUTE, minute1);
        startTimeCalendar.set(Calendar.SECOND, 0);
        closeTimeCalendar.set(Calendar.HOUR_OF_DAY, hour2);
        closeTimeCalendar.set(Calendar.MINUTE, minute2);
        closeTimeCalendar.set(Calendar.SECOND, 0);

        long startMillisecond = startTimeCalendar.getTimeInMillis();
        long closeMillisecond = closeTimeCalendar.getTimeInMillis();

        // The span in whole minutes must be at least 30: 9:00 to 9:40 gives 40 and passes, 9:00 to
        // 9:20 gives 20 and is rejected, and a close time before the start gives a negative span
        // and is rejected too.
        if ((closeMillisecond - startMillisecond) / 1000 / 60 < 30) {
            ToastUtil.show("小班课不到 30 分钟不合理啊");
            return;
        }

        int countStudent = 0;
        for (ClazzStudent student : studentList) {
            if (student.isSelected()) {
                countStudent++;
            }
        }

        if (countStudent == 0) {
            ToastUtil.show("没选择学员不能添加小班课哦");
            return;
        }

        // The blank check uses the trimmed text, but the untrimmed text is stored and sent.
        this.content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(this.content.trim())) {
            ToastUtil.show("请输入小班内容");
            return;
        }

        // Formats both times with DateUtil.time and sends the whole list, selected or not; the
        // result arrives through onHttpSucceed.
        this.clazzDataRequest.setGroup(this.clazzId, this.content, DateUtil.time(startTimeCalendar.getTime()), DateUtil.time(closeTimeCalendar.getTime()), studentList);
    }

    @Override
    public void onHttpSucceed(int id) {
        // Only the clazz_group_add request closes the screen; other results and all failures leave
        // it open with nothing done here.
        if (id == CONST.HttpRequestType.clazz_group_add.ordinal()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpSucceed(int id, String data) {

    }

    @Override
    public void onHttpSucceed(int id, JSONObject json) {

    }

    @Override
    public void onHttpSucceed(int id, JSONArray jsonArray) {

    }

    @Override
    public void onHttpFailed(int id) {

    }

    @Override
    public void onHttpFailed(int id, long responseCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clazz_group);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.icon_menu_more_vert));
        setSupportActionBar(toolbar);

        //  底层状态栏沉浸式
        View view = getWindow().getDecorView();
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        this.clazzId = getIntent().getStringExtra("clazzId");
        this.clazzDataRequest = new KalleTeacherClazzDataRequest(this);
        // Registers this activity as the listener before any request can be sent, so the add
        // result reaches onHttpSucceed.
        this.clazzDataRequest.setResponseListener(this);

        this.content = getIntent().getStringExtra("content");
        this.startTimeExpr = getIntent().getStringExtra("startTime");
        this.closeTimeExpr = getIntent().getStringExtra("closeTime");
        this.studentList = getIntent().getParcelableArrayListExtra("studentList");
        this.contentEdit = findViewById(R.id.content);
        this.contentEdit.setText(this.content);
        this.startTimePicker = findViewById(R.id.start_time);
        this.closeTimePicker = findViewById(R.id.close_time);
        this.recyclerView = findViewById(R.id.recycler_view);

        this.startTimePicker.setIs24HourView(true);
        // Blocking descendant focus stops the picker's inner child views from taking focus.
        this.startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        this.closeTimePicker.setIs24HourView(true);
        this.closeTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // Prefills the start picker only when an expression is given and DateUtil.parseMinute
        // returns a date; otherwise the picker keeps its default time.
        if (!TextUtils.isEmpty(this.startTimeExpr)) {
            Date date = DateUtil.parseMinute(this.startTimeExpr);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                this.startTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                this.startTimePicker.setMinute(calendar.get(Calendar.MINUTE));
            }
        }

        if (!TextUtils.isEmpty(this.closeTimeExpr)) {
            Date date = DateUtil.parseMinute(this.closeTimeExpr);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                this.closeTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                this.closeTimePicker.setMinute(calendar.get(Calendar.MINUTE));
            }
        }

        this.recyclerViewAdapter = new TeacherStudentSelectRecyclerViewAdapter(this, this.studentList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.recyclerViewAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The confirm item from menu_add triggers submit; any other item goes to the default
        // handling.
        if (itemId == R.id.action_confirm) {
            this.submit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_add, which holds the action_confirm item handled above.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add, menu);
        return true;

    }
}
