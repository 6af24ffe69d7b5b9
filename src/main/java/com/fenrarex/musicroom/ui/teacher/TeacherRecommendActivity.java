/*
 * Shows one student's practice videos to a teacher: the practice from the launching intent plays
 * at the top, and the list below loads page by page through KalleTeacherHomeDataRequest. Tapping a
 * row plays that practice instead. The same request object is shared with the list adapter and
 * also carries the recommendation sent from the bottom comment bar; its results come back through
 * the onHttpSucceed and onHttpFailed callbacks, told apart by a request type ordinal. Vertical
 * drags over the app bar, scroll view or list feed one gesture detector, which slides the comment
 * bar in or out by animating its height, with isAnimating blocking overlap. The bar's full height
 * is measured when the window gains focus, and the keyboard listener sizes the emoji and compound
 * panels to the last reported keyboard height.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.guidance.TeacherPracticeTimelineRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the send button and as the response listener registered on
 * clazzRequest.
 */
public class TeacherRecommendActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {
    private static final String TAG = "TeacherRecommendActivity";
    /**
     * Read from the "student" intent extra without a check; its name sets the title and its ids go
     * into every load and send call, so the extra must be present.
     */
    private TeacherStudent student;
    private TeacherPracticeTimelineRecyclerViewAdapter recyclerViewAdapter;
    private KalleTeacherHomeDataRequest clazzRequest;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private CoordinatorLayout coordinatorLayout;
    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    private TextView toolbarTitleText;
    private ImageView toolbarTitleImage;
    /**
     * Tracks which title icon is showing, so the image is swapped only when the app bar crosses
     * the threshold and not on every offset change.
     */
    private boolean collapsed;
    /**
     * Cached system UI flags; the offset listener toggles only the light-status-bar bit and writes
     * the whole value back.
     */
    private int statusVisibility;
    private SuperRecyclerView recyclerView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Natural height of the comment bar, measured after window focus and used as the end value
     * when the bar slides open.
     */
    private int commentLayoutHeight;
    private LinearLayout commentLayout;
    private FrameLayout compoundLayout;
    private LinearLayout emojiPagerLayout;
    private LinearLayout emojiPageIndicator;
    private TextView sendButton;
    private EditText contentEdit;
    private StandardGSYVideoPlayer videoPlayer;
    private ImageView videoThumbImage;
    /**
     * Practice passed in the intent; it plays on start and is the send target until a row is
     * tapped.
     */
    private TeacherPractice practice;
    private FrameLayout currentPreviewLayout;
    /**
     * Last practice chosen from the list; it takes priority over practice when a recommendation is
     * sent.
     */
    private TeacherPractice currentPractice;
    /**
     * Text of the last recommendation sent, kept so a failed request can put it back into an empty
     * input box.
     */
    private String pendingRecommend;
    /**
     * Package-private so RecommendInputClickListener can post its delayed hide through this view.
     */
    KeyboardSenseView keyboardSenseView;
    /**
     * Panel height used until the keyboard listener reports a real keyboard height.
     */
    private int keyboardHeight = 400;
    /**
     * True while the comment bar height animation runs; set in toggleCommentLayout and cleared by
     * the animators' end listeners.
     */
    private boolean isAnimating = false;
    /**
     * Minimum vertical travel in pixels before a drag counts as a show or hide gesture.
     */
    private static final float FLIP_DISTANCE = 10f;
    private GestureDetector gestureDetector;

    /**
     * Selects what switchToInputWidget shows: emoji also shows the emoji pager, while audio shows
     * only the compound panel.
     */
    public enum InputWidgetType {
        audio,
        emoji,
    }

