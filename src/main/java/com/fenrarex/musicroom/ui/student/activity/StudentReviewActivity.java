/*
 * Lets a student review one lesson slide by slide and attach notes and a practice video to it.
 * Creating the activity starts a delayed refresh that calls lessonRequest.open; the lesson_load
 * callback gives the slide list to the adapter, reports the learning start and selects slide 0.
 * Selecting a slide sets lessonSlide, which drives the background image, the note text, the video
 * button and the audio hit regions. Flings and taps on the drawing view change slides or play
 * slide audio, and the play button switches to the video player. The learnStarted flag, set by the
 * start-learn callback, decides whether leaving cancels the request or closes the learning
 * session.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.AudioInfo;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentCourseRequest;
import com.fenrarex.musicroom.network.student.KalleStudentLessonRequest;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.recycler.adapter.lesson.SlideLinearLayoutManager;
import com.fenrarex.musicroom.ui.student.adapter.lesson.StudentSlideListRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentLessonSlide;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.FileUtil;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.fenrarex.musicroom.view.MusicView;
import com.fenrarex.recording.RecordVideoActivity;
import com.raed.drawingview.DrawingView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.spongedify.media.MediaItem;
import com.spongedify.media.picker.MediaPickerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for the exit, play and send buttons, for responses from both
 * request objects, for cancelling the wait dialog and for MusicView events. Each HTTP callback
 * tells requests apart by comparing requestType with an ordinal of CONST.HttpRequestType.
 */
public class StudentReviewActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener, DialogInterface.OnCancelListener, MusicView.MusicStateListener {

    private static final String TAG = StudentReviewActivity.class.getSimpleName();
    /**
     * Minimum difference in pixels between the start and end points of a fling before it counts as
     * a swipe. For example, a fling from x=300 to x=285 moves 15 px and flips the page, while a
     * move of 8 px falls through and returns false.
     */
    private static final float FLIP_DISTANCE = 10;

    // 工具栏
    private Toolbar toolbar;
    // 控制面板
    private LinearLayout controlLayout;
    // 按键
    private ImageView fullScreenExitImage;

    // 输入相关
    private KeyboardSenseView keyboardSenseView;
    private LinearLayout commentLayout;
    private int commentLayoutHeight;
    private FrameLayout compoundLayout;
    private EditText contentEdit;
    private TextView sendButton;

    // 课程开始学习状态
    private boolean learnStarted;
    // 列表控制和管理
    private StudentSlideListRecyclerViewAdapter slideRecyclerViewAdapter;
    private SlideLinearLayoutManager slideLayoutManager;
    private RecyclerView slideRecyclerView;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Shows the selected slide's capture as its background bitmap. Its touch listener drives slide
     * flips, the pull-to-refresh toggle and audio playback.
     */
    private DrawingView drawingView;

    // 播放相关信息
    private FrameLayout videoPlayerLayout;
    private StandardGSYVideoPlayer videoPlayer;
    private ImageView playImage;
    /**
     * Set to true by startPlay and back to false by stopPlay. While it is false, stopPlay only
     * stops audio and leaves the view visibility and the server play tracking alone.
     */
    private boolean videoPlaying = false;

    private MusicView musicView;

    // 提示相关
    private LinearLayout practiceTipsLayout;
    private TextView practiceTipsText;
    private LinearLayout reviewTipsLayout;
    private TextView reviewTipsText;

    /**
     * Holds the loaded lesson, returned by getLesson, and sends every lesson-level call: open,
     * startLearn, closeLearn, startPlay, stopPlay and sendNote. courseRequest is used only for the
     * practice upload.
     */
    private KalleStudentLessonRequest lessonRequest;
    private KalleStudentCourseRequest courseRequest;

    private WaitDialog waitDialog;

    /**
     * These ids come from intent extras and are passed unchanged to every request. A missing extra
     * leaves its field null.
     */
    private String childId;
    private String clazzId;
    private String courseId;
    private String lessonId;
    private String learnType;

    // 滑屏检测控制
    private GestureDetector gestureDetector;
    private int currentSlide;
    // Activity的方向
    private int screenOrientation = 0;
    // 翻页动作手势
    /* 允许控制的标志 */
    private boolean movable = true;
    // 全屏的状态
    private boolean fullScreen = false;

