/*
 * Builds a fixed, in-memory timeline of twenty course footprint entries and shows them in a
 * vertical RecyclerView. onCreateView fills footprintList before returning the inflated layout.
 * onViewCreated runs after it and hands that same list to
 * StudentFootprintTimelineRecyclerViewAdapter, so this callback order is what gives the adapter a
 * filled list. Each entry takes its text, date and icon from the call site. Its colors and circle
 * sizes come from the random helpers, so they differ every time the view is recreated.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentFootprintTimelineRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.FootprintItem;
import com.fenrarex.musicroom.util.DateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class StudentFragmentCourseFootprint extends Fragment {

    private static final String TAG = StudentFragmentCourseFootprint.class.getSimpleName();

    private RecyclerView recyclerView;
    private StudentFootprintTimelineRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Rebuilt from scratch on each onCreateView, so coming back to the fragment discards the
     * previous entries together with their random styling.
     */
    private ArrayList<FootprintItem> footprintList;

    /**
     * Turns one call-site row into a styled FootprintItem. The date string, written as yyyy-MM-dd
     * HH:mm, goes through DateUtil.parseMinute. The drawable resource id is decoded into a Bitmap
     * through getResources(), so this needs the fragment attached to a context. Every color below
     * is drawn independently, so date, title, description, line and background colors rarely
     * match.
     */
    private FootprintItem createPracticeRow(int id, String title, String description, String date, int image)
    {
        FootprintItem item = new FootprintItem(id);
        item.setDate(DateUtil.parseMinute(date));

        item.setTitle(title);
        item.setDescription(description);
        item.setImage(BitmapFactory.decodeResource(this.getResources(), image));

        item.setBellowLineColor(getRandomColor());
        String.format("%X", item.getBellowLineColor());

        // The line under each entry keeps a fixed size of 5, unlike the random circle sizes set
        // below.
        item.setBellowLineSize(5);

        // 圆形显示块的大小
        item.setImageSize(getRandomNumber(20, 30));

        // The background circle size comes from getRandomNumber(20, 30), which by its formula
        // gives 20 plus an int from 0 to 29, so a value from 20 to 49.
        item.setBackgroundColor(getRandomColor());
        item.setBackgroundSize(getRandomNumber(20, 30));

        item.setDateColor(getRandomColor());
        item.setTitleColor(getRandomColor());
        item.setDescriptionColor(getRandomColor());

        return item;
    }

    /**
     * Returns a fully opaque color whose red, green and blue channels are each picked from 0 to
     * 255; a new Random is created on every call.
     */
    public int getRandomColor(){

        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Picks a random moment between a fixed start date, parsed with the dd/MM/yyyy pattern, and
     * the current time. nextLong excludes its upper bound, so the result is strictly before now.
     * If parsing throws, the stack trace is printed and the current time is returned.
     */
    public Date getRandomDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date startDate = new Date();

        Date endDate;

        long randomTimestamp = 0;

        try {
            endDate = df.parse("02/09/2015");
            randomTimestamp = ThreadLocalRandom.current().nextLong(endDate.getTime(), startDate.getTime());
            startDate = new Date(randomTimestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        return startDate;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list has to be filled here, before onViewCreated passes it to the adapter. Entries
        // are added in chronological order, and this insertion order is the order the adapter
        // receives.
        footprintList = new ArrayList<>();


        // Ids run from 0 to 19 in step with list position. The drawable passed per row
        // (rail_start, class_dot, dot, teacher_dot, excellent_dot or nonattendance_dot) becomes
        // that entry's decoded image.
        footprintList.add(createPracticeRow(0, "入学", "恭喜成为晨曦艺术小学员", "2019-01-01 12:18", R.drawable.rail_start));

        footprintList.add(createPracticeRow(1, "上课", "学习扬琴 1 级第 1 课时", "2019-01-02 12:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(2, "提交练习", "练习了 2 次《小星星》第1、2小节", "2019-01-02 17:18", R.drawable.dot));

        footprintList.add(createPracticeRow(3, "上课", "学习扬琴 1 级第 2 课时", "2019-01-03 12:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(4, "提交练习", "练习了 3 次《小星星》第2、3小节", "2019-01-03 19:18", R.drawable.dot));

        footprintList.add(createPracticeRow(5, "指导", "张老师点评: 成功的开始", "2019-01-03 21:18", R.drawable.teacher_dot));

        footprintList.add(createPracticeRow(6, "推优", "恭喜你的一次练习获老师推优", "2019-01-04 10:18", R.drawable.excellent_dot));

        footprintList.add(createPracticeRow(7, "缺勤", "啊哦，你今天没来上课哦", "2019-01-05 17:18", R.drawable.nonattendance_dot));

        footprintList.add(createPracticeRow(8, "小班课", "你参加了一次小班课", "2019-01-06 17:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(9, "提交练习", "练习了 3 次《小星星》第 1 段", "2019-01-10 19:18", R.drawable.dot));

        footprintList.add(createPracticeRow(10, "小班课", "你参加了一次小班课", "2019-01-11 17:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(11, "提交练习", "提交了 3 次《小星星》第 2 段", "2019-01-11 19:18", R.drawable.dot));

        footprintList.add(createPracticeRow(12, "指导", "张老师点评：指法正确", "2019-01-11 21:18", R.drawable.teacher_dot));

        footprintList.add(createPracticeRow(13, "上课", "学习扬琴第 1 级第 4 课时", "2019-01-12 17:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(14, "提交练习", "提交了 3 次《小星星》完整练习", "2019-01-12 19:18", R.drawable.dot));

        footprintList.add(createPracticeRow(15, "上课", "学习扬琴第 1 级第 4 课时", "2019-01-13 17:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(16, "提交练习", "提交了 3 次《小星星》完整练习", "2019-01-13 19:18", R.drawable.dot));

        footprintList.add(createPracticeRow(17, "指导", "张老师点评：注意节奏", "2019-01-13 21:18", R.drawable.teacher_dot));

        footprintList.add(createPracticeRow(18, "上课", "学习扬琴第 1 级第 5 课时", "2019-01-14 17:18", R.drawable.class_dot));

        footprintList.add(createPracticeRow(19, "提交练习", "提交了 3 次《小星星》完整练习", "2019-01-15 19:18", R.drawable.dot));

        // Inflated with attachToRoot set to false, because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.fragment_course_footprint,container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.list);

        // Receives the same list instance that onCreateView built, not a copy made here, together
        // with a true flag whose meaning is decided inside the adapter.
        recyclerViewAdapter = new StudentFootprintTimelineRecyclerViewAdapter(getContext(), footprintList, true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);

        // 不缓存列表项视图
        recyclerView.setItemViewCacheSize(0);
    }

    /**
     * Returns min plus (int)(Math.random() * max). Because the random factor is below 1, the
     * result runs from min up to min + max - 1; for example (20, 30) gives a value from 20 to 49.
     */
    public int getRandomNumber(int min,int max) {
        return min + (int) (Math.random() * max);
    }
}
