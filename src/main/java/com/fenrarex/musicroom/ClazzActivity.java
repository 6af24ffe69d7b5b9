/*
 * Shows one class in five tabs backed by a ViewPager, with the toolbar titled by the class name
 * from the intent. As ClazzDataHost it serves the tab fragments: their load calls go to a single
 * KalleClazzDataRequest with the stored clazzId, and their getters read that request's data back,
 * some with null or empty fallbacks. The activity's own HTTP callbacks do nothing. An optional
 * "fragment" extra holding one of the tab titles picks the tab to open.
 */
package com.fenrarex.musicroom;

import a.k.a.n;
import a.k.a.r;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.main.ui.host.ClazzDataHost;
import app.main.ui.fragment.clazz.ClazzOverviewFragment;
import app.main.ui.fragment.clazz.CourseFragment;
import app.main.ui.fragment.clazz.GroupFragment;
import app.main.ui.fragment.clazz.GuideFragment;
import app.main.ui.fragment.clazz.ReportFragment;
import app.main.ui.fragment.clazz.StudentFragment;

import com.google.android.material.tabs.TabLayout;
import com.fenrarex.musicroom.base.BaseActivity;
import com.fenrarex.musicroom.model.Clazz;
import com.fenrarex.musicroom.model.ClazzGroup;
import com.fenrarex.musicroom.model.Course;
import com.fenrarex.musicroom.model.Page;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleClazzDataRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程内容显示和管理的Activity
 */
