/*
 * Shows the teacher's notices in two tabs, sent and received, each backed by its own fragment in a
 * ViewPager. The tabs are built from CHANNELS and the pager reports the same count, while two
 * listeners keep tab selection and page position in step. The options menu has an edit entry that
 * opens TeacherNoticeEditActivity.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.fragment.notice.TeacherFragmentNoticeReceived;
import com.fenrarex.musicroom.ui.teacher.fragment.notice.TeacherFragmentNoticeSend;
import com.fenrarex.musicroom.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class TeacherNoticeActivity extends BaseActivity {

    /**
     * Tab titles in display order. Index 0 must stay the sent-notices page to match getItem, and
     * the array length sets the page count.
     */
    private static final String[] CHANNELS = new String[]{"我发出的通知", "我收到的通知"};
    private List<String> pagerNames = Arrays.asList(CHANNELS);

    private TabLayout tabLayout;
    private ViewPager noticePager;
    private NoticePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_notice_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.teacher_ic_more_vert_black_24dp));
        setSupportActionBar(toolbar);

        // 状态栏使用浅色模式
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        tabLayout = findViewById(R.id.notice_tabs);
        // One tab per CHANNELS entry, in array order, so tab index i matches pager position i.
        for (String channel : CHANNELS) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(channel);
            tabLayout.addTab(tab);
        }

        pagerAdapter = new NoticePagerAdapter(this, getSupportFragmentManager());
        noticePager = findViewById(R.id.pager_notice);
        noticePager.setAdapter(pagerAdapter);
        // The listeners link both ways: swiping the pager selects the tab, and tapping a tab moves
        // the pager.
        noticePager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(noticePager));
    }

    public static class NoticePagerAdapter extends FragmentPagerAdapter {

        private WeakReference<TeacherNoticeActivity> activityWeakReference;

        public NoticePagerAdapter(TeacherNoticeActivity activity, FragmentManager fm) {
            // behavior 1: only the current fragment is resumed
            super(fm, 1);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new TeacherFragmentNoticeSend();
            }
            return new TeacherFragmentNoticeReceived();
        }

        @Override
        public int getCount() {
            // The page count is tied to CHANNELS, so the number of pages matches the number of
            // tabs.
            return CHANNELS.length;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ViewUtils.setIconEnable(menu, true);
        getMenuInflater().inflate(R.menu.teacher_menu_notice, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The edit item opens the notice editor; every item, including this one, still falls
        // through to the superclass handling.
        if (item.getItemId() == R.id.teacher_menu_notice_edit) {
            Intent intent = new Intent(this, TeacherNoticeEditActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
