/*
 * Hosts a student's course screen: a collapsing app bar whose toolbar title and icon react to the
 * scroll offset, five tabs kept in step with a fragment pager, and a reply panel that slides open
 * or shut. Each time the window gains focus, the panel's size is recorded and the panel is hidden.
 * toggleReply then animates between zero and that size, along the height in portrait or the width
 * in landscape. isReplyAnimating is set before an animation starts and cleared only in its end
 * listener, so taps made during an animation are dropped.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.fragment.course.StudentFragmentCourseFootprint;
import com.fenrarex.musicroom.ui.student.fragment.course.StudentFragmentCourseLesson;
import com.fenrarex.musicroom.ui.student.fragment.course.StudentFragmentCourseNotice;
import com.fenrarex.musicroom.ui.student.fragment.course.StudentFragmentCoursePractice;
import com.fenrarex.musicroom.ui.student.fragment.course.StudentFragmentCourseSmall;

import java.lang.ref.WeakReference;

public class StudentCourseActivity extends androidx.appcompat.app.AppCompatActivity {
    /** 日志标签。 */
    private static final String TAG = "StudentCourseActivity";

    private AppBarLayout appBarLayout;
    private androidx.core.widget.NestedScrollView scrollView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TabLayout tabLayout;
    private ViewPager coursePager;
    private CoursePagerAdapter coursePagerAdapter;

    private ImageView toolbarTitleImage;
    private TextView toolbarTitleText;

    // 是否已经折叠上方内容（toolbarImage）
    private boolean collapsed;

    // 回复（评论）范围的 UI 对象
    private LinearLayout replyLayout;
    // 回复（评论）范围的 UI 原始高度
    private int replyHeight;
    // 回复（评论）范围的 UI 原始宽度
    private int replyWidth;
    // 是否正在伸缩回复（评论）范围
    private boolean isReplyAnimating = false;

    /**
     * Holds the decor view's system UI flags as read in onCreate plus the light-status-bar flag,
     * which is exactly the set applied to the window.
     */
    private int statusVisibility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_course);

        collapsed = false;

        Toolbar toolbar = findViewById(R.id.student_course_activity_toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.student_course_oval_item_icon));
        setSupportActionBar(toolbar);

        toolbarTitleImage = findViewById(R.id.student_course_activity_toolbar_title_image);
        toolbarTitleText = findViewById(R.id.student_course_activity_toolbar_title_text);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0f);
        }

        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        statusVisibility = option;
        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The OR keeps every flag already on the decor view and only adds dark status-bar icons
        // over the translucent bar.
        statusVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // 设置状态栏字体颜色
        decorView.setSystemUiVisibility(statusVisibility);

        appBarLayout = findViewById(R.id.student_course_activity_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 目前 toolbarTitle 透明度始终等于 toolbarTitleText，仅在两者完全显示和完全不显示之间切换
                int scrollRange = appBarLayout.getTotalScrollRange();
                int absOffset = Math.abs(verticalOffset);
                // delta is how far the bar still is from full collapse. With a 400 px scroll
                // range, an offset of -400 gives 0 and shows the title, while -300 gives 100 and
                // keeps it hidden.
                int delta = scrollRange - absOffset;
                if (delta == 0) {
                    toolbarTitleText.setAlpha(1);
                    toolbarTitleImage.setImageAlpha(255);
                } else {
                    toolbarTitleText.setAlpha(0);
                    toolbarTitleImage.setImageAlpha(0);
                }

                // A second threshold on the same delta. Once less than one action-bar height
                // remains (say 100 px left against a 112 px bar), the icon turns white. The
                // collapsed flag makes each icon swap happen once per crossing rather than on
                // every offset callback.
                if (delta >= getSupportActionBar().getHeight()) {
                    if (collapsed) {
                        collapsed = false;
                        toolbarTitleImage.setImageResource(R.drawable.student_course_oval_item_icon_gray);
                        getSupportActionBar();
                    }
                } else {
                    if (!collapsed) {
                        collapsed = true;
                        toolbarTitleImage.setImageResource(R.drawable.student_course_oval_item_icon_white);
                        getSupportActionBar();
                    }
                }
            }
        });

        // collapsingToolbarLayout 设置完全展开时字透明
        collapsingToolbarLayout = findViewById(R.id.student_course_activity_collapsing_toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(Color.alpha(0));

        // tabLayout 切换 coursePager
        tabLayout = findViewById(R.id.student_course_activity_tab_layout);
        // Tab order must match the positions in CoursePagerAdapter.getItem, because the two
        // listeners below link tab index and page index one-to-one.
        tabLayout.addTab(tabLayout.newTab().setText("课时"));
        tabLayout.addTab(tabLayout.newTab().setText("小班"));
        tabLayout.addTab(tabLayout.newTab().setText("练习"));
        tabLayout.addTab(tabLayout.newTab().setText("通知"));
        tabLayout.addTab(tabLayout.newTab().setText("足迹"));

        scrollView = findViewById(R.id.student_course_activity_scroll_view);
        scrollView.setFillViewport(true);

        coursePager = findViewById(R.id.student_course_activity_view_pager);
        coursePagerAdapter = new CoursePagerAdapter(this, getSupportFragmentManager());
        coursePager.setAdapter(coursePagerAdapter);
        // 滑动或代码调用改变 coursePager 切换时，tabLayout 随之切换
        coursePager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // 点击或代码调用改变 tabLayout 切换时，coursePager 随之切换
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(coursePager));

        replyLayout = findViewById(R.id.student_course_activity_reply);
    }

    /**
     * Picks the direction from the panel's visibility. A GONE panel opens to the recorded height
     * in portrait or the recorded width in landscape, and any other state closes from the current
     * size. If no size was ever recorded, both fields are still 0 and opening runs from 0 to 0.
     */
    public void toggleReply() {
        // 互斥点击
        if (isReplyAnimating) {
            return;
        }
        // Set before the animation starts so a second tap returns early; each end listener clears
        // it.
        isReplyAnimating = true;

        if (replyLayout.getVisibility() == View.GONE) {
            if (isScreenPortrait(this)) {
                animateOpen(replyLayout, replyHeight);
            } else {
                animateOpen(replyLayout, replyWidth);
            }
        } else {
            animateClose(replyLayout);
        }
    }

    /**
     *  方法中 1 为竖屏
     */
    public static boolean isScreenPortrait(Context context)
    {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Runs on every focus gain, so regaining window focus always leaves the panel GONE. The size
     * fields change only when the panel was VISIBLE at that moment; otherwise they keep their last
     * values.
     */
    private void measureReplyLayoutSize() {
        // 宽高测量参数
        int wms = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int hms = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        replyLayout.measure(wms, hms);
        // A hidden panel was collapsed by animateClose, so only a shown panel's size is recorded.
        if (replyLayout.getVisibility() == View.VISIBLE) {
            replyWidth = (int) (replyLayout.getWidth() + 0.5);
            replyHeight = (int) (replyLayout.getHeight() + 0.5);
        }
        replyLayout.setVisibility(View.GONE);
    }

    /**
     *  从关闭转换到打开。
     */
    private void animateOpen(View v, int height) {
        // The panel must be VISIBLE from the first frame, since a GONE view is not drawn while its
        // size grows.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v,
                0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isReplyAnimating = false;
            }
        });
        animator.start();
    }

    /**
     *  从展开转换到关闭。
     */
    private void animateClose(View v) {
        int origSize;
        if (isScreenPortrait(this)) {
            // Closing starts from the panel's current on-screen size: its height in portrait, else its width.
            origSize = v.getHeight();
        } else {
            origSize = v.getWidth();
        }
        // The panel stays VISIBLE while it shrinks and becomes GONE only at the end, which is the
        // state toggleReply checks to open it next time.
        ValueAnimator animator = createDropAnimator(v, origSize, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                isReplyAnimating = false;
            }
        });
        animator.start();
    }

    /**
     *  伸缩回复（评论）栏 View 的动画。
     */
    private ValueAnimator createDropAnimator(View v, int start, int end) {
        // Each frame writes the animated integer into the layout params and reapplies them to
        // trigger a new layout. Orientation is checked on every frame, so a rotation mid-animation
        // switches the resized axis.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // get the layoutParams which will be set
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // assign new height or width
            if (isScreenPortrait(this)) {
                layoutParams.height = value;
            } else {
                layoutParams.width = value;
            }
            v.setLayoutParams(layoutParams);
        });
        return animator;
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        // Only focus gain runs the measure-and-hide step; losing focus leaves the panel as it is.
        if (b) {
            measureReplyLayoutSize();
        }
    }

    /**
     * Creates a fresh fragment for each of the five positions, in the same order as the tabs.
     * getCount must equal the number of tabs added in onCreate, and positions outside 0–4 return
     * null.
     */
    public static class CoursePagerAdapter extends FragmentPagerAdapter {
        private WeakReference<StudentCourseActivity> activityWeakReference;

        public CoursePagerAdapter(StudentCourseActivity activity, FragmentManager manager) {
            super(manager, 1);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new StudentFragmentCourseLesson();
            } else if (position == 1) {
                return new StudentFragmentCourseSmall();
            } else if (position == 2) {
                return new StudentFragmentCoursePractice();
            } else if (position == 3) {
                return new StudentFragmentCourseNotice();
            } else if (position == 4) {
                return new StudentFragmentCourseFootprint();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
}
