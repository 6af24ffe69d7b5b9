/*
 * Runs the screen where a teacher prepares a lesson. It loads the lesson over HTTP, lists its
 * slides horizontally and shows the selected slide image in a drawing view, which also has
 * tap-to-play audio areas, an optional video and a note for each slide. At start, launchRefresh
 * fires the refresh listener, which calls httpFetch. When onHttpSucceed reports that lesson_open
 * succeeded, it selects slide 0 and sends startPrepare. Once that succeeds, lessonStarted is set,
 * and this flag decides whether back and destroy cancel the request or close the preparation.
 * Slide taps and horizontal flings both go through setCurrentSlide, which stops audio and video
 * first. The touch, play and send handlers share the lessonSlide field, which stays null until a
 * slide is selected.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.AudioInfo;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherLessonRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLessonSlide;
import com.fenrarex.musicroom.recycler.adapter.lesson.SlideLinearLayoutManager;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.lesson.TeacherSlidesRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.FileUtil;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.fenrarex.musicroom.view.MusicView;
import com.raed.drawingview.DrawingView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener, the HTTP response listener of lessonRequest
 * and the music state listener of musicView, so callbacks from all three land in the override
 * methods below.
 */
public class TeacherLessonPrepareActivity extends BaseActivity
        implements View.OnClickListener, KalleBase.OnHttpResponseListener, MusicView.MusicStateListener {
    /**
     * Minimum pixel difference between the start and end of a fling along one axis before onFling
     * treats it as a swipe. For example, a fling from x=300 to x=240 differs by 60, which is more
     * than 50, so it counts.
     */
    private static final float FLIP_DISTANCE = 50;

    /**
     * The three ids are read from the launching intent in onCreate and passed to every lesson
     * request call.
     */
    private String clazzId;
    private String courseId;
    private String lessonId;
    /**
     * Holds the loaded lesson after lesson_open succeeds. Most callers check getLesson() for null
     * before using it.
     */
    private KalleTeacherLessonRequest lessonRequest;
    /**
     * The slide currently shown. It is null until setCurrentSlide accepts a position, and the
     * touch, play and send handlers check it before use.
     */
    private TeacherLessonSlide lessonSlide;
    /**
     * Set only when lesson_start_prepare succeeds. Before that, back and destroy cancel the
     * request; afterwards, back sends closePrepare instead.
     */
    private boolean lessonStarted;
    private MusicView musicView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private TextView toolBarTitleText;

    private SlideLinearLayoutManager slideLayoutManager;
    private RecyclerView slideRecyclerView;
    private TeacherSlidesRecyclerViewAdapter slideRecyclerViewAdapter;
    private DrawingView drawingView;
    private ImageView playImage;
    private FrameLayout playerLayout;
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * True from the moment startPlay notifies the server until stopPlay. stopPlay returns early
     * while it is false, so the video teardown and the server stop notification run once per
     * playback.
     */
    private boolean videoPlaying = false;
    /**
     * Gates slide changes made by flinging. Vertical flings are consumed whatever its value.
     */
    private boolean movable = true;

    private GestureDetector gestureDetector;

    private FrameLayout compoundLayout;
    KeyboardSenseView keyboardSenseView;
    private EditText contentEdit;
    private TextView sendButton;

    private LinearLayout controlLayout;
    private LinearLayout commentLayout;
    /**
     * Natural height of the bottom comment layout, filled in by getViewMeasureHeight each time the
     * window gains focus.
     */
    private int commentLayoutHeight;
    private ImageView fullScreenExitImage;

    /**
     * Absolute video address of a slide, made by prefixing CONST.SERVER. setCurrentSlide assigns
     * it only when the slide has a video, and startPlay passes it to the player.
     */
    private String videoUrl = null;

    /**
     * Static nested class with a weak reference, so the touch listener attached to the
     * RecyclerView does not keep a strong reference to the activity.
     */
    public static class SlideClickListener extends RecyclerViewItemClickListener {
        private WeakReference<TeacherLessonPrepareActivity> activityWeakReference;

        public SlideClickListener(TeacherLessonPrepareActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, int x) {
            // Uses the holder's adapter position rather than the position passed in.
            // setCurrentSlide returns without change for any value outside the slide range, such
            // as -1.
            activityWeakReference.get().setCurrentSlide(viewHolder.getAdapterPosition());
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, int x) {
        }
    }

    /**
     * Starts at 400 and is replaced by the height the keyboard listener reports whenever that
     * height differs.
     */
    private int keyboardHeight = 400;

    /**
     * Hit test for audio areas. Each area's rectangle is stored in slide coordinates and scaled
     * into view coordinates by the two ratios. The method returns the first index whose rectangle
     * contains the point, edges included, or -1 if none does. Example: with a ratio of 0.5, an
     * area with left 200 and width 100 covers view x 100 to 150, so a touch at x=120 matches it,
     * provided y is also in range.
     */
    private int findSuitableAudio(float x, float y, float widthRatio, float heightRatio) {
        for (int i = 0; i < lessonSlide.getAudioList().size(); i ++) {
            AudioInfo info = lessonSlide.getAudioList().get(i);
            double left = info.getLeft() * widthRatio;
            double top = info.getTop() * heightRatio;
            double right = left + info.getWidth() * widthRatio;
            double bottom = top + info.getHeight() * heightRatio;

            if (x >= left && x <= right && y >= top && y <= bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The refresh listener's target. The result arrives asynchronously in onHttpSucceed or
     * onHttpFailed with the lesson_open type.
     */
    private void httpFetch() {
        lessonRequest.open(clazzId, courseId, lessonId);
    }

    /**
     * Calls the listener directly, because setting the SwipeRefreshLayout to refreshing in code
     * does not invoke onRefresh itself.
     */
    private void refreshOnStart() {
        refreshListener.onRefresh();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Posted to the decor view, so the measurement runs on a later message-loop pass
            // rather than inside the focus callback.
            getWindow().getDecorView().post(this::getViewMeasureHeight);
        }
    }

    private void hideInputWidgetDelayed() {
        hideInputWidget(false);
    }

    /**
     * Measuring with UNSPECIFIED specs in both directions gives the layout's natural height,
     * whatever constraints its parent imposes.
     */
    private void getViewMeasureHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(w, h);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
    }

    /**
     * Reverses switchToInputWidget. It hides the compound panel, hides the keyboard only when
     * asked, and restores ADJUST_RESIZE in place of the ADJUST_NOTHING mode that the panel uses.
     */
    final void hideInputWidget(boolean requestFocus) {
        compoundLayout.setVisibility(View.GONE);
        if (requestFocus) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
            }
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initVideoPlayer() {
        videoPlayer = findViewById(R.id.teacher_lesson_prepare_video_player);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // Leaves the player's own touch gestures enabled. The title stays visible, while the back
        // and fullscreen buttons are hidden.
        videoPlayer.setIsTouchWiget(true);
    }

    private void initializeEdit() {
        keyboardSenseView = findViewById(R.id.teacher_lesson_prepare_key_sense);
        commentLayout = findViewById(R.id.teacher_lesson_prepare_bottom);
        compoundLayout = findViewById(R.id.teacher_lesson_prepare_compound_layout);

        sendButton = findViewById(R.id.teacher_lesson_prepare_compound_send);
        // Starts disabled. The text watcher below enables it once the edit holds at least one
        // character.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        // When the keyboard appears, the listener records its height and hides the compound panel,
        // so the panel and the keyboard are not shown together.
        keyboardSenseView.setKeyboardListener((show, height) -> {
            if (show) {
                if (keyboardHeight != height) {
                    keyboardHeight = height;
                }
                compoundLayout.setVisibility(View.GONE);
            }
        });

        contentEdit = findViewById(R.id.teacher_lesson_prepare_compound_edit);
        contentEdit.setHint("");
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits 250 ms before hiding the panel, so the keyboard opened by the tap can
                // appear first.
                keyboardSenseView.postDelayed(() -> hideInputWidget(false), 250);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled for any non-empty text, including whitespace only. The
                // send branch in onClick disables it again.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the horizontal slide list and wires up pull-to-refresh, slide taps, scroll state and
     * touches on the drawing view. It must run before launchRefresh, which relies on refreshLayout
     * and refreshListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeView() {
        toolBarTitleText = findViewById(R.id.toolbar_text);

        slideLayoutManager = new SlideLinearLayoutManager(this);
        slideLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        slideRecyclerViewAdapter = new TeacherSlidesRecyclerViewAdapter(this);

        refreshLayout = findViewById(R.id.teacher_lesson_prepare_slide_refresh_layout);
        musicView = findViewById(R.id.teacher_lesson_prepare_music_view);
        musicView.setOnMusicStateListener(this);
        playImage = findViewById(R.id.teacher_lesson_prepare_play);
        playImage.setOnClickListener(this);
        drawingView = findViewById(R.id.teacher_lesson_prepare_drawing);
        this.setBrushSelected(0);

        slideRecyclerView = findViewById(R.id.teacher_lesson_prepare_slide_recycle);
        slideRecyclerView.setLayoutManager(slideLayoutManager);
        slideRecyclerView.setAdapter(slideRecyclerViewAdapter);

        // Kept in a field so that refreshOnStart triggers the same fetch as a manual pull.
        refreshListener = this::httpFetch;
        refreshLayout.setOnRefreshListener(refreshListener);

        // add click handler
        slideRecyclerView.addOnItemTouchListener(new SlideClickListener(this, slideRecyclerView));
        slideRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is allowed only while the list is idle, so a horizontal scroll
                // cannot start a refresh.
                refreshLayout.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        drawingView.setOnTouchListener(this::handleDrawingTouch);
    }

    /**
     * Runs for every touch on the drawing view. Refresh is enabled only on ACTION_UP, which blocks
     * pull-to-refresh during a stroke. Every event goes to the gesture detector for fling
     * detection, and audio is handled on ACTION_DOWN. The method returns false so that the drawing
     * view still receives the event and can draw.
     */
    boolean handleDrawingTouch(View view, MotionEvent event) {
        refreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (lessonSlide != null && lessonSlide.getAudioList().size() > 0) {
                // With exactly one audio, any touch on the slide toggles it, and no hit test is
                // done.
                if (lessonSlide.getAudioList().size() == 1) {
                    // if only one audio, toggle play/stop
                    if (musicView.playing) {
                        stopPlay();
                    } else {
                        this.stopPlay();
                        String audioUrl = CONST.SERVER + lessonSlide.getAudioList().get(0).getUrl();
                        musicView.setVisibility(View.VISIBLE);
                        musicView.play(audioUrl);
                    }
                } else {
                    // find the suite audio according to touch position
                    float widthRatio = (float) (drawingView.getWidth()) / lessonSlide.getSlideWidth();
                    // Converts slide coordinates to view coordinates. Example: a view 800 wide
                    // showing a slide 1600 wide gives widthRatio 0.5. The height ratio is computed
                    // the same way.
                    float heightRatio = (float) (drawingView.getHeight()) / lessonSlide.getSlideHeight();

                    // Stops any current audio or video before the hit test, so that at most one
                    // audio plays at a time.
                    this.stopPlay();

                    int audioIndex = this.findSuitableAudio(event.getX(), event.getY(), widthRatio, heightRatio);
                    if (audioIndex >= 0) {
                        String audioUrl = CONST.SERVER + lessonSlide.getAudioList().get(audioIndex).getUrl();
                        musicView.setVisibility(View.VISIBLE);
                        musicView.play(audioUrl);
                    } else {
                        // A touch outside every audio area stops playback and hides the music
                        // view.
                        musicView.stop();
                        musicView.setVisibility(View.GONE);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Handler for the dialog's positive button. When the lesson has no slides, it closes the
     * dialog and leaves the screen.
     */
    void dismissAndFinish(DialogInterface dialogInterface, int ix) {
        dialogInterface.dismiss();
        this.finish();
    }

    /**
     * Shows the keyboard for the note edit, then hides the compound panel 250 ms later.
     */
    private void launchKeyboard() {
        // show the keyboard, then hide the input widget after a delay
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(contentEdit, 0);
        }
        keyboardSenseView.postDelayed(this::hideInputWidgetDelayed, 250);
    }

    /**
     * Shows the spinner, then after 100 ms invokes the refresh listener, which leads to httpFetch.
     */
    private void launchRefresh() {
        if (!this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(true);
        }

        getWindow().getDecorView().postDelayed(this::refreshOnStart, 100);
    }

    /**
     * Loads the slide image as a bitmap with 5-pixel rounded corners. The spinner shows while it
     * loads. On success the bitmap becomes the drawing view's background; on failure only the
     * spinner stops, and the background is left as it was.
     */
    private void loadSlideImage(String remotePath) {
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new RoundedCorners(5));
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(remotePath)
                .apply(requestOptions)
                .error(R.drawable.place_holder)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeHolder) {
                        refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResourceReady(Bitmap capture, Transition<? super Bitmap> transition) {
                        refreshLayout.setRefreshing(false);
                        drawingView.setBackgroundImage(capture);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeHolder) {
                    }
                });
    }

    private void setBrushSelected(int pixel) {
        // Passes the value straight to the drawing view's brush settings.
        drawingView.getBrushSettings().c(pixel);
    }

    /**
     * Central slide switch. It stops audio and video, ignores out-of-range positions, records the
     * slide, highlights it in the adapter, loads its image, fills in its note and shows the play
     * button only if the slide has a video.
     */
    private void setCurrentSlide(int position) {
        this.stopPlay();

        if (position < 0 || position >= lessonRequest.getLesson().getSlideList().size()) {
            return;
        }

        lessonSlide = lessonRequest.getLesson().getSlideList().get(position);

        slideRecyclerViewAdapter.setCurrentSelected(position);

        // The capture path's extension is swapped for .webp, and the server prefix is added to
        // make the image address.
        String capture = CONST.SERVER + FileUtil.changeFileExtension(lessonSlide.getCapture(), ".webp");
        this.loadSlideImage(capture);

        // hide play button
        playImage.setVisibility(View.GONE);
        // Setting the note fires the text watcher, so the send button becomes enabled whenever the
        // slide already has a note.
        contentEdit.setText(lessonSlide.getLessonNote());

        // if the slide is containing video, show the play button
        if (!TextUtils.isEmpty(lessonSlide.getVideoUrl())) {
            videoUrl = CONST.SERVER + lessonSlide.getVideoUrl();
            playImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the player with the builder and its callbacks. Only when a lesson is loaded does
     * it set videoPlaying, notify the server and start playback; otherwise the player is
     * configured but nothing plays.
     */
    private void startPlay() {
        if (lessonSlide == null) {
            return;
        }

        ba.a_2 builder = new ba.a_2();
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("测试视频")
                .setVideoAllCallBack(new da.b_2() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // When the video finishes, stopPlay swaps the drawing view back in and
                        // notifies the server.
                        stopPlay();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                });
        builder.build(videoPlayer);

        if (lessonRequest.getLesson() != null) {
            videoPlaying = true;

            // The server is told which slide is playing before the player is set up and started.
            lessonRequest.startPlay(clazzId, courseId, lessonRequest.getLesson().getLessonId(), lessonSlide.getSlideId());
            videoPlayer.setUp(videoUrl, true, lessonRequest.getLesson().getLessonName());
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Audio is stopped on every call. The video teardown runs only while videoPlaying is true: it
     * hides the player, restores the drawing view and play button, and notifies the server.
     */
    private void stopPlay() {
        musicView.setVisibility(View.GONE);
        musicView.stop();

        if (!videoPlaying) {
            return;
        }

        playerLayout.setVisibility(View.GONE);
        drawingView.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);

        if (lessonRequest.getLesson() != null) {
            lessonRequest.stopPlay(clazzId, courseId, lessonRequest.getLesson().getLessonId());
        }

        playback.PlaybackState.releaseAll();
        // Cleared last, so that a repeated call, such as the one from setCurrentSlide after the
        // video completes, returns early.
        videoPlaying = false;
    }

    /**
     * Puts the window in ADJUST_NOTHING so it does not resize while the panel shows, and hides the
     * keyboard when requestFocus is true. The type argument is not read.
     */
    private void switchToInputWidget(TeacherCommentActivity.InputWidgetType type, boolean requestFocus) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (requestFocus) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
            }
        }
        compoundLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Before startPrepare has succeeded, any outstanding request is cancelled. Afterwards,
        // closePrepare is sent if a lesson is loaded.
        if (!lessonStarted) {
            lessonRequest.cancel();
            super.onBackPressed();
        } else {
            if (lessonRequest.getLesson() != null) {
                lessonRequest.closePrepare(clazzId, courseId, lessonRequest.getLesson().getLessonId());
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            this.onBackPressed();
        } else if (id == R.id.teacher_lesson_prepare_play) {
            // Swaps the drawing view and play button for the player layout before startPlay builds
            // and starts the video.
            drawingView.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            playerLayout.setVisibility(View.VISIBLE);

            this.startPlay();
        } else if (id == R.id.exo_full_screen_exit) {
        } else if (id == R.id.teacher_lesson_prepare_compound_send) {
            // The note is stored on the slide first. It is sent and the edit cleared only when a
            // lesson is loaded, and an empty lessonSlide ends the branch before anything changes.
            String content = contentEdit.getText().toString();
            if (lessonSlide == null) {
                return;
            }
            lessonSlide.setLessonNote(content);
            sendButton.setEnabled(false);

            if (lessonRequest.getLesson() != null) {
                lessonRequest.sendNote(clazzId, courseId, lessonRequest.getLesson().getLessonId(), lessonSlide.getSlideId(), content);
                contentEdit.setText("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_teacher_lesson_prepare);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_white_24px));

        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        // ORs the light-status-bar flag into the existing flags, so the others are kept.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | decorView.getSystemUiVisibility());

        clazzId = this.getIntent().getStringExtra("clazzId");
        courseId = this.getIntent().getStringExtra("courseId");
        lessonId = this.getIntent().getStringExtra("lessonId");

        lessonRequest = new KalleTeacherLessonRequest(this);
        lessonRequest.setResponseListener(this);

        // Of all the callbacks, only onFling acts. handleDrawingTouch feeds this detector every
        // event from the drawing view.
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
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent event, float velocityX, float velocityY) {
                if (e1 != null && event != null) {
                    // Finger moved left by more than 50 pixels, e.g. x 400 to 320: advance to the
                    // next slide, if one exists and a lesson is loaded.
                    if (e1.getX() - event.getX() > FLIP_DISTANCE) {
                        if (movable) {
                            int slideIndex = slideRecyclerViewAdapter.getCurrentSelected() + 1;
                            if (lessonRequest.getLesson() != null && slideIndex < lessonRequest.getLesson().getSlideList().size()) {
                                // Scrolls the list so the new slide sits at the left edge, then
                                // selects it through setCurrentSlide.
                                slideLayoutManager.scrollToPositionWithOffset(slideIndex, 0);
                                setCurrentSlide(slideIndex);
                            }
                        }
                        return true;
                    } else if (event.getX() - e1.getX() > FLIP_DISTANCE) {
                        if (movable) {
                            int slideIndex = slideRecyclerViewAdapter.getCurrentSelected();
                            if (slideIndex > 0) {
                                slideIndex --;
                                slideLayoutManager.scrollToPositionWithOffset(slideIndex, 0);
                                setCurrentSlide(slideIndex);
                            }
                        }
                        return true;
                    } else if (e1.getY() - event.getY() > FLIP_DISTANCE) {
                        return true;
                    } else if (event.getY() - e1.getY() > FLIP_DISTANCE) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Edit widgets are set up before views, and views before launchRefresh, because the
        // refresh relies on the refresh layout and listener. playerLayout is found before the 100
        // ms delayed fetch fires.
        this.initializeEdit();
        this.initializeView();
        this.initVideoPlayer();
        this.launchRefresh();

        controlLayout = findViewById(R.id.exo_controller);
        fullScreenExitImage = findViewById(R.id.exo_full_screen_exit);
        fullScreenExitImage.setOnClickListener(this);

        playerLayout = findViewById(R.id.teacher_lesson_prepare_player_layout);
    }

    @Override
    public void onDestroy() {
        // If preparation never started, the pending request is cancelled so its callbacks do not
        // reach a destroyed activity.
        if (!lessonStarted) {
            lessonRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpSucceed(int type) {
        // Request types are compared through the ordinals of CONST.HttpRequestType.
        if (type == CONST.HttpRequestType.lesson_open.ordinal()) {
            toolBarTitleText.setText("备课 - " + lessonRequest.getLesson().getLessonName());

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            // The adapter receives the slide list only the first time. Later refreshes only notify
            // it of changes.
            if (slideRecyclerViewAdapter.getSlideList() == null) {
                slideRecyclerViewAdapter.setSlideList(lessonRequest.getLesson().getSlideList());
            }
            slideRecyclerViewAdapter.notifyDataSetChanged();

            // A lesson with no slides shows a dialog with its available time, and the dialog's
            // button finishes the activity.
            if (lessonRequest.getLesson().getSlideList().isEmpty()) {
                // 给出提示界面
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setIcon(R.drawable.ic_dialog_info);
                String message = "课程准备中，预计上线时间为: " + lessonRequest.getLesson().getAvailableTime();
                builder.setMessage(message);
                builder.setPositiveButton("确定", this::dismissAndFinish);
                builder.show();
            } else {
                // 打开备课第一页
                this.setCurrentSlide(0);
                // Slide 0 is selected before startPrepare is sent. The success of that request
                // sets lessonStarted.
                lessonRequest.startPrepare(clazzId, courseId, lessonRequest.getLesson().getLessonId());
            }
        } else if (type == CONST.HttpRequestType.lesson_start_prepare.ordinal()) {
            lessonStarted = true;
        }
    }

    @Override
    public void onPause() {
        // Audio is stopped and the video paused whenever the screen leaves the foreground.
        // onResume resumes the video.
        super.onPause();

        musicView.setVisibility(View.GONE);
        musicView.stop();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the music view. If video is still playing and a lesson is loaded, the server is
        // told that playback stopped.
        musicView.release();
        if (videoPlayer.isInPlayingState() && lessonRequest.getLesson() != null) {
            lessonRequest.stopPlay(clazzId, courseId, lessonRequest.getLesson().getLessonId());
        }
    }

    @Override
    public void onMusicPrepared(int duration) {
    }

    @Override
    public void onMusicPlayComplete() {
        // Hides the music view once an audio clip ends, whether it started from a tap or a toggle.
        musicView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayProgressUpdate(int percent, int currentTime) {
    }

    @Override
    public void onPlaySeekComplete() {
    }

    @Override
    public void onPlayError(int what, int extra) {
    }

    @Override
    public void onMusicInfo(int what, int extra) {
    }

    @Override
    public void onHeadsetPullOut() {
    }

    @Override
    public void onHttpSucceed(int type, JSONObject jsonObject) {
    }

    @Override
    public void onHttpSucceed(int type, JSONArray jsonArray) {
    }

    @Override
    public void onHttpSucceed(int type, String msg) {
    }

    @Override
    public void onHttpFailed(int type) {
        // Only a failed lesson_open stops the spinner. Other failures change nothing here.
        if (type == CONST.HttpRequestType.lesson_open.ordinal()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailed(int type, long response) {
        // Same handling as the overload without a response code. The code itself is not used.
        if (type == CONST.HttpRequestType.lesson_open.ordinal()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