    /**
     * The intent extras are read before anything uses them: the title needs student and
     * initVideoPlayer needs practice, so those reads must stay ahead of both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_teacher_recommend);

        // 这部分主要对toolbar做的样式调整
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        student = getIntent().getParcelableExtra("student");
        practice = getIntent().getParcelableExtra("practice");

        // Created before the adapter, which receives the same instance, so the list rows and this
        // activity work from one practice page.
        clazzRequest = new KalleTeacherHomeDataRequest(this);
        clazzRequest.setResponseListener(this);

        View decorView = getWindow().getDecorView();
        statusVisibility = decorView.getSystemUiVisibility();

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Starts with the light-status-bar flag set; the app bar offset listener flips it as the
        // header scrolls.
        statusVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(statusVisibility);

        toolbarTitleImage =  (ImageView) findViewById(R.id.toolbar_icon);
        toolbarTitleText =  (TextView) findViewById(R.id.collapsing_toolbar_text);
        // Formats the student's name into the practice_recommend_button string for the collapsed
        // title.
        toolbarTitleText.setText(getString(R.string.practice_recommend_button, student.getStudentName()));

        keyboardSenseView = findViewById(R.id.keyboard_layout);
        commentLayout = (LinearLayout) findViewById(R.id.clazz_forum_comment_layout);
        compoundLayout = (FrameLayout) findViewById(R.id.compound_input_layout);
        emojiPageIndicator = (LinearLayout) findViewById(R.id.emoji_page_indicator);
        emojiPagerLayout = (LinearLayout) findViewById(R.id.emoji_pager_layout);
        sendButton = (TextView) findViewById(R.id.clazz_forum_send_button);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(Color.alpha(0));
        // Only the shown event acts; hidden events are ignored.
        keyboardSenseView.setKeyboardListener(new KeyboardSenseView.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean shown, int height) {
                if (shown) {
                    // Panels are resized only when the height changes. For example, a first report
                    // of 820 replaces the default 400 and both panels become 820 tall, while a
                    // repeat 820 skips the layout update.
                    if (keyboardHeight != height) {
                        keyboardHeight = height;
                        updateInputPanelHeight();
                    }
                    // Each time the keyboard appears, both input panels are hidden, even if the
                    // height did not change.
                    compoundLayout.setVisibility(View.GONE);
                    emojiPagerLayout.setVisibility(View.GONE);
                }
            }
        });
        contentEdit = (EditText) findViewById(R.id.button_input);
        contentEdit.setHint(getString(R.string.clazz_type_comment));
        // Clicks on the input field are handled by RecommendInputClickListener, which hides the
        // input panels after a delay.
        contentEdit.setOnClickListener(new RecommendInputClickListener(this));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only for non-empty text: typing one character enables it, and
                // clearing the box, including setText("") after sending, disables it again.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        initVideoPlayer();
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(Color.alpha(0));
        scrollView = (NestedScrollView) findViewById(R.id.clazz_forum_scroll_view);
        recyclerView = (SuperRecyclerView) findViewById(R.id.list);
        // The adapter shares clazzRequest, so a notifyDataSetChanged after a load shows what the
        // request now holds.
        recyclerViewAdapter = new TeacherPracticeTimelineRecyclerViewAdapter(this, clazzRequest, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // A cache size of 0 keeps no detached rows ready for reuse without rebinding, so each row
        // coming back on screen is bound again.
        recyclerView.getRecyclerView().setItemViewCacheSize(0);
        // Row taps go through PracticeClickListener, which plays the tapped practice.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(this, recyclerView.getRecyclerView()));

        collapsed = false;
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            int scrollRange = appBarLayout.getTotalScrollRange();

            // minOffset is the collapse distance still left: with a scroll range of 500, an offset
            // of -500 gives 0 (fully collapsed) and -300 gives 200.
            int minOffset = scrollRange - Math.abs(verticalOffset);

            // The collapsing title is visible only when fully collapsed; any remaining distance
            // hides it.
            if (minOffset == 0) {
                toolbarTitleText.setAlpha(1f);
            }

            else {
                toolbarTitleText.setAlpha(0);
            }

            // Compares the remaining distance with the action bar height. For example, 200 left
            // against a 168 px bar counts as expanded: the light flag is cleared and the black
            // icon is used. Below 168 the flag is set and the white icon is used.
            if (minOffset >= getSupportActionBar().getHeight()) {
                statusVisibility &= ~ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(statusVisibility);
                // collapsed guards the image swap so it runs once per crossing.
                if (collapsed) {
                    collapsed = false;
                    toolbarTitleImage.setImageResource(R.drawable.blackmusic);
                    getSupportActionBar();
                }
            } else {
                statusVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(statusVisibility);
                if (!collapsed) {
                    collapsed = true;
                    toolbarTitleImage.setImageResource(R.drawable.whitexylophone);
                    getSupportActionBar();
                }
            }
        });

        // 绑定捕获识图滑动手势的输入层监听器面板隐藏与展开
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener(){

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

            // Compares the start and current Y of a drag: moving up more than FLIP_DISTANCE hides
            // the comment bar and moving down shows it. For example, 500 to 480 is 20 px up and
            // hides it. The return value is not used by the touch listeners below.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 != null && e2 != null){
                    if (e1.getY() - e2.getY() > FLIP_DISTANCE){
                        //由下向上滑动,隐藏评论输入框
                        toggleCommentLayout(false);
                        return true;
                    } else if (e2.getY() - e1.getY() > FLIP_DISTANCE){
                        //由上向下滑动,显示评论输入框
                        toggleCommentLayout(true);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            // Flings use the same rule; repeat calls do nothing once the bar is in the target
            // state, because toggleCommentLayout checks visibility and isAnimating first.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 != null && e2 != null){
                    if (e1.getY() - e2.getY() > FLIP_DISTANCE){
                        //由下向上滑动,隐藏评论输入框
                        toggleCommentLayout(false);
                        return true;
                    } else if (e2.getY() - e1.getY() > FLIP_DISTANCE){
                        //由上向下滑动,显示评论输入框
                        toggleCommentLayout(true);
                        return true;
                    }
                }
                return false;
            }

        });

        // Each touch listener only feeds the detector and returns false, so the app bar, scroll
        // view and list still receive the event and scroll normally.
        appBarLayout.setOnTouchListener((View v, MotionEvent event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });
        scrollView.setOnTouchListener((View v, MotionEvent event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });

        recyclerView.setOnTouchListener((View v, MotionEvent event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });

        // Pull-to-refresh and the first load on create both go through fetchRefresh.
        refreshListener = this::fetchRefresh;
        recyclerView.setRefreshListener(refreshListener);

        fetchRefresh();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Measuring is posted to the decor view so it runs after the pending layout pass; it
        // repeats on each focus gain.
        if (hasFocus) {
            getWindow().getDecorView().post(() -> getViewMeasureHeight());
        }
    }

    private void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Loads the next page unless the current page is marked last; it passes false where
     * fetchRefresh passes true.
     */
    void fetchMore() {
        if (clazzRequest.getPracticePage().isLast()) {
            return;
        }

        clazzRequest.loadPractices(student.getStudentId(), student.getClazzId(), false, CONST.PracticeFilter.all, false);
    }


