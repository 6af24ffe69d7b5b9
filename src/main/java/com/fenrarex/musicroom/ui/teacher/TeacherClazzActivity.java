/*
 * Shows one class across four pages (lessons, students, groups, summary) in a ViewPager2 linked to
 * a TabLayout. The class item arrives as the "clazz" intent extra. A single
 * KalleTeacherClazzDataRequest holds the loaded data, which the page fragments reach through the
 * TeacherClazzDataAccess getters and load methods. Reloads can also be posted through
 * sendRequestMessage, which passes a message to a static Handler: code 0 opens the class once, and
 * code 1 opens it again.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.base.TeacherClazzDataAccess;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzGroup;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.fragment.teacher.clazz.TeacherFragmentClazzGroup;
import com.fenrarex.musicroom.ui2.fragment.teacher.clazz.TeacherFragmentClazzLesson;
import com.fenrarex.musicroom.ui2.fragment.teacher.clazz.TeacherFragmentClazzStudent;
import com.fenrarex.musicroom.ui2.fragment.teacher.clazz.TeacherFragmentClazzSummary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherClazzActivity extends BaseActivity implements TeacherClazzDataAccess, KalleBase.OnHttpResponseListener {
    private static final String TAG = "TeacherClazzActivity";

    /**
     * Index i is the label of adapter page i, and the array length sets the number of pages.
     */
    private static final String[] CHANNELS = new String[] {"课程", "指导", "小班", "概要"};
    private List<String> pagerNames = Arrays.asList(CHANNELS);

    private CourseBase clazzItem;
    private String fragmentName;
    private boolean collapsed;

    private int statusVisibility;
    private KalleTeacherClazzDataRequest dataRequest;
    /**
     * Static, so sendRequestMessage reaches the handler built by the most recent onCreate. That
     * handler holds its activity only weakly.
     */
    private static ClazzDataRequestHandler requestHandler;

    private TabLayout tabLayout;
    private ViewPager2 clazzPager;
    private ClazzPagerAdapter clazzPagerAdapter;
    private TabLayoutMediator tabLayoutMediator;

    private ImageView toolbarTitleImage;
    private TextView toolbarTitleText;

    /**
     * Each frame writes the animated value into the view's height in portrait or its width
     * otherwise, checking orientation per frame. For example, ofInt(0, 300) grows the view from 0
     * to 300 pixels.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (isScreenPortrait(this)) {
                layoutParams.height = value;
            } else {
                layoutParams.width = value;
            }
            v.setLayoutParams(layoutParams);
        });
        return animator;
    }

    /**
     * Re-opens the class whenever a data request exists, however many requests have already run.
     */
    private void refreshRequest() {
        if (dataRequest != null) {
            dataRequest.open(clazzItem.getClazzId());
        }
    }

    /**
     * Opens the class only if no request has run yet, so repeated startup messages cause a single
     * load.
     */
    private void startupRequest() {
        if (dataRequest.getRequestTimes() > 0) {
            return;
        }
        dataRequest.open(clazzItem.getClazzId());
    }

    public static class ClazzDataRequestHandler extends Handler {
        private final WeakReference<TeacherClazzActivity> activityWeakReference;

        public ClazzDataRequestHandler(TeacherClazzActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // The activity may already be collected by the time a queued message runs, in which
            // case the message is dropped.
            if (activityWeakReference == null) return;
            TeacherClazzActivity activity = activityWeakReference.get();
            if (activity == null) return;

            // 0 starts the data up, 1 refreshes it
            int what = msg.what;
            if (what == 0) {
                activity.startupRequest();
            } else if (what == 1) {
                activity.refreshRequest();
            }
        }
    }

    @Override
    public TeacherClazz getClazz() {
        // Returns null until onCreate has built the data request.
        if (dataRequest == null) return null;
        return dataRequest.getClazz();
    }

    @Override
    public List<TeacherCourse> getCourseList() {
        // Falls back to a fresh empty list, so callers can iterate without a null check before the
        // lessons load.
        if (dataRequest != null && dataRequest.getCourseList() != null) {
            return dataRequest.getCourseList();
        }
        return new ArrayList<>();
    }

    @Override
    public List<TeacherPractice> getPracticeList() {
        if (dataRequest != null && dataRequest.getPracticeList() != null) {
            return dataRequest.getPracticeList();
        }
        return new ArrayList<>();
    }

    @Override
    public MapPage<String, TeacherStudent> getPracticePage() {
        // Checks the practice list rather than the page itself, so this returns null until
        // practices have been loaded.
        if (dataRequest != null && dataRequest.getPracticeList() != null) {
            return dataRequest.getPracticePage();
        }
        return null;
    }

    /**
     * Holds the activity weakly. It reads clazzItem at fragment-creation time, so pages built
     * later see the same item.
     */
    public static class ClazzPagerAdapter extends FragmentStateAdapter {
        private WeakReference<TeacherClazzActivity> activityWeakReference;

        public ClazzPagerAdapter(TeacherClazzActivity activity) {
            super(activity);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            TeacherClazzActivity activity = activityWeakReference.get();
            // Page 0 receives only the class id, while pages 1 and 2 receive the whole item. Any
            // position of 3 or more falls through to the summary page.
            if (position == 0) {
                return TeacherFragmentClazzLesson.newInstance(activity.clazzItem.getClazzId());
            } else if (position == 1) {
                return TeacherFragmentClazzStudent.newInstance(activity.clazzItem);
            } else if (position == 2) {
                return TeacherFragmentClazzGroup.newInstance(activity.clazzItem);
            }
            return TeacherFragmentClazzSummary.newInstance(activity.clazzItem);
        }

        @Override
        public int getItemCount() {
            return CHANNELS.length;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_clazz);

        CONST.updateHostAddress();

        collapsed = false;
        requestHandler = new ClazzDataRequestHandler(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_lighter24_24dp));
        setSupportActionBar(toolbar);

        // The extra is required: its name is read just below, so a missing item throws.
        clazzItem = getIntent().getParcelableExtra("clazz");
        fragmentName = getIntent().getStringExtra("fragment");

        dataRequest = new KalleTeacherClazzDataRequest(this);
        dataRequest.setResponseListener(this);

        toolbarTitleImage = findViewById(R.id.title_image);
        toolbarTitleText = findViewById(R.id.title_text);
        // Replaces the layout's title text only when the class has a non-empty name.
        if (!TextUtils.isEmpty(clazzItem.getClazzName())) {
            toolbarTitleText.setText(clazzItem.getClazzName());
        }

        // make the status bar text dark.
        View decorView = getWindow().getDecorView();
        // ORs the flag into the current value so the other system UI flags stay set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tabLayout = findViewById(R.id.tab_layout);
        // TabLayoutMediator.attach below rebuilds the tabs from the adapter's item count,
        // labelling each through setTabTitle.
        for (String channel : CHANNELS) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(channel);
            tabLayout.addTab(tab);
        }
        clazzPagerAdapter = new ClazzPagerAdapter(this);
        clazzPager = findViewById(R.id.clazz_pager);
        clazzPager.setAdapter(clazzPagerAdapter);
        clazzPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                clazzPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The mediator also keeps tab selection and page position in step with each other.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, clazzPager, TeacherClazzActivity::setTabTitle);
        tabLayoutMediator.attach();
    }

    @Override
    public void onDestroy() {
        // Detaches the mediator before the views are torn down, so its tab and pager listeners are
        // removed.
        tabLayoutMediator.detach();
        super.onDestroy();
    }

    /**
     * Sends a message which can force the ClazzDataRequestHandler to refresh or startup data.
     * @param code the type code of message, 0 to start up or 1 to refresh
     */
    public boolean sendRequestMessage(int code) {
        // Returns false when no handler exists, no login token is stored, the handler's activity
        // is gone, or a startup is requested after a request has already run. Otherwise it posts
        // the code to the handler's thread and returns true. For example, code 0 after one open
        // returns false, while code 1 still posts.
        if (requestHandler == null) {
            return false;
        }

        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        // The check uses the handler's own activity rather than this one, because the static
        // handler may belong to a newer instance.
        TeacherClazzActivity activity = requestHandler.activityWeakReference.get();
        if (activity == null) {
            return false;
        }

        if (code == 0 && activity.getDataRequest().getRequestTimes() > 0) {
            return false;
        }

        Message message = new Message();
        message.what = code;
        requestHandler.sendMessage(message);
        return true;
    }

    public static boolean isScreenPortrait(Context context) {
        // Square or undefined orientations count as not portrait, so the drop animator then
        // resizes width.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setTabTitle(TabLayout.Tab tab, int position) {
        // The position must fall within 0 to 3, the range of the label array.
        tab.setText(CHANNELS[position]);
    }

    @Override
    public void loadStudents() {
        // Each load passes this screen's class id to the shared data request; results are read
        // back through the matching getters.
        dataRequest.loadStudents(clazzItem.getClazzId());
    }

    @Override
    public void loadGroups() {
        dataRequest.loadGroups(clazzItem.getClazzId());
    }

    @Override
    public void loadLessons() {
        dataRequest.loadLessons(clazzItem.getClazzId());
    }

    @Override
    public void openClazz() {
        dataRequest.open(clazzItem.getClazzId());
    }

    @Override
    public List<TeacherStudent> getStudentList() {
        return dataRequest.getStudentList();
    }

    @Override
    public List<TeacherClazzGroup> getGroupList() {
        return dataRequest.getGroupList();
    }

    @Override
    public void deleteClazzGroup(int groupId) {
        dataRequest.deleteGroup(clazzItem.getClazzId(), groupId);
    }

    @Override
    public void deleteExample(long exampleId) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onHttpSucceed(int code) {

    }

    @Override
    public boolean lastPractice() {
        // Assumes the practice page has already been loaded; before that getPracticePage may give
        // null.
        return dataRequest.getPracticePage().isLast();
    }

    @Override
    public void loadPractice() {
        // Both practice loads go through one request method: true here for the initial load, false
        // for loading more.
        dataRequest.loadPractices(true);
    }

    @Override
    public void loadMorePractice() {
        dataRequest.loadPractices(false);
    }

    @Override
    public void onHttpSucceed(int code, String response) {

    }

    @Override
    public void onHttpFailed(int code) {

    }

    @Override
    public void onHttpSucceed(int code, JSONObject payload) {

    }

    @Override
    public void onHttpSucceed(int code, JSONArray payload) {

    }

    @Override
    public void onHttpFailed(int code, long requestId) {

    }

    @Override
    public KalleTeacherClazzDataRequest getDataRequest() {
        return dataRequest;
    }
}
