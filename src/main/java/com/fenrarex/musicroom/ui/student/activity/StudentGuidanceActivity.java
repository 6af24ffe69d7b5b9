/*
 * Shows a vertical timeline of a student's practice sessions with guidance notes. onCreate sets up
 * the toolbar and dark status-bar icons, fills a list of twenty sample practice items through the
 * createPracticeItem overloads, then gives the list to the timeline adapter. The RecyclerView
 * shows it with a vertical linear layout manager.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentPracticeTimelineRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentGuidanceActivity extends BaseActivity {
  private RecyclerView recyclerView;
  private StudentPracticeTimelineRecyclerViewAdapter adapter;
  private List<StudentPractice> practiceList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_student_guidance);

    Toolbar toolbar = (Toolbar) findViewById(R.id.student_guidance_activity_toolbar);
    toolbar.setOverflowIcon(getDrawable(R.drawable.student_course_oval_item_icon));
    setSupportActionBar(toolbar);

    View decorView = getWindow().getDecorView();
    int option = decorView.getSystemUiVisibility();
    // 设置状态栏字体颜色
    option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    // The OR keeps whatever system UI flags the decor view already had.
    decorView.setSystemUiVisibility(option);

    // Sample entries have ids 0 to 19 in ascending submit-time order. Entries built without a
    // reminder get a null guide note, so only some rows carry a teacher comment.
    practiceList = new ArrayList<>();
    practiceList.add(createPracticeItem(0, "2019-01-01 12:18"));
    practiceList.add(createPracticeItem(1, "2019-01-02 12:18"));
    practiceList.add(createPracticeItem(2, "2019-01-02 17:18", "右手弹拨要自然放松"));
    practiceList.add(createPracticeItem(3, "2019-01-03 12:18", "右手弹拨要自然放松"));
    practiceList.add(
        createPracticeItem(4, "2019-01-03 19:18", "指法掌握较好，力度控制得当，继续努力", true));
    practiceList.add(createPracticeItem(5, "2019-01-03 21:18"));
    practiceList.add(createPracticeItem(6, "2019-01-04 10:18"));

    practiceList.add(createPracticeItem(7, "2019-01-05 17:18"));
    practiceList.add(createPracticeItem(8, "2019-01-06 17:18"));
    practiceList.add(createPracticeItem(9, "2019-01-10 19:18"));
    practiceList.add(createPracticeItem(10, "2019-01-11 17:18", "注意乐曲的节奏", true));
    practiceList.add(createPracticeItem(11, "2019-01-11 19:18"));
    practiceList.add(createPracticeItem(12, "2019-01-11 21:18"));
    practiceList.add(createPracticeItem(13, "2019-01-12 17:18"));
    practiceList.add(createPracticeItem(14, "2019-01-12 19:18"));
    practiceList.add(createPracticeItem(15, "2019-01-13 17:18"));
    practiceList.add(createPracticeItem(16, "2019-01-13 19:18", "多理解乐曲中的想象和活泼的情绪", true));
    practiceList.add(createPracticeItem(17, "2019-01-13 21:18"));
    practiceList.add(createPracticeItem(18, "2019-01-14 17:18"));
    practiceList.add(createPracticeItem(19, "2019-01-15 19:18"));

    recyclerView = (RecyclerView) findViewById(R.id.student_guidance_activity_timeline);
    adapter = new StudentPracticeTimelineRecyclerViewAdapter(this, practiceList, true);
    // A vertical, non-reversed layout puts item 0, the earliest entry, at the top.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  /**
   * 创建某天练习数据项（示例，非真实数据）。
   */
  private static StudentPractice createPracticeItem(
      int id, String date, String reminder) {
    // Overload for entries with a guide note; it delegates to the four-argument form with liked
    // set to false.
    return createPracticeItem(id, date, reminder, false);
  }

  /**
   * 创建某天练习数据项（示例，非真实数据）。
   */
  private static StudentPractice createPracticeItem(int id, String date) {
    // Overload for entries without a note; it passes a null reminder.
    return createPracticeItem(id, date, null, false);
  }

  /**
   * 创建某天练习数据项（示例，非真实数据）。
   */
  private static StudentPractice createPracticeItem(
      int id, String date, String reminder, boolean liked) {
    // Stores the id as its decimal string, the date text as the submit time and the reminder as
    // the guide note.
    StudentPractice studentPractice = new StudentPractice();
    studentPractice.setPracticeId(String.valueOf(id));
    studentPractice.setSubmitTime(date);
    studentPractice.setGuideNote(reminder);
    return studentPractice;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true makes the inflated course toolbar menu appear in the action bar.
    getMenuInflater().inflate(R.menu.course_toolbar, menu);
    return true;
  }
}