    void fetchRefresh() {
        // Turns the spinner on only if a swipe has not already done so, so a load started in code
        // also shows it; onHttpSucceed or handleHttpFailure turns it off.
        if (!recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }

        clazzRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, CONST.PracticeFilter.all, false);
    }

    /**
     * UNSPECIFIED specs let the bar report its natural height regardless of its laid-out height,
     * which the close animation leaves at 0.
     */
    private void getViewMeasureHeight(){
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(width, height);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
    }


        //展开或收起评论区域
        private void toggleCommentLayout(boolean isShow){
            // Ignores calls while an animation runs, so the stream of scroll events from one drag
            // starts at most one animation.
            if (isAnimating) return;
            // Opening needs the bar GONE and closing needs it VISIBLE; any other state, or a
            // repeat request, does nothing.
            if (isShow) {
                if (commentLayout.getVisibility() == View.GONE) {
                    isAnimating = true;
                    animateOpen(commentLayout, commentLayoutHeight);
                }
            } else {
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    isAnimating = true;
                    // Closing also hides the soft keyboard, so it does not stay up over a hidden
                    // input.
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
                    animateClose(commentLayout);
                }
            }
        }


        /**
         * The view is made visible before the animator starts so the growing height is drawn;
         * isAnimating clears when the animation ends.
         */
        private void animateOpen(View v, int animatorHeight) {
            v.setVisibility(View.VISIBLE);
            ValueAnimator animator = createDropAnimator(v, 0, animatorHeight);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }
            });
            animator.start();
        }


        /**
         * Shrinks from the current height to 0 and sets GONE only at the end, which is the state
         * toggleCommentLayout checks before reopening.
         */
        private void animateClose(View view) {
            ValueAnimator animator = createDropAnimator(view, view.getHeight(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    isAnimating = false;
                }
            });
            animator.start();
        }


        /**
         * Gives both input panels the last keyboard height so they take the keyboard's place at
         * the same size.
         */
        private void updateInputPanelHeight() {
            ViewGroup.LayoutParams layoutParams = compoundLayout.getLayoutParams();
            layoutParams.height = keyboardHeight;
            compoundLayout.setLayoutParams(layoutParams);

            layoutParams = emojiPagerLayout.getLayoutParams();
            layoutParams.height = keyboardHeight;
            emojiPagerLayout.setLayoutParams(layoutParams);
        }


        /**
         * Each frame writes the animated int into the view's layout height and reapplies the
         * params, which requests a new layout. For example, 0 to 120 steps the height through
         * values between 0 and 120 over the animator's default duration.
         */
        private ValueAnimator createDropAnimator(final View v, int start, int end) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    layoutParams.height = value;
                    v.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }


        @Override
        public void onStop() {
            super.onStop();
        }

    /**
     * The player is paused and resumed with the activity and released before it is destroyed.
     */
    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onDestroy() {
        videoPlayer.release();
        playback.PlaybackState.releaseAll();
        super.onDestroy();
    }

    /**
     * Must run after practice is read from the intent. The thumbnail view is built in code and
     * handed to the player; Glide loads it with 3 px rounded corners and no disk cache.
     */
    private void initVideoPlayer() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.demo_video_player);

        videoThumbImage = new ImageView(this);
        videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(videoThumbImage);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Without an intent practice, the player has no source until a row is tapped.
        if (practice != null) {
            String thumb = CONST.url_upload + practice.getThumbUrl();
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(3));
            Glide.with(this).load(thumb).centerCrop().apply(options).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(videoThumbImage);
            // Both URLs are CONST.url_upload followed by the practice's path; playback starts at
            // once.
            videoPlayer.setUp(CONST.url_upload + practice.getVideoUrl(), true, "");
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Also records the practice as currentPractice, which makes it the target of the next send.
     */
    private void play(TeacherPractice practice) {
        if (currentPreviewLayout != null)
            currentPreviewLayout.setVisibility(View.VISIBLE);
        currentPractice = practice;
        videoPlayer.setUp(CONST.url_upload + practice.getVideoUrl(), true, "");
        videoPlayer.startPlayLogic();
    }

    public int getRandomColor() {
        Random random = new Random();
        // Alpha is fixed at 255, and nextInt(256) gives each channel a value from 0 to 255
        // inclusive.
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    public int getRandomNumber(int top, int bottom) {
        // Returns top plus a value below bottom. For example, top 5 and bottom 10 give 5 to 14,
        // since Math.random() is below 1 and the cast truncates.
        return top + (int) (Math.random() * bottom);
    }


        /**
         * Static and holding weak references, so this listener attached to the list does not on
         * its own keep the activity reachable.
         */
        public static class PracticeClickListener extends RecyclerViewItemClickListener {
            private WeakReference<TeacherRecommendActivity> activityWeakReference;
            private WeakReference<RecyclerView> recyclerViewReference;

            public PracticeClickListener(TeacherRecommendActivity activity, RecyclerView recyclerView) {
                super(recyclerView);
                this.activityWeakReference = new WeakReference<>(activity);
                this.recyclerViewReference = new WeakReference<>(recyclerView);
            }

            /**
             * Maps a tapped row to a practice and plays it.
             */
            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder holder, int x, int y) {
                TeacherRecommendActivity activity = activityWeakReference.get();
                // Taps do nothing until the practice page has keys. Only the first key is used, and
                // the tapped adapter position indexes that student's practice
                // list, so the rows must follow that list's order.
                if (activity.clazzRequest.getPracticePage().getKeyList().isEmpty()) return;
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder has no current adapter position, as during a data
                // change, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) return;
                String key = activity.clazzRequest.getPracticePage().getKeyList().get(0);
                TeacherStudent student = activity.clazzRequest.getPracticePage().getDataMap().get(key);
                if (student == null) return;
                activity.play(student.getPracticeList().get(position));
            }

            @Override
            public void onItemLongClick(@NonNull RecyclerView.ViewHolder holder, int x, int y) {

            }
        }

        /**
         * The success callbacks that carry a payload are left empty; only the no-argument variant
         * below reacts.
         */
        @Override
        public void onHttpSucceed(int _what, JSONObject jsonObject) {

        }

        @Override
        public void onHttpSucceed(int _what, String content) {

        }

        @Override
        public void onHttpSucceed(int _what, JSONArray jsonArray) {

        }

        /**
         * Requests are told apart by comparing _what with a HttpRequestType ordinal; only
         * practice_load is handled here.
         */
        @Override
        public void onHttpSucceed(int _what) {
            if (_what == CONST.HttpRequestType.practice_load.ordinal()) {
                // Refreshes the rows, stops the spinner, then sets up paging for the list.
                if (recyclerViewAdapter != null) recyclerViewAdapter.notifyDataSetChanged();
                recyclerView.setRefreshing(false);
                recyclerView.b();
                // On the last page the field u is set to null; otherwise it gets a lambda that
                // calls fetchMore, and a is set to 1. fetchMore also checks isLast, so a late call
                // on the last page loads nothing.
                if (clazzRequest.getPracticePage().isLast()) {
                    recyclerView.u = null;
                } else {
                    recyclerView.u = (itemCount, itemsBeforeMore, lastVisiblePosition) -> fetchMore();
                    recyclerView.a = 1;
                }
            }
        }

        /**
         * Both failure variants go through one handler; the status code is not used.
         */
        @Override
        public void onHttpFailed(int _what) {
            handleHttpFailure(_what);
        }

        @Override
        public void onHttpFailed(int _what, long statusCode) {
            handleHttpFailure(_what);
        }

        private void handleHttpFailure(int _what) {
            // A practice_load failure only stops the spinner. Any other failed request restores
            // pendingRecommend, but only into an empty box: if "Nice tempo" failed to send and
            // nothing was typed since, it comes back and the text watcher re-enables send.
            if (_what == CONST.HttpRequestType.practice_load.ordinal()) {
                recyclerView.setRefreshing(false);
            } else if (pendingRecommend != null && contentEdit.getText().length() == 0) {
                contentEdit.setText(pendingRecommend);
                pendingRecommend = null;
            }
        }

        private void switchToInputWidget(InputWidgetType type, boolean closeKeyboard) {
            // ADJUST_NOTHING is set first so the window keeps its size when the keyboard closes
            // and a panel shows. The compound panel always shows, and the emoji pager shows only
            // for emoji.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (closeKeyboard) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
            }
            compoundLayout.setVisibility(View.VISIBLE);
            if (type == InputWidgetType.emoji) {
                emojiPagerLayout.setVisibility(View.VISIBLE);
            } else {
                emojiPagerLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Reverses switchToInputWidget: hides both panels and optionally the keyboard, then
         * restores ADJUST_RESIZE so the keyboard resizes the window again.
         */
        final void hideInputWidget(boolean closeKeyboard) {
            compoundLayout.setVisibility(View.GONE);
            emojiPagerLayout.setVisibility(View.GONE);
            if (closeKeyboard) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        /**
         * Shows the keyboard for the input box, then hides the panels 250 ms later without closing
         * it, the same delay RecommendInputClickListener uses.
         */
        private void launchKeyboard() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEdit, 0);
            keyboardSenseView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideInputWidget(false);
                }
            }, 250L);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.clazz_forum_send_button) {
                // The target is the last tapped practice, else the intent practice; with neither,
                // the click is ignored and the text stays.
                TeacherPractice target = currentPractice != null ? currentPractice : practice;
                if (target == null) return;
                sendButton.setEnabled(false);
                // The text is saved before the box is cleared so handleHttpFailure can restore it;
                // clearing also fires the text watcher, which keeps send disabled.
                pendingRecommend = contentEdit.getText().toString();
                clazzRequest.appendRecommend(student.getStudentId(), student.getClazzId(), student.getCourseId(), target.getPracticeId(), pendingRecommend);
                contentEdit.setText("");

            }
        }

}
