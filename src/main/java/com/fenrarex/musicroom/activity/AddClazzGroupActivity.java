/*
 * Edits one group lesson: its content text, a start and a close time and which students take part.
 * Input comes from the intent extras content, startTime, closeTime and studentList. The same keys
 * carry the edited values back as the result. The done menu item saves only when the lesson is at
 * least 30 minutes long and one or more students are selected; otherwise it shows a toast and the
 * screen stays open.
 */
package com.fenrarex.musicroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.clazz.adapter.StudentSelectAdapter;
import com.fenrarex.musicroom.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddClazzGroupActivity extends AppCompatActivity {

  public StudentSelectAdapter adapter;
  public String content;
  public String startTime;
  public String closeTime;
  public TimePicker startTimePicker;
  public TimePicker closeTimePicker;
  public RecyclerView studentRecycler;
  public EditText contentEdit;
  public List<Student> students;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_clazz_group_add);

    final Toolbar toolbar = findViewById(R.id.action_bar);

    toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more));

    setSupportActionBar(toolbar);

    final View decorView = getWindow().getDecorView();

    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    content = getIntent().getStringExtra("content");
    startTime = getIntent().getStringExtra("startTime");
    closeTime = getIntent().getStringExtra("closeTime");
    // This one list object goes to the adapter and is later put into the result, so selection
    // flags set on its Student objects are returned to the caller.
    students = getIntent().getParcelableArrayListExtra("studentList");

    contentEdit = findViewById(R.id.get_edit);
    contentEdit.setText(content);
    startTimePicker = findViewById(R.id.start_time);
    closeTimePicker = findViewById(R.id.close_time);
    studentRecycler = findViewById(R.id.student_list);
    startTimePicker.setIs24HourView(true);
    // Blocking descendant focus stops the pickers' inner number fields from taking focus and
    // opening the keyboard.
    startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    closeTimePicker.setIs24HourView(true);
    closeTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    // The picker keeps its default time when the extra is empty or DateUtil.parseMinute returns
    // null.
    if (!TextUtils.isEmpty(startTime)) {
      Date startDate = DateUtil.parseMinute(startTime);
      if (startDate != null) {
        // Only the hour and minute of the parsed Date reach the picker; its date part is dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        startTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        startTimePicker.setMinute(calendar.get(Calendar.MINUTE));
      }
    }

    if (!TextUtils.isEmpty(closeTime)) {
      Date closeDate = DateUtil.parseMinute(closeTime);
      if (closeDate != null) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(closeDate);
        closeTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        closeTimePicker.setMinute(calendar.get(Calendar.MINUTE));
      }
    }

    adapter = new StudentSelectAdapter(this, students);

    studentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    studentRecycler.setAdapter(adapter);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    if (item.getItemId() == R.id.action_done) {
      int startHour = startTimePicker.getHour();
      int startMinute = startTimePicker.getMinute();
      int closeHour = closeTimePicker.getHour();
      int closeMinute = closeTimePicker.getMinute();
      // Both calendars start at the current moment and only hour, minute and second are replaced,
      // so both carry today's date. Milliseconds keep whatever value they had when each instance
      // was created.
      Calendar startCalendar = Calendar.getInstance();
      Calendar closeCalendar = Calendar.getInstance();
      startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
      startCalendar.set(Calendar.MINUTE, startMinute);
      startCalendar.set(Calendar.SECOND, 0);
      closeCalendar.set(Calendar.HOUR_OF_DAY, closeHour);
      closeCalendar.set(Calendar.MINUTE, closeMinute);
      closeCalendar.set(Calendar.SECOND, 0);
      long startTime = startCalendar.getTimeInMillis();
      long endTime = closeCalendar.getTimeInMillis();
      // Integer division truncates to whole minutes. For example, 09:00 to 09:29 gives 29 and is
      // rejected, while 09:00 to 09:30 gives 30 and passes. A close time before the start gives a
      // negative value and is also rejected.
      if ((endTime - startTime) / (1000 * 60) < 30) {
        ToastUtil.show("小班课不到 30 分钟不合理啊");
        // Returning true consumes the menu event and keeps the screen open so the pickers can be
        // adjusted.
        return true;
      }
      // Counts the students whose isSelected flag is set; a count of zero blocks the save.
      int count = 0;
      for (Student s : students) {
        if (s.isSelected()) {
          ++count;
        }
      }
      if (count == 0) {
        ToastUtil.show("没选择学员不能添加小班课哦");
        return true;
      }
      content = contentEdit.getText().toString();
      Intent intent = new Intent();
      intent.putExtra("content", contentEdit.getText().toString());
      // DateUtil.time formats each calendar's time, which is today's date with the chosen hour and
      // minute.
      intent.putExtra("startTime", DateUtil.time(startCalendar.getTime()));
      intent.putExtra("closeTime", DateUtil.time(closeCalendar.getTime()));
      // The cast relies on the list being an ArrayList, which is true when it came from
      // getParcelableArrayListExtra.
      intent.putParcelableArrayListExtra("studentList", (ArrayList<? extends Parcelable>) students);
      setResult(RESULT_OK, intent);
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {

    getMenuInflater().inflate(R.menu.menu_add, menu);
    return true;
  }
}
