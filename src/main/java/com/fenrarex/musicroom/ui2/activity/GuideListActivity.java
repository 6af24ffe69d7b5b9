/*
 * Shows one student's practice submissions for one class, grouped by course into collapsible
 * sections, and lets a teacher filter them, write guidance notes, open related course screens and
 * delete example videos. fetchData asks the server for the student's practices under the current
 * filter, groups them by course id into CourseWithPractice sections, and hands each section this
 * activity as click listener along with a single shared video helper. Taps reach
 * GuideItemClickListener, which finds the tapped child view and calls the matching launch method
 * here. The filter bar and the comment editor are panels that open and close by animating their
 * height, guarded by per-panel animating flags; their target heights are measured whenever the
 * window gains focus. launchCommentEditor stores the target practice and row, appendGuidance reads
 * them, and closing the editor clears them.
 */
package com.fenrarex.musicroom.ui2.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseMaterialActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.bean.CourseWithPractice;
import com.fenrarex.musicroom.ui2.bean.PageData;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.fenrarex.musicroom.ui2.bean.User;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherGuideViewHolder;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.ViewUtils;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;


import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 指导列表
 */
public class GuideListActivity extends RxBaseActivity implements CourseBase.ClickListener {

    private final static String TAG = "GuideListActivity";

    private final static float FLIP_DISTANCE = 10;
    /**
     * Sent to the guidance request in its string form; starts as all and is changed only by the
     * segment bar.
     */
    private CONST.PracticeFilter filter;
    private SmartRefreshLayout refreshLayout;
    private SegmentView segmentView;
    private KeyboardSenseView keyboardSenseView;
    private LinearLayout segmentLayout;
    private LinearLayout commentLayout;
    private TextView sendButton;

    private EditText contentEdit;
    /**
     * Both come from the launching intent's "clazz" and "student" extras; initCommentEditor and
     * the request builders read them directly, so the intent must carry both.
     */
    private CourseBase clazzItem;
    private User studentItem;
    /**
     * Practice being annotated in the comment editor; set by launchCommentEditor, reset to null
     * when the editor closes, and appendGuidance returns early while it is null.
     */
    private PracticeItem practiceItem;

    /**
     * Replaced by the reported height each time the keyboard becomes visible at a different
     * height; starts at 400.
     */
    private int keyboardHeight = 400;

    /**
     * Natural heights of the two panels from getViewMeasureHeight; they are the end values of the
     * open animations, so they stay 0 until the window first gains focus.
     */
    private int segmentLayoutHeight;
    private int commentLayoutHeight;
    private GestureDetector gestureDetector;

    /**
     * Course id to its section; the LinkedHashMap keeps sections in the order each course first
     * appears in the response.
     */
    private Map<String, CourseWithPractice> courseMap;
    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter sectionedAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * One helper and one option builder are shared by every row; the helper's play position is an
     * adapter position, compared with the visible range on scroll.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Recorded on every scroll and read again in onQuitSmallWidget.
     */
    private int firstVisibleItem, lastVisibleItem;
    /**
     * Adapter position of the row being commented on; it is refreshed after a successful save and
     * set to -1 when the editor closes, which makes appendGuidance return early.
     */
    private int adapterPosition;
    /**
     * Each flag is set when its panel's animation starts and cleared in that animation's end
     * listener; toggle requests for that panel are ignored in between.
     */
    private boolean segmentAnimating = false;
    private boolean commentAnimating = false;