    // 视频的地址
    private String videoUrl = null;
    /**
     * The slide most recently chosen by setCurrentSlide. It stays null until the first lesson load
     * selects slide 0, so sending a note, starting a video and the touch-to-audio handling all
     * check it before use.
     */
    private StudentLessonSlide lessonSlide;

    // 键盘的高度
    private int keyboardHeight = 400;

    // 展开/收起动画的状态
    private boolean isAnimating = false;

    /**
     * Runs the setup steps in a fixed order. The window flags are set, the intent ids are read and
     * both request objects get their listener before initializeView queues the first load. That
     * load is posted with a delay, so the views assigned after initializeView exist before any
     * response can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays. It
        // is set before setContentView so the flag applies from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_student_review);

        toolbar = findViewById(R.id.post_report_toolbar);
        setSupportActionBar(toolbar);
        // ORs the flag into the current visibility bits, so only the light status bar is added and
        // the existing bits are kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 分发获取的信息
        childId = getIntent().getStringExtra("childId");
        clazzId = getIntent().getStringExtra("clazzId");
        courseId = getIntent().getStringExtra("courseId");
        lessonId = getIntent().getStringExtra("lessonId");
        learnType = getIntent().getStringExtra("learnType");

        movable = true;
        fullScreen = false;

        // Both request objects report to this activity, so every HTTP callback below receives
        // responses from either one.
        lessonRequest = new KalleStudentLessonRequest(this);
        lessonRequest.setResponseListener(this);

        courseRequest = new KalleStudentCourseRequest(this);
        courseRequest.setResponseListener(this);

        // The detector receives events only from onDrawingTouch, and onFling is the only callback
        // that does anything.
        gestureDetector = new GestureDetector(this,
                new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // The check skips any fling that has no start event.
                        if (e1 != null && e2 != null) {
                            // Horizontal motion is tested first, so a diagonal fling that passes
                            // the horizontal threshold always acts as a page flip. Moving right to
                            // left advances one slide.
                            if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                                // When movable is false the fling is still consumed and returns
                                // true, but the slide stays the same.
                                if (movable) {
                                    int newPosition = slideRecyclerViewAdapter.getCurrentSelected() + 1;
                                    // The index is not advanced past the last slide, and nothing
                                    // happens before a lesson has been loaded.
                                    if (lessonRequest.getLesson() != null && newPosition < lessonRequest.getLesson().getSlideList().size()) {
                                        // The offset of 0 puts the target slide at the start of
                                        // the list. setCurrentSlide then updates the selection,
                                        // the image and the note to match.
                                        slideLayoutManager.scrollToPositionWithOffset(newPosition, 0);
                                        setCurrentSlide(newPosition);
                                    }
                                }
                                return true;
                            } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                                if (movable) {
                                    // Moving left to right goes back one slide. On slide 0 the
                                    // index is not decremented, so the fling is consumed with no
                                    // change.
                                    int newPosition = slideRecyclerViewAdapter.getCurrentSelected();
                                    if (newPosition > 0) {
                                        --newPosition;
                                        slideLayoutManager.scrollToPositionWithOffset(newPosition, 0);
                                        setCurrentSlide(newPosition);
                                    }
                                }
                                return true;
                            } else if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                                return true;
                            } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                });

        // initializeEdit runs first so that contentEdit and sendButton exist before any slide
        // selection writes a note into them.
        initializeEdit();

        initializeView();

        initVideoPlayer();

        // 控制面板
        controlLayout = (LinearLayout) findViewById(R.id.video_control);
        // 全屏界面控制
        fullScreenExitImage = (ImageView) findViewById(R.id.video_control_exit);
        fullScreenExitImage.setOnClickListener(this);
        // 视频布局控制
        videoPlayerLayout = (FrameLayout) findViewById(R.id.course_video);

        // Shown while a practice upload is in progress and dismissed on either success or failure
        // of practice_upload. It can be cancelled, but onCancel is empty, so closing it does not
        // stop the upload.
        waitDialog = new WaitDialog(this, getResources()
                .getString(R.string.processing_necessaria));
        waitDialog.setCancelable(true);
        waitDialog.setOnCancelListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_student_menu, menu);
        return true;
    }

    /**
     * The recording screen is launched with the ordinal of the video request code, and its result
     * returns through onActivityResult. The full-video item goes through zoomInPlayer, which does
     * nothing in portrait.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.student_action_video) {
            RecordVideoActivity.launch(this,
                    CONST.ActivityRequestCode.video.ordinal());
        } else if (id == R.id.student_action_full_video) {
            zoomInPlayer();
        }

        // The handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first leaves full screen if it is on. Otherwise it either cancels the pending lesson
     * request, if learning never started, or reports the end of the session with closeLearn, and
     * then finishes.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            zoomOutPlayer();
        } else {
            if (!learnStarted) {
                lessonRequest.cancel();
                super.onBackPressed();
            } else {
                // 退出播放流程
                lessonRequest.closeLearn();
                super.onBackPressed();
            }
        }
    }

    /**
     * The lesson request is cancelled only when learning never started. After a start,
     * onBackPressed has already sent closeLearn. Player resources are released before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (!learnStarted) {
            lessonRequest.cancel();
        }

        videoPlayer.release();
        playback.PlaybackState.releaseAll();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_control_exit: {
                zoomOutPlayer();
                break;
            }
            // Hides the slide image and the play button and shows the player. stopPlay reverses
            // these three visibility changes.
            case R.id.lesson_play_image: {
                drawingView.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
                videoPlayerLayout.setVisibility(View.VISIBLE);
                startPlay();
                break;
            }
            case R.id.system_back: {
                onBackPressed();
                break;
            }
            case R.id.comment_button_review: {
                // Nothing is sent before the first slide has been selected.
                if (lessonSlide == null) {
                    break;
                }
                // The note is stored on the slide object first, so reselecting this slide shows it
                // again. Clearing the field fires the text watcher, which leaves the send button
                // disabled for the empty text.
                String note = contentEdit.getText().toString();
                lessonSlide.setLessonNote(note);
                sendButton.setEnabled(false);

                lessonRequest.sendNote(clazzId, courseId, lessonId,
                        lessonSlide.getSlideId(), childId, note);
                contentEdit.setText("");

                break;
            }
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String XMLResult) {

    }

    /**
     * Handles the body-less success callbacks: lesson_load, lesson_start_learn and
     * practice_upload.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHttpSucceed(int requestType) {
        if (requestType == CONST.HttpRequestType.lesson_load.ordinal()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            // The slide list is given to the adapter only on the first load. Later refreshes only
            // call notifyDataSetChanged, so the adapter keeps the list object it was first given.
            if (slideRecyclerViewAdapter.getSlideList() == null) {
                slideRecyclerViewAdapter.setSlideList(lessonRequest.getLesson().getSlideList());
            }
            slideRecyclerViewAdapter.notifyDataSetChanged();

            // 判断课程是否完成
            if (lessonRequest.getLesson().getSlideList().isEmpty()) {
                String noSlideMessage = "课程准备中，即将上线";
                // The expected release time is appended only when the server supplied a non-empty
                // value. Otherwise the plain "coming soon" message is used.
                if (!TextUtils.isEmpty(lessonRequest.getLesson().getAvailableTime())) {
                    noSlideMessage = "课程准备中，预计上线时间为: "
                            + lessonRequest.getLesson().getAvailableTime();
                }
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setIcon(R.drawable.dialog_alert)
                        .setMessage(noSlideMessage)
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        }).show();
            } else {
                // A successful start comes back as lesson_start_learn. Each successful load,
                // including a pull-to-refresh, selects slide 0 again.
                lessonRequest.startLearn(clazzId, courseId, lessonId, childId, learnType);
                if (lessonRequest.getLesson().getSlideList().size() > 0) {
                    setCurrentSlide(0);
                }
            }
        } else if (requestType == CONST.HttpRequestType.lesson_start_learn.ordinal()) {
            // From this point on, back and destroy send closeLearn instead of cancelling the
            // request.
            learnStarted = true;
        } else if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    /**
     * Practice upload success can arrive through either this overload or the body-less one, and
     * both dismiss the wait dialog.
     */
    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onHttpFailed(int requestType, long c) {

    }