public class ClazzActivity
        extends BaseActivity
        implements ClazzDataHost, KalleBase.OnHttpResponseListener
{
    /**
     * 标题名称集合
     */
    public static final String TAB_TITLES[] = new String[] {
            "概要",
            "课程",
            "指导",
            "小班",
            "学生"
    };

    public ClazzPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleView;

    /**
     * 课程名称
     */
    public String clazzName;
    /**
     * 课程请求
     */
    public KalleClazzDataRequest clazzDataRequest;

    /**
     * Title of the tab to open first, from the "fragment" extra; null when the extra is absent.
     */
    public String fragmentName;

    /**
     * Fixed-size list view over TAB_TITLES, used only to look up a tab index by its title.
     */
    public List<String> tabTitles = Arrays.asList(TAB_TITLES);

    /**
     * Class id sent with every load and open call; 0 when the intent lacks it.
     */
    public long clazzId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz);

        new ClazzHandler(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.right_corner_dots_24));
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        this.clazzId = intent.getLongExtra("clazzId", 0);
        this.clazzName = intent.getStringExtra("clazzName");
        this.fragmentName = intent.getStringExtra("fragment");

        this.clazzDataRequest = new KalleClazzDataRequest(this);
        this.clazzDataRequest.setResponseListener(this);

        ImageView iconView = findViewById(R.id.action_icon);
        this.titleView = findViewById(R.id.action_title);

        // An empty or missing name leaves the layout's own title text in place.
        if(!TextUtils.isEmpty(this.clazzName)){
            this.titleView.setText(this.clazzName);
        }

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        this.tabLayout = findViewById(R.id.tabs);
        for (String title: ClazzActivity.TAB_TITLES) {
            TabLayout.Tab tab = this.tabLayout.c();
            tab.a(title);
            // 第一个加入的tab被选中
            this.tabLayout.a(tab, this.tabLayout.a_5.isEmpty());
        }

        this.pagerAdapter = new ClazzPagerAdapter(this, this.z());
        this.viewPager = findViewById(R.id.view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // These two listeners keep pager and tabs in step both ways: swiping selects the matching
        // tab, and selecting a tab moves the pager.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager));

        /**
         * 跳转到相应的fragment界面
         */
        if(!TextUtils.isEmpty(this.fragmentName)){
            // The title must match exactly; for example "小班" gives index 3, the group page, while
            // an unknown title gives -1 and nothing changes.
            int index = this.tabTitles.indexOf(this.fragmentName);

            //指定id值的tab自动选中
            if(index >= 0){
                TabLayout.Tab tab = this.tabLayout.getTabAt(index);
                this.tabLayout.b(tab, true);
            }
        }
    }

    @Override
    public Page<String, Student> getPracticePage()
    {
        // Returns null, not an empty page, when there is no request or its practice list is still
        // null.
        if(this.clazzDataRequest == null || this.clazzDataRequest.getPracticeList() == null){
            return null;
        }
        return this.clazzDataRequest.getPracticePage();
    }

    @Override
    public KalleClazzDataRequest getClazzDataRequest()
    {
        return this.clazzDataRequest;
    }

    @Override
    public List<Course> getCourseList()
    {
        // Falls back to a new empty list so callers can iterate without a null check.
        if(this.clazzDataRequest == null || this.clazzDataRequest.getCourseList() == null){
            return new ArrayList<>();
        }

        return this.clazzDataRequest.getCourseList();
    }

    @Override
    public void loadPractices()
    {
        this.clazzDataRequest.loadPractices(true);
    }

    @Override
    public boolean hasMorePractices()
    {
        // More practices exist until the request's current page reports being the last one.
        return !this.clazzDataRequest.getPracticePage().isLast();
    }

    @Override
    public void loadLessons()
    {
        // Like the other load methods, this forwards the stored clazzId to the shared request;
        // results are read afterwards through the getters.
        this.clazzDataRequest.loadLessons(this.clazzId);
    }

    @Override
    public void openClazz()
    {
        this.clazzDataRequest.open(this.clazzId);
    }

    @Override
    public void loadStudents()
    {
        this.clazzDataRequest.loadStudents(this.clazzId);
    }

    /**
     * None of the response callbacks act; what the fragments show comes only from the getters
     * reading the request.
     */
    @Override
    public void onHttpFailed(int requestCode)
    {

    }

    @Override
    public void onHttpFailed(int requestCode, long error)
    {

    }

    @Override
    public void onHttpSucceed(int requestCode)
    {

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

    @Override
    public void onHttpSucceed(int requestCode, JSONArray result)
    {

    }

    @Override
    public void onHttpSucceed(int requestCode, String result)
    {

    }

    @Override
    public List<Student> getStudentList()
    {
        // Unlike getCourseList, this and getGroupList return whatever the request holds, with no
        // null fallback.
        return this.clazzDataRequest.getStudentList();
    }

    @Override
    public List<ClazzGroup> getGroupList()
    {
        return this.clazzDataRequest.getGroupList();
    }

    @Override
    public Clazz getClazz()
    {
        // Null when no request exists yet, that is before onCreate creates it.
        if(this.clazzDataRequest == null){
            return null;
        }
        return this.clazzDataRequest.getClazz();
    }

    @Override
    public void loadGroups()
    {
        this.clazzDataRequest.loadGroups(this.clazzId);
    }

    /**
     * 界面切换适配器
     */
    public static class ClazzPagerAdapter
            extends r
    {
        public ClazzPagerAdapter(ClazzActivity activity, n fm)
        {
            // 只让当前显示的fragment进入resumed状态
            super(fm, 1);
            new WeakReference<>(activity);
        }

        @Override
        public Fragment c(int position)
        {
            // Creates a new fragment on each call: positions 0 to 4 follow the order of
            // TAB_TITLES, 5 gives a report page, and any other position gives null.
            if(position == 0){
                return new ClazzOverviewFragment();
            }
            else if(position == 1){
                return new CourseFragment();
            }
            else if(position == 2){
                return new GuideFragment();
            }
            else if(position == 3){
                return new GroupFragment();
            }
            else if(position == 4){
                return new StudentFragment();
            }
            else if(position == 5){
                return new ReportFragment();
            }

            return null;
        }

        @Override
        public int a()
        {
            // Returns 5, one per entry of TAB_TITLES.
            return TAB_TITLES.length;
        }
    }

    /**
     * Handler that reopens the class on message; it holds the activity weakly, so messages
     * arriving after the activity is collected are dropped.
     */
    public static class ClazzHandler
            extends Handler
    {
        public WeakReference<ClazzActivity> activityRef;

        public ClazzHandler(ClazzActivity activity)
        {
            super();
            this.activityRef = new WeakReference<ClazzActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if(this.activityRef == null){
                return;
            }

            ClazzActivity activity = this.activityRef.get();
            if(activity == null){
                return;
            }

            // What 0 opens the class only while the request's count from getRequestTimes is zero
            // or less; what 1 reopens it whenever a request exists.
            if(msg.what == 0){
                if(activity.clazzDataRequest.getRequestTimes() <= 0){
                    activity.clazzDataRequest.open(activity.clazzId);
                }
            }
            else if(msg.what == 1){
                if(activity.clazzDataRequest != null){
                    activity.clazzDataRequest.open(activity.clazzId);
                }
            }
        }
    }
}
