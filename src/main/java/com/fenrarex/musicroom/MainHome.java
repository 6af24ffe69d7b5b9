/*
 * Hosts the home screen: a collapsing app bar, a four-page ViewPager with a tab indicator, and a
 * self-scrolling notice list, all wired up in onCreate. The scroll offset of the app bar drives
 * the visibility of a custom title and icon and swaps the arrow drawable. Practice-list calls from
 * the pages are delegated to a single KalleHomeDataRequest, which also reports back through the
 * OnHttpResponseListener callbacks. On every resume the stored token is checked, and the login
 * screen is opened when it is empty.
 */
package com.fenrarex.musicroom;

import a.k.a.r;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import c.o.b.j.d_2;
import c.o.b.j.f_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenrarex.indicator.helper.IndicatorPageChangeListener;
import com.fenrarex.musicroom.contract.PracticeListHost;
import com.fenrarex.musicroom.home.fragment.CourseFragment;
import com.fenrarex.musicroom.home.fragment.GuidanceFragment;
import com.fenrarex.musicroom.home.fragment.HomeFragment;
import com.fenrarex.musicroom.home.fragment.MineFragment;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.NotifyItem;
import com.fenrarex.musicroom.model.Page;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.notice.NoticeAdapter;
import com.fenrarex.musicroom.scrolling.InfiniteScrollLayoutManager;
import com.fenrarex.musicroom.scrolling.InfiniteScrollView;
import com.fenrarex.musicroom.ui.login.LoginActivity;
import com.fenrarex.smartindicator.SmartIndicator;
import com.fenrarex.smartindicator.navigator.SmartNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as PracticeListHost for its fragments, so every practice operation goes through
 * dataRequest; the page fragments reach this host through that interface rather than through the
 * views.
 */
@Deprecated
public class MainHome extends AppCompatActivity implements PracticeListHost, KalleBase.OnHttpResponseListener {

    public static final String TAG = MainHome.class.getSimpleName();

    /**
     * Holds the decor view's system UI visibility bits, read once in onCreate; later updates OR
     * bits into this copy and write it back, so earlier flags are kept.
     */
    public int uiFlags;
    public ImageView iconView;
    public TextView titleView;
    /**
     * Records which arrow drawable is showing, so the image is changed only when the offset
     * crosses the threshold, not on every offset event.
     */
    public boolean collapsed;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public NestedScrollView scrollView;
    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;

    /**
     * Created in onCreate before any view setup, so the PracticeListHost methods below must not
     * run before onCreate.
     */
    public KalleHomeDataRequest dataRequest;