    /**
     * Only a failed practice upload gets handling here: the wait dialog is closed so the screen
     * does not stay blocked.
     */
    @Override
    public void onHttpFailed(int requestType) {
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Any result that is not RESULT_OK is ignored. A video result comes in one of two forms: a
     * list of media items, or a pair of file-name extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == CONST.ActivityRequestCode.video.ordinal()) {
            if (data != null) {
                // When the list is non-empty, only the first item is uploaded.
                List<MediaItem> items = MediaPickerActivity.o(data);
                if (items != null && items.size() > 0) {
                    waitDialog.show();
                    MediaItem item = items.get(0);
                    // When the item has no thumbnail, ThumbnailAsyncTask generates one from the
                    // video file before uploading. Otherwise the existing thumbnail path is used
                    // directly.
                    if (TextUtils.isEmpty(item.getThumbPath())) {
                        ThumbnailAsyncTask thumbnailAsyncTask
                                = new ThumbnailAsyncTask(this);
                        thumbnailAsyncTask.execute(item.getMediaPath());
                    } else {
                        uploadPractice(item.getMediaPath(), item.getThumbPath());
                    }
                } else {
                    // The fallback form needs both the video_filename and thumb_filename extras.
                    // If either one is empty, nothing is uploaded and the wait dialog is not
                    // shown.
                    String filename = data
                            .getStringExtra("video_filename");
                    String thumbName = data
                            .getStringExtra("thumb_filename");
                    if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(thumbName)) {
                        waitDialog.show();
                        uploadPractice(filename, thumbName);
                    }
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Audio is hidden and stopped, and the video is paused, whenever the activity leaves the
     * foreground. onResume resumes only the video, and onStop releases the music view.
     */
    @Override
    public void onPause() {
        super.onPause();
        musicView.setVisibility(View.GONE);
        musicView.stop();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        musicView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Compares the current configuration orientation with portrait. Landscape and undefined
     * orientations both return false, which blocks the full-screen toggles.
     */
    public static boolean isScreenPortrait(Context context) {
        return (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT);// 获取屏幕方向
    }

    /**
     * Loads the lesson. The result arrives as a lesson_load callback.
     */
    private void httpFetch() {
        lessonRequest.open(clazzId, courseId, lessonId);
    }

    /**
     * Calls the listener directly, because setting the refresh state in code does not call
     * onRefresh.
     */
    private void performRefresh() {
        refreshListener.onRefresh();
    }

    /**
     * The player's own full-screen button is rerouted to the activity's zoomInPlayer and
     * zoomOutPlayer, which hide the toolbar and slide list instead of using the player's built-in
     * full screen.
     */
    private void initVideoPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fullScreen) {
                    zoomInPlayer();
                } else {
                    zoomOutPlayer();
                }
            }
        });
        videoPlayer.setIsTouchWiget(true);
    }

    /**
     * Sorts the sensor angle into rotation buckets and stores the result only in
     * screenOrientation. For example, 100 becomes 90, 200 becomes 180, and 30, 330 or -1 (unknown)
     * become 0.
     */
    private void startOrientationChangeListener() {
        new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = 0;
                if ((orientation < 0 || orientation > 45) && orientation <= 315) {
                    if (orientation > 45 && orientation <= 135) {
                        rotation = 90;
                    } else if (orientation > 135 && orientation <= 225) {
                        rotation = 180;
                    } else if (orientation > 225 && orientation <= 315) {
                        rotation = 270;
                    }
                }
                if (rotation == screenOrientation) {
                    return;
                }
                screenOrientation = rotation;
            }
        }.enable();
    }

    /**
     * Toggles full screen only in landscape. In portrait nothing happens.
     */
    private void togglePlayerFullScreen() {
        if (!isScreenPortrait(this)) {
            if (!fullScreen) {
                zoomInPlayer();
            } else {
                zoomOutPlayer();
            }
        }
    }

    /**
     * Enters full screen only in landscape and only if not already there. It hides the system
     * bars, then slides the toolbar up and the slide list left over 500 ms each. The toolbar and
     * list are hidden and the control panel shown only when those animations end.
     */
    private void zoomInPlayer() {
        if (isScreenPortrait(this)) {
            return;
        }

        if (fullScreen) {
            return;
        }

        // The flag is set before the animations start, so a second call during the 500 ms
        // animation returns early.
        fullScreen = true;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideOutUp);
        composer.duration(500);
        composer.withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toolbar.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        composer.playOn(toolbar);

        YoYo.AnimationComposer aboutComposer = YoYo.with(Techniques.SlideOutLeft);
        aboutComposer.duration(500);
        aboutComposer.withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        aboutComposer.playOn(slideRecyclerView);
    }

    /**
     * Leaves full screen only in landscape. The toolbar and list are made visible before their
     * slide-in animations start, so the animations run on visible views, and the control panel is
     * hidden at once.
     */
    private void zoomOutPlayer() {
        if (isScreenPortrait(this)) {
            return;
        }

        if (!fullScreen) {
            return;
        }

        fullScreen = false;

        // Replaces all the full-screen flags, which also restores the light status bar set in
        // onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        controlLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        slideRecyclerView.setVisibility(View.VISIBLE);

        YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideInDown);
        composer.duration(500);
        composer.playOn(toolbar);

        YoYo.AnimationComposer aboutComposer = YoYo.with(Techniques.SlideInLeft);
        aboutComposer.duration(500);
        aboutComposer.playOn(slideRecyclerView);
    }

    /**
     * Wires the note input. When the keyboard appears, its reported height is stored and the
     * compound input layout is hidden.
     */
    private void initializeEdit() {
        keyboardSenseView = findViewById(R.id.comments_wrapper_review);
        keyboardSenseView.setKeyboardListener(new KeyboardSenseView.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean show, int height) {
                if (show) {
                    if (keyboardHeight != height) {
                        keyboardHeight = height;
                    }
                    compoundLayout.setVisibility(View.GONE);
                }
            }
        });
        commentLayout = findViewById(R.id.comment_pending_layout);
        compoundLayout = (FrameLayout) findViewById(R.id.comment_input_layout);
        sendButton = (TextView) findViewById(R.id.comment_button_review);
        // Starts disabled. The text watcher enables it once the field holds at least one
        // character.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.comment_content_review);
        contentEdit.setHint("请输入复习心得体会以及问题");
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a 250 ms delay, hideInputWidget(false) hides the compound layout and
                // leaves the keyboard open.
                keyboardSenseView.postDelayed(() -> {
                    hideInputWidget(false);
                }, 250);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, including whitespace only, enables sending. Text set by
                // setCurrentSlide counts too.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Always hides the compound layout and sets resize mode for the soft input. The keyboard
     * itself is closed only when force is true.
     */
    private void hideInputWidget(boolean force) {
        compoundLayout.setVisibility(View.GONE);
        if (force) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The list direction is fixed from the orientation at creation: a horizontal strip in portrait
     * and a vertical column in landscape.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeView() {
        slideRecyclerViewAdapter = new StudentSlideListRecyclerViewAdapter(this);
        slideLayoutManager = new SlideLinearLayoutManager(this);
        if (isScreenPortrait(this)) {
            slideLayoutManager.setOrientation(SlideLinearLayoutManager.HORIZONTAL);
        } else {
            slideLayoutManager.setOrientation(SlideLinearLayoutManager.VERTICAL);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);

        musicView = (MusicView) findViewById(R.id.slide_music);
        musicView.setOnMusicStateListener(this);

        playImage = (ImageView) findViewById(R.id.lesson_play_image);
        playImage.setOnClickListener(this);

        reviewTipsLayout = (LinearLayout) findViewById(R.id.review_tips_layout);
        practiceTipsLayout = (LinearLayout) findViewById(R.id.practice_tips_layout);
        reviewTipsText = (TextView) findViewById(R.id.review_tips);
        practiceTipsText = (TextView) findViewById(R.id.practice_tips);

        drawingView = (DrawingView) findViewById(R.id.drawing_view);
        drawingView.setUndoAndRedoEnable(true);

        slideRecyclerView = (RecyclerView) findViewById(R.id.slide_list_view);
        slideRecyclerView.setLayoutManager(slideLayoutManager);
        slideRecyclerView.setAdapter(slideRecyclerViewAdapter);
        // Pulling down to refresh reloads the whole lesson through httpFetch.
        refreshListener = () -> {
            httpFetch();
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        slideRecyclerView.addOnItemTouchListener(new SlideClickListener(
                this, slideRecyclerView
        ));
        slideRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh is enabled only while the list is idle, so scrolling the slide
                // list cannot start a reload.
                refreshLayout.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        drawingView.setOnTouchListener(this::onDrawingTouch);

        setupBrushes();

        // Runs last so that every view the load path touches has already been found.
        launchHttpRequest();
    }

    private void setupBrushes() {
        setBrushSelected(0);
    }

    private void setBrushSelected(int position) {
        drawingView.getBrushSettings().c(position);
    }

    /**
     * Stops any playback before checking the index, so an out-of-range index still stops playback.
     * The capture path gets a .webp extension and the server prefix.
     */
    private void setCurrentSlide(int index) {
        stopPlay();

        if (index < 0 || index >= lessonRequest.getLesson().getSlideList().size()) {
            return;
        }
        slideRecyclerViewAdapter.setCurrentSelected(index);
        lessonSlide = lessonRequest.getLesson().getSlideList().get(index);
        // 加载图片信息
        loadSlideImage(CONST.SERVER + FileUtil.changeFileExtension(lessonSlide.getCapture(), ".webp"));

        // The play button stays hidden unless the new slide has a video URL. videoUrl keeps its
        // old value when the new slide has none.
        playImage.setVisibility(View.GONE);
        // 输入信息的设置
        contentEdit.setText(lessonSlide.getLessonNote());
        // 设定播放的地址
        if (!TextUtils.isEmpty(lessonSlide.getVideoUrl())) {
            videoUrl = CONST.SERVER + lessonSlide.getVideoUrl();
            playImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the player for the current videoUrl. When playback finishes, stopPlay restores
     * the slide view and zoomOutPlayer leaves full screen.
     */
    private void startPlay() {
        if (lessonSlide == null) {
            return;
        }

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("测试视频")
                .setVideoAllCallBack(new GSYSampleCallBack() {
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
                        stopPlay();
                        zoomOutPlayer();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .build(videoPlayer);

        // Set before playback begins so that a later stopPlay, whether from a slide change, a
        // touch or completion, runs the full teardown and reports the stop.
        videoPlaying = true;
        // 播放的信息
        lessonRequest.startPlay(clazzId, courseId, lessonId, lessonSlide.getSlideId());

        // setUp runs after build and uses the lesson name as its title argument. startPlayLogic
        // then begins playback.
        videoPlayer.setUp(videoUrl, true, lessonRequest.getLesson().getLessonName());
        videoPlayer.startPlayLogic();
    }

    /**
     * Audio is stopped on every call. The view swap, the server stop report and the playback
     * release run only while a video is marked as playing.
     */
    private void stopPlay() {
        musicView.setVisibility(View.GONE);
        musicView.stop();
        if (!videoPlaying) {
            return;
        }

        videoPlayerLayout.setVisibility(View.GONE);
        drawingView.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);
        lessonRequest.stopPlay(clazzId, courseId, lessonId);
        playback.PlaybackState.releaseAll();

        videoPlaying = false;
    }

    /**
     * 加上启动等待循环
     */
    private void launchHttpRequest() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        getWindow().getDecorView()
                .postDelayed(this::performRefresh, 100);
    }

    /**
     * 加载图片方法
     *
     * @param imageUrl 待加载的图片地址
     */
    private void loadSlideImage(String imageUrl) {
        RequestOptions cropOptions = new RequestOptions().transform(new RoundedCorners(5));
        Glide.with(this).asBitmap().load(imageUrl)
                .apply(cropOptions).error(R.drawable.image_loading).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                refreshLayout.setRefreshing(false);
                drawingView.setBackgroundImage(resource);
            }
        });
    }

    @Override
    public void onHeadsetPullOut() {

    }

    @Override
    public void onPlayProgressUpdate(int current, int duration) {

    }

    @Override
    public void onPlayError(int typeId, int messageId) {

    }

    @Override
    public void onMusicInfo(int typeId, int messageId) {

    }

    @Override
    public void onMusicPrepared(int duration) {

    }

    /**
     * Hides the music view when a clip ends, matching the visibility it got when playback started.
     */
    @Override
    public void onMusicPlayComplete() {
        musicView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaySeekComplete() {

    }

    /**
     * Holds the activity weakly so the touch listener does not keep it alive. It selects the slide
     * at the holder's absolute adapter position.
     */
    public static class SlideClickListener extends RecyclerViewItemClickListener {

        private WeakReference<StudentReviewActivity> activityWeakReference;

        public SlideClickListener(StudentReviewActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int layer, int position) {
            activityWeakReference.get().setCurrentSlide(vh.getAbsoluteAdapterPosition());
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int layer, int position) {
        }
    }

    /**
     * 触屏的处理
     *
     * @param v     视图
     * @param event 事件
     * @return 事件传递
     */
    private boolean onDrawingTouch(View v, MotionEvent event) {
        refreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);
        gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                lessonSlide != null && lessonSlide.getAudioList().size() > 0) {
            // With exactly one audio clip, a press anywhere toggles it: it stops if playing,
            // otherwise it starts the clip.
            if (lessonSlide.getAudioList().size() == 1) {
                if (musicView.playing) {
                    stopPlay();
                } else {
                    stopPlay();
                    String audioUrl = CONST.SERVER +
                            lessonSlide.getAudioList().get(0).getUrl();
                    musicView.setVisibility(View.VISIBLE);
                    musicView.play(audioUrl);
                }
            } else {
                // Converts slide coordinates to view pixels. For example, a view 1080 px wide
                // showing a 540 px slide gives scaleX 2, so an audio region with left 100 and
                // width 50 covers x 200 to 300.
                float scaleX = (float) drawingView.getWidth() / lessonSlide.getSlideWidth();
                float scaleY = (float) drawingView.getHeight() / lessonSlide.getSlideHeight();
                stopPlay();
                // When regions overlap, the first matching one in list order wins. A press outside
                // every region stops and hides the music view.
                int index = findSuitableAudio(event.getX(), event.getY(), scaleX, scaleY);
                if (index >= 0) {
                    // 开始执行同步播放
                    String audioUrl = CONST.SERVER +
                            lessonSlide.getAudioList().get(index).getUrl();
                    musicView.setVisibility(View.VISIBLE);
                    musicView.play(audioUrl);
                } else {
                    musicView.stop();
                    musicView.setVisibility(View.GONE);
                }
            }
        }

        return false;
    }

    /**
     * Makes the view visible and animates its height (vertical) or width from 0 to size, then
     * clears isAnimating when the animation ends.
     */
    private void animateOpen(View view, int size, boolean vertical) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, size, vertical);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Animates the view's current height or width down to 0, then sets it to GONE and clears
     * isAnimating.
     */
    private void animateClose(View view, boolean vertical) {
        ValueAnimator animator = createDropAnimator(view,
                vertical ? view.getHeight() : view.getWidth(), 0, vertical);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(View view, int start, int end, boolean vertical) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> updateDropFrame(view, vertical, animation));
        return animator;
    }

    /**
     * Writes each animated integer into the height or width and sets the layout params again,
     * which triggers a new layout every frame.
     */
    private static void updateDropFrame(View view, boolean vertical,
                                        ValueAnimator animation) {
        final int value = (int) animation.getAnimatedValue();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (vertical) {
            layoutParams.height = value;
        } else {
            layoutParams.width = value;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the index of the first audio region containing the point, with edges included, or -1
     * when no region matches. Each region's left, top, width and height are scaled into view
     * pixels.
     */
    private int findSuitableAudio(float x, float y, float scaleX, float scaleY) {
        for (int i = 0; i < lessonSlide.getAudioList().size(); ++i) {
            AudioInfo audioInfo = lessonSlide.getAudioList().get(i);
            // 音频区域的位置
            double left = audioInfo.getLeft() * scaleX, top = audioInfo.getTop() * scaleY;
            double right = audioInfo.getWidth() * scaleX + left;
            double bottom = audioInfo.getHeight() * scaleY + top;

            if (x >= left && x <= right &&
                    y >= top && y <= bottom) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Generates a thumbnail for a picked video off the main thread and then starts the upload. It
     * holds the activity weakly and returns false if the activity is already gone.
     */
    public static class ThumbnailAsyncTask
            extends AsyncTask<String, Integer, Boolean> {
        private WeakReference<StudentReviewActivity> activityWeakReference;

        public ThumbnailAsyncTask(StudentReviewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Boolean doInBackground(String... strings) {
            String videoFileName = strings[0];
            String videoThumbName = ImageUtil.getVideoThumbnail(videoFileName);
            StudentReviewActivity activity = activityWeakReference.get();
            if (activity == null) return false;
            activity.uploadPractice(videoFileName, videoThumbName);
            return true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
        }
    }

    /**
     * Wraps both paths in File objects for the course request. The outcome comes back as
     * practice_upload and closes the wait dialog.
     */
    private void uploadPractice(String filename, String thumbName) {
        courseRequest.uploadPractice(clazzId, courseId, lessonId,
                new File(filename), new File(thumbName));
    }
}
