/*
 * Shows one student's practice timeline under a collapsing header that holds a video player, plus
 * a comment bar where the teacher types guidance. onCreate wires the views and a
 * KalleTeacherHomeDataRequest that reports back through the OnHttpResponseListener overloads.
 * fetchRefresh loads the first page, and onHttpSucceed redraws the list and enables paging while
 * more pages remain. Tapping a timeline item plays that practice's video and makes it the target
 * of later guidance. Vertical drags on the app bar or scroll view show or hide the comment bar
 * with a height animation, whose target height is measured after the window gains focus.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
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

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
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
 * Handles clicks on its own send button and receives every result of clazzRequest, so each network
 * outcome for this screen ends up in the callbacks at the bottom.
 */
public class TeacherCommentActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    /**
     * In switchToInputWidget, emoji shows the emoji pager inside the compound panel, and audio
     * shows the compound panel with the pager hidden.
     */
    public enum InputWidgetType {
        audio,
        emoji
    }

    private static final String TAG = TeacherCommentActivity.class.getSimpleName();

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private GestureDetector gestureDetector;
    /**
     * Package-private because CommentInputClickListener posts its delayed hide through this view.
     */
    KeyboardSenseView keyboardSenseView;
    private FrameLayout compoundLayout;
    private LinearLayout emojiPagerLayout;
    private LinearLayout emojiPageIndicator;
    private LinearLayout commentLayout;
    private EditText contentEdit;
    private TextView sendButton;
    private StandardGSYVideoPlayer videoPlayer;
    private ImageView videoThumbImage;
    private FrameLayout currentPreviewLayout;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;
    private SuperRecyclerView recyclerView;

    private TeacherPracticeTimelineRecyclerViewAdapter recyclerViewAdapter;

    private ImageView toolbarTitleImage;
    private TextView toolbarTitleText;
    /**
     * Remembers the last toolbar state, so the back icon is swapped only when the state flips
     * rather than on every offset callback.
     */
    private boolean collapsed;

    /**
     * Layout height given to the input panels until the keyboard listener reports the real
     * keyboard height.
     */
    private int keyboardHeight = 400;
    /**
     * Minimum vertical travel, in pixels, between a gesture's start and current point for it to
     * count as a swipe that toggles the comment bar.
     */
    private static final float FLIP_DISTANCE = 10;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private TeacherStudent student;
    private TeacherPractice practice;

    private TeacherPractice currentPractice;
    private KalleTeacherHomeDataRequest clazzRequest;
    /**
     * Keeps the text of the last send so it can be put back into the field if the upload fails.
     */
    private String pendingGuidance = "";

    /**
     * Cached system UI flags, so the offset listener can toggle only the light-status-bar bit
     * without losing the others.
     */
    private int statusVisibility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The translucent status bar lets the collapsing header draw behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_teacher_comment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The "student" extra must be present, because its fields are read below without a null
        // check; "practice" may be missing, and initVideoPlayer and onClick both handle that case.
        student = getIntent().getParcelableExtra("student");
        practice = getIntent().getParcelableExtra("practice");

        // This single request object is shared with the adapter and with PracticeClickListener,
        // and all of its responses come back to this activity.
        clazzRequest = new KalleTeacherHomeDataRequest(this);
        clazzRequest.setResponseListener(this);

        View decorView = getWindow().getDecorView();
        statusVisibility = decorView.getSystemUiVisibility();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Starts with dark status-bar icons; the offset listener below sets or clears this bit as
        // the app bar moves.
        statusVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(statusVisibility);

        toolbarTitleImage = (ImageView) findViewById(R.id.tea_toolbar_title_image);
        toolbarTitleText = (TextView) findViewById(R.id.tea_toolbar_title_text);
        toolbarTitleText.setText(getString(R.string.teacher_recycler_item_toolbar_title, student.getStudentName()));

        keyboardSenseView = (KeyboardSenseView) findViewById(R.id.activity_comment_keyboard_sense);
        commentLayout = (LinearLayout) findViewById(R.id.activity_comment_comment_layout);
        compoundLayout = (FrameLayout) findViewById(R.id.activity_comment_compound_layout);
        emojiPageIndicator = (LinearLayout) findViewById(R.id.activity_comment_emoji_indicator);
        emojiPagerLayout = (LinearLayout) findViewById(R.id.activity_comment_emoji_pager_layout);
        sendButton = (TextView) findViewById(R.id.activity_comment_send_button);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.tea_collapsing_layout);
        // Color.alpha(0) is 0, which as a colour int is fully transparent, so the expanded title
        // is invisible.
        collapsingToolbarLayout.setExpandedTitleColor(Color.alpha(0));

        // When the keyboard shows at a new height, both input panels are resized to match, so a
        // panel can later take the keyboard's exact place. The panels are hidden while the
        // keyboard is up. Reports that the keyboard has closed are ignored.
        keyboardSenseView.setKeyboardListener(new KeyboardSenseView.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShowing, int height) {
                if(isShowing) {
                    if (keyboardHeight != height) {
                        keyboardHeight = height;
                        updateInputPanelHeight();

                    }
                    compoundLayout.setVisibility(View.GONE);
                    emojiPagerLayout.setVisibility(View.GONE);
                }
            }
        });
        contentEdit = (EditText) findViewById(R.id.tea_list_view_edit_text);
        // Tapping the field closes the panels 250 ms later but keeps the keyboard, the same
        // delayed path used by CommentInputClickListener and launchKeyboard.
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardSenseView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInputWidget(false);
                    }
                }, 250);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sending is allowed only for non-empty text; the setText("") after a send also
                // passes through here and disables the button.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.tea_coordinator_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.tea_collapsing_layout);
        collapsingToolbarLayout.setExpandedTitleColor(Color.alpha(0));

        scrollView = (NestedScrollView) findViewById(R.id.tea_list_view);
        recyclerView = findViewById(R.id.tea_list_view_recycler);
        recyclerViewAdapter = new TeacherPracticeTimelineRecyclerViewAdapter(this, clazzRequest, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // With a cache size of 0, items scrolled back into view are rebound by the adapter instead
        // of being reused from the view cache.
        recyclerView.getRecyclerView().setItemViewCacheSize(0);
        // Tapping a row plays that practice in the header player; see PracticeClickListener.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(this, recyclerView.getRecyclerView()));
        recyclerView.a(new com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.tea_divider), false));

        collapsed = false;
        appBarLayout = (AppBarLayout) findViewById(R.id.tea_appBar);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // i is the distance still left before the header is fully collapsed; with a range of
            // 600 and an offset of -600, i is 0 and the toolbar title becomes visible.
            int i = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
            if (i == 0) {
                toolbarTitleText.setAlpha(1.0f);
            } else {
                toolbarTitleText.setAlpha(0.0f);
            }
            // While at least one action-bar height of the header is still showing, the header
            // counts as expanded: light icons and the hollow back arrow. Otherwise it counts as
            // collapsed: dark icons and the black arrow. For example, with a range of 600, an
            // offset of -500 and a bar height of 168, i is 100, so the header counts as collapsed.
            if (i >= getSupportActionBar().getHeight()) {
                statusVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(statusVisibility);
                if (collapsed) {
                    collapsed = false;
                    toolbarTitleImage.setImageResource(R.drawable.elt_arrow_back_hollow);
                    getSupportActionBar();
                }
            }else{
                statusVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(statusVisibility);
                if (!collapsed) {
                    collapsed = true;
                    toolbarTitleImage.setImageResource(R.drawable.elt_arrow_back_black);
                    getSupportActionBar();
                }
            }
        });


        // onScroll and onFling use the same rule. The vertical distance from the gesture's first
        // event to the current one decides the result: moving up hides the comment bar, moving
        // down shows it. Both return false when either event is null or the movement is too small.
        GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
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
                if (e1 == null || e2 == null) {
                    return false;
                }
                // Finger moved up: for example, from y 500 to y 480 is 20 > 10, so the bar hides.
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    toggleCommentLayout(false);
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    toggleCommentLayout(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    toggleCommentLayout(false);
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    toggleCommentLayout(true);
                    return true;
                }
                return false;
            }
        };
        // Both touch listeners feed the detector and then return false, so the app bar and scroll
        // view still receive the events and scroll normally.
        gestureDetector = new GestureDetector(this, gestureListener);
        appBarLayout.setOnTouchListener(this::onAppBarTouch);

        scrollView.setOnTouchListener(this::onScrollTouch);

        initVideoPlayer();

        // Pull-to-refresh and the first load share fetchRefresh.
        refreshListener = () -> fetchRefresh();
        recyclerView.setRefreshListener(refreshListener);
        fetchRefresh();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    getViewMeasureHeight();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is paused and resumed together with the activity.
        videoPlayer.onVideoResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        playback.PlaybackState.releaseAll();
        // The player is released before super.onDestroy, while the view still exists.
        videoPlayer.release();
        super.onDestroy();
    }

    /**
     * Must run after the practice extra is read, because it starts playback when a practice was
     * passed in.
     */
    private void initVideoPlayer() {
        videoPlayer = findViewById(R.id.activity_comment_video_player);
        videoThumbImage = new ImageView(this);
        videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail view is created here and owned by the player; play() loads each practice's
        // cover into it.
        videoPlayer.setThumbImageView(videoThumbImage);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // An empty listener replaces the fullscreen button's own click handling, so tapping it
        // does nothing.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (practice != null) {
            play(practice);
        }


    }


    /**
     * The button is disabled at once, so a second tap cannot resend. Clearing the field fires the
     * watcher with empty text, so the button stays disabled until new text is typed. Without a
     * practice the guidance is sent with practice id "0", as a stand-alone guidance.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_comment_send_button:
                sendButton.setEnabled(false);
                pendingGuidance = contentEdit.getText().toString();
                // The result comes back as guidance_upload to onHttpSucceed or onRequestFailed.
                clazzRequest.appendGuidance(student.getStudentId(), student.getClazzId(), student.getCourseId(), student.getEditionId(), practice == null ? "0" : practice.getPracticeId(), pendingGuidance);

                contentEdit.setText("");
                break;
        }
    }

    /**
     * Opaque colour with each channel drawn from 0 to 255, since nextInt(256) excludes 256.
     */
    public int getRandomColor() {
        Random random = new Random();
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Returns a value in [base, base + max), because Math.random is below 1 and the cast
     * truncates; for example, base 10 and max 5 give 10 to 14.
     */
    public int getRandomNumber(int base, int max) {
        return base + (int) (Math.random() * max);
    }

    /**
     * ADJUST_NOTHING is set first, so hiding the keyboard does not resize the window and the
     * panel, already sized to keyboardHeight, fills the space the keyboard left.
     */
    private void switchToInputWidget(InputWidgetType inputWidgetType, boolean hideSoftKeyboard) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (hideSoftKeyboard) {
            imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
        }
        compoundLayout.setVisibility(View.VISIBLE);
        if (inputWidgetType == InputWidgetType.emoji) {
            emojiPagerLayout.setVisibility(View.VISIBLE);
        } else {
            emojiPagerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Package-private and final because CommentInputClickListener calls it.
     */
    final void hideInputWidget(boolean hideSoftKeyboard) {
        compoundLayout.setVisibility(View.GONE);
        emojiPagerLayout.setVisibility(View.GONE);
        if (hideSoftKeyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
        }
        // Restores ADJUST_RESIZE, which switchToInputWidget turned off, so the keyboard again
        // resizes the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Both the cover and the video addresses are CONST.url_upload followed by the practice's
     * relative path. The cover is circle-cropped and never cached on disk.
     */
    private void play(TeacherPractice practice) {
        StringBuilder path = new StringBuilder(CONST.url_upload);
        if (practice != null) {
            path.append(practice.getThumbUrl());
            RequestOptions options = new RequestOptions();
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(
                    new CircleCrop()
            );
            options.transform(multiTransformation);
            Glide.with(this)
                    .load(path.toString())
                    .centerCrop()
                    .apply(options).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(videoThumbImage);
            // Empties the shared builder and re-adds the prefix, so the video path does not get
            // the thumbnail path in front of it.
            path.delete(0, path.length());
            path.append(CONST.url_upload);
            path.append(practice.getVideoUrl());
            videoPlayer.setUp(path.toString(), true, "");
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Does nothing while an animation is running, so the many scroll callbacks from one drag start
     * at most one animation. It opens only from GONE and closes only from VISIBLE.
     */
    private void toggleCommentLayout(boolean visible) {
        if (isAnimating) {
            return;
        }
        if (visible) {
            // Opens to commentLayoutHeight, which is 0 until getViewMeasureHeight has run.
            if (commentLayout.getVisibility() == View.GONE) {
                isAnimating = true;
                animateOpen(commentLayout, commentLayoutHeight);
            }
        } else {
            if (commentLayout.getVisibility() == View.VISIBLE) {
                isAnimating = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
                animateClose(commentLayout);
            }
        }
    }

    /**
     * True while the comment layout is being opened or closed.
     */
    private boolean isAnimating = false;

    /**
     * Animates the view's layout height as an int from start to end, writing each frame's value
     * through updateDropHeight.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateDropHeight(view, valueAnimator);
            }
        });
        return animator;
    }

    private static void updateDropHeight(View view, ValueAnimator valueAnimator) {
        int newHeight = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = newHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The view is made visible before its height starts growing from 0, so the growth can be seen.
     * The busy flag clears when the animation ends.
     */
    private void animateOpen(final View view, int end) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Starts from the height currently on screen. GONE is set only at the end, so
     * toggleCommentLayout's visibility checks match the finished state.
     */
    private void animateClose(final View view) {
        int origHeight = view.getHeight();

        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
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
     * Both panels get the keyboard's height, so showing a panel in place of the keyboard keeps the
     * content above it still.
     */
    private void updateInputPanelHeight() {
        ViewGroup.LayoutParams layoutParams = compoundLayout.getLayoutParams();
        layoutParams.height = keyboardHeight;
        compoundLayout.setLayoutParams(layoutParams);

        layoutParams = emojiPagerLayout.getLayoutParams();
        layoutParams.height = keyboardHeight;
        emojiPagerLayout.setLayoutParams(layoutParams);
    }

    private int commentLayoutHeight;
    /**
     * UNSPECIFIED specs on both axes measure the layout's natural content height, whatever height
     * the close animation last wrote into its layout params.
     */
    void getViewMeasureHeight() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
    }

    /**
     * Returning false leaves the event to the app bar's own handling after the detector has seen
     * it.
     */
    boolean onAppBarTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    boolean onScrollTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Asks for the next page only while the practice page is not the last. It differs from
     * fetchRefresh only by passing false where that passes true.
     */
    private void fetchMore() {
        if (!clazzRequest.getPracticePage().isLast()) {
            clazzRequest.loadPractices(student.getStudentId(), student.getClazzId(), false, CONST.PracticeFilter.all, false);
        }
    }

    /**
     * The spinner is turned on only if it is not already on (a pull has already turned it on).
     * onHttpSucceed or onRequestFailed turns it off.
     */
    void fetchRefresh() {
        if (!recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }
        clazzRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, CONST.PracticeFilter.all, false);

    }

    /**
     * The counts are ignored; any load-more request just fetches the next page.
     */
    void onLoadMoreRequested(int itemCount, int itemsBeforeMore, int lastVisiblePosition) {
        fetchMore();
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, laid out as if the bars were
     * still present.
     */
    private void hideStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Opens the keyboard on the text field, then closes the panels 250 ms later without touching
     * the keyboard.
     */
    private void launchKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, 0);
        keyboardSenseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputWidget(false);
            }
        }, 250);
    }

    /**
     * The String, JSONObject and JSONArray success overloads are empty; this screen acts on the
     * int-only success callback and the failure callbacks.
     */
    @Override
    public void onHttpSucceed(int requestType, String result) {

    }

    /**
     * Both failure overloads go to onRequestFailed, and the error code is ignored.
     */
    @Override
    public void onHttpFailed(int requestType, long code) {
        onRequestFailed(requestType);
    }

    @Override
    public void onHttpFailed(int requestType) {
        onRequestFailed(requestType);
    }

    private void onRequestFailed(int requestType) {
        // Request types arrive as ordinals of CONST.HttpRequestType, so the comparisons go through
        // ordinal().
        if (requestType == CONST.HttpRequestType.practice_load.ordinal()) {
            recyclerView.setRefreshing(false);
        } else if (requestType == CONST.HttpRequestType.guidance_upload.ordinal()) {
            // The text is restored only into an empty field, so anything typed since the send is
            // kept. Setting it fires the watcher, which enables the send button again.
            if (contentEdit.getText().length() == 0) {
                contentEdit.setText(pendingGuidance);
            }
            ToastUtil.show("指导提交失败");
        }
    }

    @Override
    public void onHttpSucceed(int requestType) {
        // On success the field stays cleared, as onClick left it.
        if (requestType == CONST.HttpRequestType.guidance_upload.ordinal()) {
            //指导提交

            ToastUtil.show("指导提交成功");
        } else if (requestType == CONST.HttpRequestType.practice_load.ordinal()) {
            // After a page arrives, the list is redrawn and the spinner stops.
            if (recyclerViewAdapter != null) {
                recyclerViewAdapter.notifyDataSetChanged();
            }
            recyclerView.setRefreshing(false);
            recyclerView.b();
            // The lambda that forwards to onLoadMoreRequested is installed only while more pages
            // remain.
            if (clazzRequest.getPracticePage().isLast()) {
                recyclerView.u = null;
            } else {
                recyclerView.u = (itemCount, itemsBeforeMore, lastVisiblePosition) -> onLoadMoreRequested(itemCount, itemsBeforeMore, lastVisiblePosition);
                recyclerView.a = 1;
            }
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject result) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray result) {

    }

    /**
     * Static and holding weak references, so the listener kept by the recycler view does not keep
     * the activity strongly reachable.
     */
    public static class PracticeClickListener extends RecyclerViewItemClickListener {
        private WeakReference<TeacherCommentActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public PracticeClickListener(TeacherCommentActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int eventType, int delay) {
            TeacherCommentActivity activity = activityWeakReference.get();
            // Nothing has loaded yet, so there is no list to index into.
            if (activity.clazzRequest.getPracticePage().getKeyList().isEmpty()) {
                return;
            }
            int position = vh.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String key = activity.clazzRequest.getPracticePage().getKeyList().get(0);
            TeacherStudent model = activity.clazzRequest.getPracticePage().getDataMap().get(key);
            if (model == null) {
                return;
            }
            TeacherPractice practice = model.getPracticeList().get(position);
            activity.practice = practice;
            activity.play(practice);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int eventType, int delay) {
        }
    }
}