    /**
     * Example screens are started through this launcher so their result comes back to the callback
     * registered in onCreate.
     */
    private ActivityResultLauncher<Intent> uploadExampleLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Intent intent = getIntent();
        // These extras must be read before the init calls below, since initCommentEditor builds
        // its hint from the student's name.
        clazzItem = intent.getParcelableExtra("clazz");
        studentItem = intent.getParcelableExtra("student");
        // Must exist before any response reaches fetchData's onSuccess, which clears and refills
        // it.
        courseMap = new LinkedHashMap<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ORs the light-status-bar flag into the current flags so the other system UI flags are
        // kept.
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initSegmentView and initCommentEditor look up the panels the toggle methods use, and
        // initRecyclerView creates the adapter and layout manager that later steps and callbacks
        // rely on.
        initSegmentView();
        initCommentEditor();
        initRecyclerView();
        initRefreshLayout();
        initVideoPlayer();
        // Registered inside onCreate, before the activity is started, as registerForActivityResult
        // requires; only a RESULT_OK return goes on to the refresh layout, so a cancelled upload
        // leaves the list as it is.
        uploadExampleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                refreshLayout.r();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the playback state and the shared inline player before the activity is torn
        // down.
        playback.PlaybackState.releaseAll();
        smallVideoHelper.releaseVideoPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_guide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_guide) {
            // The guide menu action flips the filter bar: opens it when GONE, otherwise asks it to
            // close.
            toggleSegmentLayout();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every player each time the activity leaves the foreground.
        playback.PlaybackState.pauseAll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Re-measures both panels each time focus returns, so later open animations target
            // current content heights.
            getViewMeasureHeight();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // toolbarTitleView is not declared here; it is checked for null before the student's name
        // is put into the title.
        if (studentItem != null && toolbarTitleView != null) {
            toolbarTitleView.setText(studentItem.getRealName() + "练习指导");
        }
    }

    private void toggleSegmentLayout() {
        // A GONE bar is opened; any other state becomes a close request, which toggleSegmentLayout
        // acts on only when the bar is VISIBLE.
        toggleSegmentLayout(segmentLayout.getVisibility() == View.GONE);
    }

    /**
     * Focuses the editor and asks for the keyboard, then after 500 ms switches the window back to
     * adjust-resize and scrolls to the commented row, giving the keyboard time to appear first.
     */
    private void launchKeyboard(int position) {
        contentEdit.requestFocus();// focus to first EditText
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(contentEdit, 0);
        keyboardSenseView.postDelayed(() -> {
            hideInputWidget(false);
            layoutManager.scrollToPosition(position);
        }, 500);
    }

    private void launchClazzOpen(int itemPosition) {
        // itemPosition is an adapter position; the object looked up for it is cast to
        // CourseWithPractice, which holds because fetchData adds only CourseWithPractice instances
        // to the adapter.
        CourseWithPractice item = (CourseWithPractice) sectionedAdapter.p(itemPosition);
        Intent intent = new Intent(this, TeacherClazzActivity.class);
        intent.putExtra("clazzId", item.getClazzId());
        intent.putExtra("clazzName", item.getClazzName());
        startActivity(intent);
    }

    private void launchExample4Course(int itemPosition) {
        CourseWithPractice item = (CourseWithPractice) sectionedAdapter.p(itemPosition);
        Intent intent = new Intent(this, TeacherExampleActivity.class);
        // Takes the class id from the page's class, not from the section, and the course and
        // edition from the tapped section.
        intent.putExtra("clazzId", clazzItem.getClazzId());
        intent.putExtra("courseId", item.getCourseId());
        intent.putExtra("editionId", item.getEditionId());
        uploadExampleLauncher.launch(intent);
    }

    private void launchCourseMaterial(int itemPosition) {
        // Only the course id is passed; the material screen is started without waiting for a
        // result.
        CourseWithPractice item = (CourseWithPractice) sectionedAdapter.p(itemPosition);
        Intent intent = new Intent(this, TeacherCourseMaterialActivity.class);
        intent.putExtra("courseId", item.getCourseId());
        startActivity(intent);
    }

    private void launchCourseForum(int itemPosition) {
        // Same as launchCourseMaterial, but opens the course forum.
        CourseWithPractice item = (CourseWithPractice) sectionedAdapter.p(itemPosition);
        Intent intent = new Intent(this, TeacherCourseForumActivity.class);
        intent.putExtra("courseId", item.getCourseId());
        startActivity(intent);
    }

    private void launchExample4Practice(int itemPosition) {
        CourseWithPractice course = (CourseWithPractice) sectionedAdapter.p(itemPosition);
        // cargoPosition is an index into the section's practice list; values outside it, such as
        // -1 or 3 for a list of three, make the method do nothing.
        int cargoPosition = sectionedAdapter.o(itemPosition);
        if (cargoPosition >= 0 && cargoPosition < course.getPracticeList().size()) {
            PracticeItem item = course.getPracticeList().get(cargoPosition);
            Intent intent = new Intent(this, TeacherExampleActivity.class);
            intent.putExtra("clazzId", item.getClazzId());
            intent.putExtra("courseId", item.getCourseId());
            intent.putExtra("editionId", item.getEditionId());
            intent.putExtra("lessonId", item.getLessonId());
            uploadExampleLauncher.launch(intent);
        }
    }

    private void launchDeleteExample(int itemPosition) {
        CourseWithPractice course = (CourseWithPractice) sectionedAdapter.p(itemPosition);
        int cargoPosition = sectionedAdapter.o(itemPosition);
        // Same bounds check as launchExample4Practice; the course, item and index captured here
        // are what deleteExample uses once the dialog is confirmed.
        if (cargoPosition >= 0 && cargoPosition < course.getPracticeList().size()) {
            PracticeItem item = course.getPracticeList().get(cargoPosition);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setIcon(R.drawable.notify);
            builder.setMessage("您确定要删除示范视频吗？");
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
                deleteExample(course, item, cargoPosition);
            });
            builder.show();
        }
    }

    private void launchCommentEditor(PracticeItem item, int itemPosition) {
        // The target row and practice are stored before the panel opens so that appendGuidance
        // knows what to save; the existing guide note is prefilled and the hint names the lesson.
        adapterPosition = itemPosition;
        practiceItem = item;
        contentEdit.setText(item.getGuideNote());
        contentEdit.setHint(getString(R.string.commentEditHint, item.getLessonName()));
        // If the editor is already VISIBLE this call is ignored, so only the target and text
        // change while the panel stays open.
        toggleCommentLayout(true);
        launchKeyboard(itemPosition);
    }

    private void initSegmentView() {
        // Segment positions 0 to 3 map to all, example, practice and guided; any other position
        // keeps the current filter.
        filter = CONST.PracticeFilter.all;
        segmentLayout = findViewById(R.id.segmentLayout);
        segmentView = findViewById(R.id.segmentView);
        List<SegmentItem> segmentItemList = new ArrayList<>();
        segmentItemList.add(new SegmentItem("全部"));
        segmentItemList.add(new SegmentItem("示范"));
        segmentItemList.add(new SegmentItem("待指导"));
        segmentItemList.add(new SegmentItem("已指导"));
        segmentView.setItems(segmentItemList);
        segmentView.setOnSegmentItemClickListener((item, position) -> {
            if (position == 0) {
                filter = CONST.PracticeFilter.all;
            } else if (position == 1) {
                filter = CONST.PracticeFilter.example;
            } else if (position == 2) {
                filter = CONST.PracticeFilter.practice;
            } else if (position == 3) {
                filter = CONST.PracticeFilter.guided;
            }
            // Runs after every segment pick, whether or not the filter changed.
            refreshLayout.r();
        });
    }

    private void initCommentEditor() {
        keyboardSenseView = findViewById(R.id.commentView);
        commentLayout = findViewById(R.id.commentLayout);
        sendButton = findViewById(R.id.button_album);
        // Send starts disabled and is enabled by the text watcher below only while the editor
        // holds text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(v -> appendGuidance());

        // Only the height is tracked; the visibility flag itself is not stored.
        keyboardSenseView.setKeyboardListener((visible, height) -> {
            if (visible && keyboardHeight != height) {
                keyboardHeight = height;
            }
        });
        contentEdit = findViewById(R.id.editText_biz);
        // Default hint names the student; launchCommentEditor replaces it with a hint naming the
        // lesson.
        contentEdit.setHint(getString(R.string.guideEditHint, studentItem.getRealName()));
        // 点击输入框后稍候恢复输入法的窗口调整模式
        contentEdit.setOnClickListener(v -> keyboardSenseView.postDelayed(() -> hideInputWidget(false), 250));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables Send, whitespace included; appendGuidance repeats the
                // emptiness check before sending.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        sectionedAdapter = new SectionedRecyclerViewAdapter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sectionedAdapter);
        // Taps are routed through GuideItemClickListener, which keeps only weak references to this
        // activity and the list.
        recyclerView.addOnItemTouchListener(new GuideItemClickListener(this, recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Saved in fields because onQuitSmallWidget compares the play position with the
                // same range later.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                //====================================播放效果====================================
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    // Example: with rows 4 to 9 visible and the player at row 12, the player is
                    // released and row 12 is rebound.
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        // 播放项滑出可见范围时释放播放器
                        playback.PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        sectionedAdapter.notifyItemChanged(position);
                    }
                }

                // Any vertical scroll, up or down, closes both panels; closing the editor this way
                // discards its unsent text, and a scroll with dy of 0 leaves both panels alone.
                if (dy > 0) {
                    toggleCommentLayout(false);
                    toggleSegmentLayout(false);
                } else if (dy < 0) {
                    toggleCommentLayout(false);
                    toggleSegmentLayout(false);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Acts only on a real state change: opening needs GONE and closing needs VISIBLE, so repeated
     * calls in the same direction do nothing.
     */
    private void toggleSegmentLayout(boolean isOpen) {
        if (segmentAnimating) return;                    // 动画过程中不接受重复操作
        if (isOpen) {
            if (segmentLayout.getVisibility() == View.GONE) {
                segmentAnimating = true;
                segmentOpen(segmentLayout, segmentLayoutHeight);
            }
        } else {
            if (segmentLayout.getVisibility() == View.VISIBLE) {
                segmentAnimating = true;
                segmentClose(segmentLayout);
            }
        }
    }

    /**
     * Unlike the filter bar, closing the editor also resets its text and target and hides the
     * keyboard.
     */
    private void toggleCommentLayout(boolean isOpen) {
        if (commentAnimating) {
            return;
        }
        if (isOpen) {
            // 如果打开 打开过程中不重复打开，关闭过程中，也不打开
            if (commentLayout.getVisibility() == View.GONE) {
                commentAnimating = true;
                commentOpen(commentLayout, commentLayoutHeight);
            }
        } else {
            // 如果关闭 关闭时清理现场
            if (commentLayout.getVisibility() == View.VISIBLE) {
                // The target is cleared before the animation starts, so a Send tap during the
                // close finds practiceItem null and saves nothing.
                contentEdit.setText("");
                practiceItem = null;
                adapterPosition = -1;
                commentAnimating = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
                commentClose(commentLayout);
            }
        }
    }

    /**
     * The open animation runs from 0 up to the measured height; example: with height 120 the bar
     * grows from 0 to 120 over 200 ms.
     */
    private void segmentOpen(View mExpandedView, int height) {
        // 关键是初始设置高度为0
        ViewGroup.LayoutParams lp = mExpandedView.getLayoutParams();
        lp.height = 0;
        mExpandedView.setLayoutParams(lp);
        mExpandedView.setVisibility(View.VISIBLE);

        ValueAnimator animator = createDropAnimator(mExpandedView, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                segmentAnimating = false;
            }
        });
        animator.start();
    }

    private void segmentClose(View mExpandedView) {
        // Starts from the current drawn height, and GONE is set only when the animation ends, so
        // the bar stays VISIBLE until then.
        int finalHeight = mExpandedView.getHeight();
        ValueAnimator animator = createDropAnimator(mExpandedView, finalHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExpandedView.setVisibility(View.GONE);
                segmentAnimating = false;
            }
        });
        animator.start();
    }

    private void commentOpen(View mExpandedView, int height) {
        // Made VISIBLE at its current layout height; the animator's first update then sets the
        // height from 0 upward.
        mExpandedView.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(mExpandedView, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                commentAnimating = false;
            }
        });
        animator.start();
    }

    private void commentClose(View mExpandedView) {
        // Same pattern as segmentClose, but clears commentAnimating at the end.
        int finalHeight = mExpandedView.getHeight();
        ValueAnimator animator = createDropAnimator(mExpandedView, finalHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExpandedView.setVisibility(View.GONE);
                commentAnimating = false;
            }
        });

        animator.start();
    }

    /**
     * Integer animator lasting 200 ms that writes each value into the target's layout height;
     * callers add their own end listener and start it.
     */
    private ValueAnimator createDropAnimator(View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setAnimatedHeight(target, animation));
        return animator;
    }

    /**
     * Reassigning the layout params makes the view lay out again, so the new height shows on each
     * animation frame.
     */
    static void setAnimatedHeight(View view, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = value;
        view.setLayoutParams(lp);
    }

    /**
     * With forceState true the keyboard is also hidden; in either case the window switches to
     * adjust-resize, so the keyboard shrinks the content instead of covering it.
     */
    private void hideInputWidget(boolean forceState) {
        if (forceState) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * An upward scroll or fling gesture opens the filter bar and a downward one closes it, using
     * the direction from ViewUtils.detectDirector between the start and current points.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The start event may be null in these callbacks, so both events are checked
                // before reading coordinates.
                if (e1 != null && e2 != null) {
                    ViewUtils.GestureType gestureType = ViewUtils.detectDirector(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                    if ((gestureType == ViewUtils.GestureType.up)) {    // 向上滑动
                        toggleSegmentLayout(true);
                        return true;
                    }
                    if (gestureType == ViewUtils.GestureType.down) {    // 向下滑动
                        toggleSegmentLayout(false);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Same direction rules as onScroll, applied to flings.
                if (e1 != null && e2 != null) {
                    ViewUtils.GestureType gestureType = ViewUtils.detectDirector(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                    if ((gestureType == ViewUtils.GestureType.up)) {    // 向上滑动
                        toggleSegmentLayout(true);
                        return true;
                    }
                    if (gestureType == ViewUtils.GestureType.down) {    // 向下滑动
                        toggleSegmentLayout(false);
                        return true;
                    }
                }
                return false;
            }
        });

        // Returns false so the list still gets the touch to scroll and handle taps after the
        // detector has seen it.
        recyclerView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });
    }

    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // The handler stored in l0 calls fetchData; r is then called once during onCreate.
        refreshLayout.l0 = layout -> fetchData();
        refreshLayout.r();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initVideoPlayer() {
        // A single NormalGSYVideoPlayer serves every row through this helper and the builder
        // below, both handed to each section in fetchData.
        smallVideoHelper = new GSYVideoHelper(this, new NormalGSYVideoPlayer(this));
        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);

        //配置规则
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // Keeps the status and action bars, caches while playing, and turns off auto rotation,
        // landscape lock and full-lock.
        gsySmallVideoHelperBuilder
                .setHideActionBar(false)
                .setHideStatusBar(false)
                .setNeedLockFull(false)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(true)
                .setLockLand(false)
                .setHideKey(false)
                .setVideoAllCallBack(new da.b_2() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // When a clip ends the player is released and every row is rebound so that
                        // none keeps showing a playing state.
                        super.onAutoComplete(url, objects);
                        playback.PlaybackState.releaseAll();
                        smallVideoHelper.releaseVideoPlayer();
                        smallVideoHelper.getPlayPosition();
                        sectionedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // The back button is hidden again for fullscreen, matching the setting
                        // made in initVideoPlayer.
                        smallVideoHelper.getGsyVideoPlayer().getBackButton().setVisibility(View.GONE);
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {
                        super.onQuitSmallWidget(url, objects);
                        // 大小屏切换，注意在这里也要考虑到当前列表没有播放窗口的时候
                        if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("PracticeClazzRecyclerViewHolder")) {
                            // Releases only when there is a play position, the tag matches, and
                            // that row lies outside the range recorded by the last scroll.
                            int position = smallVideoHelper.getPlayPosition();
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                smallVideoHelper.releaseVideoPlayer();
                                sectionedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
    }

    private Observable<PageData<PracticeItem>> getGuidanceDataObservable() {
        // The filter is sent in its string form together with the page's class id and the
        // student's user id; the request is subscribed on the io scheduler.
        return RetrofitGenerator.getApiSerVice()
                .getGuidanceData(clazzItem.getClazzId(), studentItem.getUserId(), filter.toString())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Rebuilds the whole list from each response: map and adapter are reset, practices are grouped
     * by course id in arrival order, and each new course becomes a section carrying the page's
     * class data. Example: courses A, B, A give section A with two practices and section B with
     * one.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        getGuidanceDataObservable().compose(RxUtil.rxSchedulerHelper(GuideListActivity.this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PageData<PracticeItem>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t();
                    }

                    @Override
                    public void onSuccess(PageData<PracticeItem> response) {
                        // Cleared before refilling so that a reload after a filter change or
                        // upload does not keep old sections.
                        courseMap.clear();
                        sectionedAdapter.s();
                        List<PracticeItem> practiceItemList = response.getContent();
                        for (PracticeItem practiceItem : practiceItemList) {
                            CourseWithPractice courseWithPractice = courseMap.get(practiceItem.getCourseId());
                            if (courseWithPractice == null) {
                                courseWithPractice = new CourseWithPractice(false);
                                courseWithPractice.setClazzId(clazzItem.getClazzId());
                                courseWithPractice.setClazzName(clazzItem.getClazzName());
                                courseWithPractice.setSchool(clazzItem.getSchool());
                                courseWithPractice.setCampus(clazzItem.getCampus());
                                courseWithPractice.setRoom(clazzItem.getRoom());
                                courseWithPractice.setCourseId(practiceItem.getCourseId());
                                courseWithPractice.setCourseName(practiceItem.getCourseName());
                                courseWithPractice.setEditionId(practiceItem.getEditionId());
                                //ClickListener
                                courseWithPractice.setClickListener(GuideListActivity.this);
                                // Every section shares the same helper and builder, so only one
                                // row can hold the player at a time.
                                courseWithPractice.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
                                courseMap.put(practiceItem.getCourseId(), courseWithPractice);
                                sectionedAdapter.m(courseWithPractice);
                            }
                            courseWithPractice.getPracticeList().add(practiceItem);
                        }
                        sectionedAdapter.notifyDataSetChanged();
                        // Both panels are asked to close half a second after the list is redrawn;
                        // a panel that is still animating at that moment stays as it is.
                        getWindow().getDecorView().postDelayed(() -> {
                            toggleSegmentLayout(false);
                            toggleCommentLayout(false);
                        }, 500);
                    }
                });

    }

    /**
     * Required by CourseBase.ClickListener; row taps are handled by GuideItemClickListener
     * instead.
     */
    @Override
    public void onItemRootViewClicked(@NonNull CourseBase course, int itemAdapterPosition) {
    }

    /**
     * Also required by the interface and left empty; header taps go through
     * GuideItemClickListener.
     */
    @Override
    public void onHeaderRootViewClicked(@NonNull CourseBase course) {
    }

    private void appendGuidance() {
        // Needs the class, the student, a target practice, non-empty text and a target row; the
        // target is cleared whenever the editor closes.
        if (clazzItem == null || studentItem == null || practiceItem == null
                || TextUtils.isEmpty(contentEdit.getText().toString()) || adapterPosition < 0) {
            return;
        }
        appendGuidanceObservable().compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PracticeItem>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t();
                    }

                    @Override
                    public void onSuccess(PracticeItem response) {
                        // Copies the server's guide fields into the same PracticeItem object held
                        // by its section, so rebinding that single row shows the new note without
                        // a reload.
                        practiceItem.setGuided(response.isGuided());
                        practiceItem.setGuideNote(response.getGuideNote());
                        practiceItem.setGuideTime(response.getGuideTime());
                        practiceItem.setTeacherId(response.getTeacherId());
                        practiceItem.setTeacherName(response.getTeacherName());
                        practiceItem.setTeacherPictures(response.getTeacherPictures());
                        // Must run before toggleCommentLayout, which resets adapterPosition to -1.
                        sectionedAdapter.notifyItemChanged(adapterPosition);
                        toggleCommentLayout(false);
                    }
                });

    }

    /**
     * Ids come from the target practice, the student id from the page, and the content is read
     * from the editor at call time.
     */
    private Observable<PracticeItem> appendGuidanceObservable() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("clazzId", practiceItem.getClazzId());
        paramMap.put("courseId", practiceItem.getCourseId());
        paramMap.put("editionId", practiceItem.getEditionId());
        paramMap.put("practiceId", practiceItem.getPracticeId());
        paramMap.put("lessonId", practiceItem.getLessonId());
        paramMap.put("content", contentEdit.getText().toString());
        paramMap.put("studentId", studentItem.getUserId());
        return RetrofitGenerator.getApiSerVice().appendGuidance(paramMap)
                .subscribeOn(Schedulers.io());
    }

    private void deleteExample(CourseWithPractice item, PracticeItem practiceItem, int practiceIndex) {
        // The server is called with the practice id only; the local list is not changed until the
        // call succeeds.
        deleteExampleObservable(practiceItem.getPracticeId()).compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PracticeItem>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t();
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(PracticeItem response) {
                        ToastUtil.show("删除成功");
                        // Removes by the index captured when the dialog opened, then rebinds every
                        // row because the positions after it shift.
                        item.getPracticeList().remove(practiceIndex);
                        sectionedAdapter.notifyDataSetChanged();
                    }
                });

    }

    private Observable<PracticeItem> deleteExampleObservable(String practiceId) {
        // The request is subscribed on the io scheduler; fetchData's callers switch back to the
        // main thread.
        return RetrofitGenerator.getApiSerVice().deleteExample(practiceId).subscribeOn(Schedulers.io());
    }

    /**
     * UNSPECIFIED specs let each panel report its full content height even while it is GONE or
     * collapsed; these heights become the open-animation targets.
     */
    private void getViewMeasureHeight() {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(width, height);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
        segmentLayout.measure(width, height);
        segmentLayoutHeight = segmentLayout.getMeasuredHeight();
    }

    /**
     * Resolves which child of a tapped row was hit and calls the matching method on the activity,
     * holding both the activity and the list through weak references.
     */
    public static class GuideItemClickListener extends RecyclerViewItemClickListener {
        private WeakReference<GuideListActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public GuideItemClickListener(GuideListActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(@NonNull RecyclerView.ViewHolder holder, int x, int y) {
            GuideListActivity activity = activityWeakReference.get();
            RecyclerView recyclerView = recyclerViewReference.get();
            // Absolute adapter position, used both for the section lookups and by the activity's
            // launch methods.
            int itemPosition = holder.getAbsoluteAdapterPosition();
            // Course header rows: a tap on the course name toggles expansion, and the example,
            // material, discussion and class labels open their screens.
            if (holder instanceof TeacherCourseViewHolder) {
                CourseBase course = (CourseBase) activity.sectionedAdapter.p(itemPosition);
                TeacherCourseViewHolder viewHolder = (TeacherCourseViewHolder) holder;
                View hitView = viewHolder.getHitView(recyclerView, x, y);
                if (hitView.getId() == R.id.course_name_text) {
                    SectionAdapter section = activity.sectionedAdapter.n(course);
                    // The expanded flag and item count are read before the flip; when collapsing,
                    // that count is passed on, e.g. 3 for a course with three practices.
                    boolean hasExpanded = course.isExpanded();
                    int sectionItemsTotal = course.getContentItemsTotal();
                    course.setExpanded(!hasExpanded);
                    //刷新折叠
                    section.e();
                    if (hasExpanded) {
                        //收起
                        section.f(sectionItemsTotal);
                    } else {
                        //展开
                        section.d();
                    }
                } else if (hitView.getId() == R.id.example_text) {
                    activity.launchExample4Course(itemPosition);
                } else if (hitView.getId() == R.id.material_text) {
                    activity.launchCourseMaterial(itemPosition);
                } else if (hitView.getId() == R.id.discuss_text) {
                    activity.launchCourseForum(itemPosition);
                } else if (hitView.getId() == R.id.clazz_text) {
                    activity.launchClazzOpen(itemPosition);
                }
            } else if (holder instanceof TeacherGuideViewHolder) {
                // Practice rows: a tap on the comment label or anywhere on the row root opens the
                // editor for that practice.
                TeacherGuideViewHolder viewHolder = (TeacherGuideViewHolder) holder;
                View hitView = viewHolder.getHitView(recyclerView, x, y);
                if (hitView.getId() == R.id.comment_text || hitView.getId() == R.id.itemRoot) {
                    Section lesson = activity.sectionedAdapter.p(itemPosition);
                    if (lesson instanceof CourseWithPractice) {
                        // Index of the tapped practice within its section's practice list, used to
                        // fetch the item passed to the editor.
                        int cargoPosition = activity.sectionedAdapter.o(itemPosition);
                        PracticeItem practiceItem = ((CourseWithPractice) lesson).getPracticeList().get(cargoPosition);
                        activity.launchCommentEditor(practiceItem, itemPosition);
                    }
                } else if (hitView.getId() == R.id.example_text) {
                    // Example upload and delete for a single practice apply their own bounds
                    // checks in the activity.
                    activity.launchExample4Practice(itemPosition);
                } else if (hitView.getId() == R.id.delete_text) {
                    activity.launchDeleteExample(itemPosition);
                }
            }
        }

        /**
         * Long presses on rows do nothing.
         */
        @Override
        public void onItemLongClick(@NonNull RecyclerView.ViewHolder holder, int x, int y) {
        }
    }
}