    public static final String[] tabTitles = {"首页", "课程", "指导", "我的"};
    /**
     * Fixed-size list view of tabTitles, in the same order as the pages returned by
     * MainPagerAdapter.
     */
    public List<String> tabTitleList = Arrays.asList(tabTitles);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home);
        // The listener is registered right after construction, so responses from any later request
        // reach the onHttp callbacks of this activity.
        dataRequest = new KalleHomeDataRequest(this);
        dataRequest.setResponseListener(this);
        collapsed = false;
        MainHandler mainHandler = new MainHandler(this);
        // 设置toolbar
        Toolbar toolbar = findViewById(R.id.tb_mainBar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_home_menu));
        setSupportActionBar(toolbar);
        // 设置appBarLayout
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.collapse_title);
        View decorView = getWindow().getDecorView();
        // Reading the current flags first keeps whatever the system already set; only the
        // light-status-bar bit is added.
        uiFlags = decorView.getSystemUiVisibility();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiFlags);
        appBarLayout = findViewById(R.id.al_bar);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            // Offset is the distance still left before full collapse; with a total scroll range of
            // 300, i = -300 gives 0 (fully collapsed) and i = -100 gives 200.
            int offset = appBarLayout.getTotalScrollRange() - Math.abs(i);
            // Only exact full collapse shows the custom title and icon; any partial expansion
            // hides them fully, with no gradual fade.
            if (offset == 0) {
                titleView.setAlpha(1);
                iconView.setImageAlpha(255);
            } else {
                titleView.setAlpha(0);
                iconView.setImageAlpha(0);
            }
            // Both branches flip collapsed only on a real change, so each swap of the arrow
            // drawable happens once per crossing in either direction.
            if (offset >= C().h()) {
                if (collapsed) {
                    collapsed = false;
                    iconView.setImageResource(R.drawable.ic_arrow_right_white_24dp);
                    C();
                }
            } else {
                // The light-status-bar bit is written back on every offset event below the
                // threshold, not only on the transition.
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(uiFlags);
                if (!collapsed) {
                    collapsed = true;
                    iconView.setImageResource(R.drawable.ic_arrow_right_black_24dp);
                    C();
                }
            }
        });

        // 设置collapsingToolbar
        collapsingToolbar = findViewById(R.id.ctl_toolbar);
        // Color.alpha(0) evaluates to 0, which as a color int is fully transparent, so the
        // expanded built-in title is invisible and titleView is used instead.
        collapsingToolbar.setExpandedTitleColor(Color.alpha(0));

        // 设置viewPager
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        scrollView = findViewById(R.id.sv_home);
        // Without fillViewport the ViewPager inside the scroll view could be measured shorter than
        // the screen.
        scrollView.setFillViewport(true);
        viewPager = findViewById(R.id.vp_pager);
        viewPager.setAdapter(pagerAdapter);
        // 设置viewPager indicator
        SmartIndicator pagerIndicator = findViewById(R.id.si_indicator);
        SmartNavigator pagerNavigator = new SmartNavigator(this);
        // Adjust mode combined with the divider set on the navigator's title container lays the
        // four tabs out across the width with dividers only between them.
        pagerNavigator.setAdjustMode(true);
        pagerNavigator.setAdapter(new HomeTabNavigatorAdapter(this));
        pagerIndicator.setNavigator(pagerNavigator);
        LinearLayout titleContainer = pagerNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new HomeTabDividerDrawable(this));
        // The indicator follows swipes only through this listener; without it the tab highlight
        // would not track the current page.
        viewPager.addOnPageChangeListener(new IndicatorPageChangeListener(pagerIndicator));


        // 设置动态滚动栏
        ArrayList<NotifyItem> homeNotice = new ArrayList<>();
        homeNotice.add(new NotifyItem(0, "赵明提交了练习(新)"));
        homeNotice.add(new NotifyItem(0, "孙悦悦提问：请问老师为啥我指法总是不对呀？(新)"));
        homeNotice.add(new NotifyItem(0, "周婷婷提交了练习(新)"));
        homeNotice.add(new NotifyItem(1, "扬琴中级班明天有课，您尚未备课"));
        homeNotice.add(new NotifyItem(0, "吴佳佳提交了练习"));
        homeNotice.add(new NotifyItem(0, "郑丽丽提交了练习"));
        homeNotice.add(new NotifyItem(0, "钱雨欣提交了练习"));
        homeNotice.add(new NotifyItem(1, "上节课结束已有48小时，尚有2位同学练习尚未点评"));
        InfiniteScrollView infiniteScrollView = findViewById(R.id.iv_notice);
        NoticeAdapter infiniteAdapter = new NoticeAdapter(this, homeNotice);
        InfiniteScrollLayoutManager infiniteScrollLayoutManager = new InfiniteScrollLayoutManager(this, LinearLayoutManager.VERTICAL);
        infiniteScrollLayoutManager.z = true;
        infiniteScrollView.setLayoutManager(infiniteScrollLayoutManager);
        infiniteScrollView.setHasFixedSize(true);
        infiniteScrollView.setItemAnimator(new DefaultItemAnimator());
        infiniteScrollView.addOnItemTouchListener(new NoticeItemTouchListener(this, infiniteScrollView, homeNotice));
        infiniteScrollView.setAdapter(infiniteAdapter);
        // Scrolling is started only after the layout manager and adapter are attached.
        infiniteScrollView.startScroll();

        // 申请权限，很有用
        if (!c.o.b.b_2.a.a(this, d_2.b)) {
            c.o.b.c_2 option = (c.o.b.c_2) c.o.b.b_2.a(this);
            c.o.b.j.a_2 request = (c.o.b.j.a_2) ((f_2) option.a()).a(new String[][]{d_2.a, d_2.b});
            // 未获授权时关闭页面
            request.d = permissions -> finish();
            request.start();
        }
    }

    @Override
    public void deletePractice(long practiceId) {
        // Like the other practice calls, this needs dataRequest, which is only set once onCreate
        // has run.
        dataRequest.deleteExample(practiceId);
    }

    @Override
    public void loadMorePractices() {
        dataRequest.loadPractices(false);
    }

    @Override
    public void refreshPractices(boolean set) {
        dataRequest.loadPractices(true);
    }

    @Override
    public void setPracticeEditable(boolean set) {

    }

    @Override
    public Page<String, Student> getPracticePage() {
        // Returns null before onCreate or while no practice list exists; note the guard checks the
        // list but the value returned is the page.
        if (dataRequest == null || dataRequest.getPracticeList() == null) return null;
        else return dataRequest.getPracticePage();
    }

    @Override
    public KalleHomeDataRequest getDataRequest() {
        return dataRequest;
    }

    @Override
    public boolean isLastPracticePage() {
        // Has no null guard, unlike getPracticePage, so a practice page must already exist when
        // this is called.
        return dataRequest.getPracticePage().isLast();
    }

    @Override
    public boolean isPracticeEditable() {
        // This host always reports practices as not editable and not selectable.
        return false;
    }
    @Override
    public boolean isPracticeSelectable() {
        return false;
    }

    /**
     * 通过弱引用持有MainHome的Handler类
     * */
    public static class MainHandler extends Handler{
        public WeakReference<MainHome> homeRef;
        public MainHandler(MainHome home) {
            homeRef = new WeakReference<>(home);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (homeRef == null) return;
            MainHome mainHome = homeRef.get();
            // The activity may already have been collected by the time a message arrives, in which
            // case the message is dropped.
            if (mainHome == null) return;
            switch (msg.what){
                case 0:
                    refreshIfLoggedIn(mainHome);
                    break;
                case 1:
                    requireHome(mainHome);
                    break;
            }
        }
    }
    /**
     * An empty or missing token (default "") returns early, so getRequestTimes is only called
     * after a login has stored a token.
     */
    public static void refreshIfLoggedIn(MainHome mainHome) {
        String token = CONST.readString("token","");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mainHome.dataRequest.getRequestTimes();
    }
    public static void requireHome(MainHome mainHome) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_layout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This one item id is consumed with no action; every other id falls through to the default
        // handling.
        if (item.getItemId() == 2131296327) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否已登录
        String token = CONST.readString("token", "");
        if (TextUtils.isEmpty(token)) {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        }
    }

    /**
     * Maps pager positions to freshly created fragments; a() reports 4 pages, matching the four
     * entries of tabTitles.
     */
    public static class MainPagerAdapter extends r {
        public MainPagerAdapter(MainHome hostActivity, FragmentManager fm) {
            super(fm, 1);
            new WeakReference<>(hostActivity);
        }

        @Override
        public Fragment c(int position) {
            // Any position other than 0, 1 or 2 falls through to MineFragment.
            if (position == 0) {
                return new HomeFragment();
            } else if (position == 1) {
                return new CourseFragment();
            } else if (position == 2){
                return new GuidanceFragment();
            } else {
                return new MineFragment();
            }
        }

        @Override
        public int a() {
            return 4;
        }

    }

    @Override
    public void onHttpSucceed(int responseId) {
        // 演奏示范上传请求
        if (responseId == 31) {
            ToastUtil.show("演奏示范上传成功");
        }
    }

    @Override
    public void onHttpSucceed(int responseCode, String result) {

    }

    @Override
    public void onHttpSucceed(int responseCode, JSONObject result) {

    }

    @Override
    public void onHttpSucceed(int responseCode, JSONArray data) {

    }

    @Override
    public void onHttpFailed(int responseCode) {

    }

    @Override
    public void onHttpFailed(int responseCode, long userId) {

    }
}
