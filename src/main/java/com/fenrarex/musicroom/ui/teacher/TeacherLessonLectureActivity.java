/*
 * Runs a teacher's in-class lecture over a lesson's slides: the lesson is fetched only after a
 * location result arrives, and a confirmation dialog then opens a server-side lecture log and
 * starts a one-second timer. requestLocation, the location listener and locationSucceed gate
 * launchHttpRequest, whose refresh listener calls httpFetch; the lesson_open reply in
 * onHttpSucceed fills the slide list and shows the start dialog, and lectureStart stores
 * lessonLogId. Slides change through list taps or vertical flings on the drawing surface, both
 * going through setCurrentSlide, which also records them in playedList for the coverage ratio.
 * Touching a slide plays its audio, a play button shows its video, and each video start and stop
 * is logged against lessonLogId and logDetailId. Every full minute, and the back-press
 * confirmation, sends an update with elapsed minutes and coverage.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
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
import com.fenrarex.musicroom.network.teacher.KalleTeacherLessonRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLessonSlide;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.lesson.TeacherLessonCallRecyclerViewAdapter;
import com.fenrarex.musicroom.recycler.adapter.lesson.SlideLinearLayoutManager;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.lesson.TeacherSlidesRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseItem;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.LessonLogResponseData;
import com.fenrarex.musicroom.ui2.network.converter.LogDetailResponseData;
import com.fenrarex.musicroom.util.FileUtil;
import com.fenrarex.musicroom.util.LocationHelper;
import com.fenrarex.musicroom.util.ViewUtils;
import com.fenrarex.musicroom.view.ColorPickerView;
import com.fenrarex.musicroom.view.MusicView;
import com.raed.drawingview.DrawingView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherLessonLectureActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener, MusicView.MusicStateListener {
    /**
     * Minimum vertical travel in pixels between a fling's down and up points for a slide turn;
     * swiping up from y 400 to y 320 covers 80 px and moves to the next slide.
     */
    private static final float FLIP_DISTANCE = 50;

    private static final String TAG = TeacherLessonLectureActivity.class.getSimpleName();

    private GestureDetector gestureDetector;
    /**
     * True from startPlay until stopPlay. stopPlay tears down the video layout and logs a stop
     * only while it is set, and the full-screen menu item requires it.
     */
    private boolean videoPlaying = false;
    private CardView callLayout;
    private TextView callTitleText;
    private RecyclerView callRecyclerView;
    private SeekBar sizeSeekBar;
    private DrawingView drawingView;
    private TextView clearText, undoText, redoText, zoomText, colorChooseText;

    private RecyclerView slideRecyclerView;
    /**
     * Set once the lecture has started. It decides whether back asks for confirmation, whether
     * onDestroy cancels the lesson request, and whether a lesson reload shows the start dialog or
     * only restarts the timer.
     */
    private boolean lessonStarted = false;
    private TextView slideIndexText;
    /**
     * Distinct slide indices shown since onCreate; its size divided by the slide count gives the
     * lectureRatio sent with each update.
     */
    private List<Integer> playedList;
    private ClazzItem clazzItem;
    private CourseItem courseItem;
    private String lessonId;
    /**
     * Server id of the running lecture, set by lectureStart and restored from saved state; every
     * update and play log carries it.
     */
    private String lessonLogId;
    /**
     * Id from playStart's reply for the current video play; playStop sends it back, and stopPlay
     * sends no stop while it is empty.
     */
    private String logDetailId;
    private ImageView playImage;
    private SlideLinearLayoutManager slideLayoutManager;
    private StandardGSYVideoPlayer videoPlayer;
    private FrameLayout videoPlayerLayout;
    /**
     * Index of the shown slide, restored across recreation so the first lesson_open reply reopens
     * the same slide.
     */
    private int currentSlide;

    private LinearLayout controlLayout;
    private LinearLayout slideLayout;

    private LinearLayout colorLayout;
    private MusicView musicView;
    private TextView toolBarTitleText;
    private ImageView fullScreenExitImage;
    private Toolbar toolbar;

    /**
     * Last coarse device rotation in degrees (0, 90, 180 or 270), written by the orientation
     * listener.
     */
    private int screenOrientation = 0;

    /**
     * When false, flings on the drawing surface are consumed without changing the slide; the free
     * brush sets it true, and the locked and marker brushes set it false.
     */
    private boolean movable = true;

    /**
     * Whether zoomInPlayer has hidden the toolbar and side panels. Back, the menu and the player's
     * button all check it, so each zoom method acts only from the opposite state.
     */
    private boolean fullScreen = false;

    /**
     * Absolute URL of the current slide's video, replaced only when a slide with a video is
     * selected, and read by startPlay.
     */
    private String videoUrl = null;

    private KalleTeacherLessonRequest lessonRequest;
    private TeacherLessonCallRecyclerViewAdapter callRecyclerViewAdapter;
    private TeacherSlidesRecyclerViewAdapter slideRecyclerViewAdapter;
    private TeacherLessonSlide lessonSlide;
    /**
     * Shared by both slide-out panels, so a toggle is ignored while either panel is still
     * animating; the animators' end listeners clear it.
     */
    private boolean isAnimating = false;
    private SwipeRefreshLayout refreshLayout;
    private ScrollView toolVScrollView;
    private HorizontalScrollView toolHScrollView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    //课程时间流逝
    int secondCount, minuteCount;
    /**
     * Both are null while no lecture timer runs; stopTimer resets them so onHttpSucceed can tell
     * that a restored lecture needs startTimer again.
     */
    private Timer lessonTimer;
    private TimerTask lessonTimerTask;

    /**
     * Package-private, like the two counters, because LectureTickTask writes both counters and
     * this text directly.
     */
    TextView timeCountText;
    private int callLayoutWidth;
    private int colorLayoutWidth;
    private int colorLayoutHeight;
    /**
     * System UI flags captured in onCreate with the light status bar added; zoomOutPlayer restores
     * them after the immersive full-screen flags.
     */
    private int visibilityFlag;
    private LocationHelper locationHelper;
    private static final boolean securityCheck = false;
    /**
     * True from requestLocation until a usable location arrives; onStop copies it into
     * resumeLocation so onStart can restart an interrupted request.
     */
    private boolean awaitingLocation = false;
    private boolean resumeLocation = false;
    /**
     * Kept as one instance so onStop can remove the pending delayed post with removeCallbacks.
     */
    private final Runnable locationRequestRunnable = this::startLocationRequest;

    /**
     * Held in a field because registering and unregistering with LocationHelper must use the same
     * listener instance.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            StringBuilder sb = new StringBuilder(256);
            sb.append("诊断结果: ");
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeOffLineLocationFail) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n");
                    sb.append(diagnosticMessage);
                }
            }
            ToastUtil.show(sb.toString());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null or TypeServerError drops this attempt and schedules a new one after the 1 s delay in
            // requestLocation. There is no retry count; it repeats until another type arrives or
            // onStop unregisters the listener.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                locationHelper.unregisterListener(this);
                locationHelper.stop();
                requestLocation();

                return;
            }
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                float spd = bdLocation.getSpeed();
                int sn = bdLocation.getSatelliteNumber();
                double altitude = bdLocation.getAltitude();
                int gpsAccuracyStatus = bdLocation.getGpsAccuracyStatus();
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                if (bdLocation.hasAltitude()) {
                    double altd = bdLocation.getAltitude();
                }
                int oper = bdLocation.getOperators();
            }

            // Every type other than the two rejected above reaches this point and counts as
            // success.
            locationSucceed(bdLocation);
        }
    };

    /**
     * Shrinks the view's height (vertical) or width from its current size to 0, then hides it and
     * releases the isAnimating lock. The layout parameter stays at 0 afterwards, which matches
     * animateOpen always growing from 0.
     */
    private void animateClose(final View view, boolean vertical) {
        int origHeight = vertical ? view.getHeight() : view.getWidth();

        ValueAnimator animator = createDropAnimator(view, origHeight, 0, vertical);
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
     * Makes the view visible first so the growing size can be seen, then animates its height or
     * width from 0 to targetHeight, for example from 0 to the callLayoutWidth recorded in
     * getViewMeasureHeight.
     */
    private void animateOpen(View view, int targetHeight, boolean vertical) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, targetHeight, vertical);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Int animator from start to end; on every frame it writes the value into the view's layout
     * params through setAnimatedSize. Callers attach their own end listeners and start it.
     */
    private ValueAnimator createDropAnimator(View view, int start, int end, boolean vertical) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> setAnimatedSize(view, vertical, animation));

        return animator;
    }

    /**
     * 寻找合适音频文件
     *
     * @param x          触摸点
     * @param y          触摸点
     * @param xRatio     屏幕比例
     * @param yRatio     屏幕比例
     * @return 返回-1，说明没找到合适的音频
     */
    private int findSuitableAudio(float x, float y, float xRatio, float yRatio) {
        // Scales each audio's slide-space box into view pixels and returns the first hit in list
        // order. Subtracting the 10 dp pad from the start and adding it back to the end widens the
        // box only to the left and top: left 100, width 50, ratio 2 and a 20 px pad give x from
        // 180 to 300.
        for (int i = 0; i < lessonSlide.getAudioList().size(); i++) {
            AudioInfo audioInfo = lessonSlide.getAudioList().get(i);
            double audioStartX = audioInfo.getLeft() * xRatio - ViewUtils.dp2px(10);
            double audioStartY = audioInfo.getTop() * yRatio - ViewUtils.dp2px(10);
            double audioEndX = audioStartX + audioInfo.getWidth() * xRatio + ViewUtils.dp2px(10);
            double audioEndY = audioStartY + audioInfo.getHeight() * yRatio + ViewUtils.dp2px(10);
            if (x >= audioStartX && x <= audioEndX && y >= audioStartY && y <= audioEndY) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the start body from the intent's class, course and lesson ids. The call runs on the
     * IO scheduler, and lectureStart observes the reply on the main thread.
     */
    private Observable<LessonLogResponseData> getLectureStartObservable() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("clazzId", clazzItem.getClazzId());
        body.put("courseId", courseItem.getCourseId());
        body.put("lessonId", lessonId);
        body.put("logFrom", CONST.LessonLogFrom.AndroidPhone.toString());

        return RetrofitGenerator.getApiSerVice().lectureStart(body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Duration counts whole minutes only. lectureRatio is an integer percentage of distinct slides
     * shown: 3 of 8 slides gives 300 / 8 = 37. Building it reads the loaded lesson's slide list.
     */
    private Observable<LessonLogResponseData> getLectureUpdateObservable() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("logId", lessonLogId);
        body.put("clazzId", clazzItem.getClazzId());
        body.put("courseId", courseItem.getCourseId());
        body.put("lessonId", lessonId);
        body.put("duration", minuteCount);
        body.put("lectureRatio", playedList.size() * 100 / lessonRequest.getLesson().getSlideList().size());
        body.put("logFrom", CONST.LessonLogFrom.AndroidPhone.toString());
        return RetrofitGenerator
                .getApiSerVice()
                .lectureUpdate(body)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Play-start log for the current slide; its reply supplies the logDetailId that the matching
     * stop must carry.
     */
    private Observable<LogDetailResponseData> getPlayStartObservable() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("logId", lessonLogId);
        body.put("clazzId", clazzItem.getClazzId());
        body.put("courseId", courseItem.getCourseId());
        body.put("lessonId", lessonId);
        body.put("slideId", lessonSlide.getSlideId());
        return RetrofitGenerator
                .getApiSerVice()
                .playStart(body)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Same identifiers as the start call plus detailId, which ties this stop to the play that
     * playStart logged.
     */
    private Observable<LogDetailResponseData> getPlayStopObservable() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("logId", lessonLogId);
        body.put("clazzId", clazzItem.getClazzId());
        body.put("courseId", courseItem.getCourseId());
        body.put("lessonId", lessonId);
        body.put("slideId", lessonSlide.getSlideId());
        body.put("detailId", logDetailId);

        return RetrofitGenerator
                .getApiSerVice()
                .playStop(body)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Records the sizes the two slide-out panels grow to, then hides both panels. It reads
     * laid-out widths and heights, so onWindowFocusChanged posts it to run after layout has sized
     * the panels.
     */
    private void getViewMeasureHeight() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        colorLayout.measure(widthSpec, heightSpec);
        callLayout.measure(widthSpec, heightSpec);
        colorLayoutWidth = (int) (colorLayout.getWidth() + 0.5);
        colorLayoutHeight = (int) (colorLayout.getHeight() + 0.5);
        callLayoutWidth = callLayout.getWidth();
        callLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
    }

    /**
     * The swatch starts in the brush settings' current color and then follows the picker; each
     * picked color is also written to the brush settings.
     */
    private void initColorPicker() {
        l9.c_2 settings = drawingView.getBrushSettings();
        colorChooseText.setBackgroundColor(settings.c);

        ColorPickerView colorPickerView = findViewById(R.id.color_picker);

        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {

            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                colorChooseText.setBackgroundColor(color);
                drawingView.getBrushSettings().b(color);

            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }

        });

    }

    /**
     * The player's own full-screen button is routed to zoomInPlayer and zoomOutPlayer. Full screen
     * here therefore means hiding this activity's toolbar and side panels around the embedded
     * player.
     */
    private void initVideoPlayer() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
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
     * Finds and wires the views. onCreate calls it after restoring saved state, so the slide
     * adapter first selects the restored currentSlide. controlLayout, the exit button and
     * videoPlayerLayout are looked up later, in onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeView() {
        toolBarTitleText = findViewById(R.id.toolbar_title);
        musicView = findViewById(R.id.lesson_music_play_view);
        musicView.setOnMusicStateListener(this);
        slideRecyclerViewAdapter = new TeacherSlidesRecyclerViewAdapter(this);
        slideRecyclerViewAdapter.setCurrentSelected(currentSlide);

        //课程呼叫适配器
        callRecyclerViewAdapter = new TeacherLessonCallRecyclerViewAdapter(this, lessonRequest);
        //左侧幻灯片列表
        slideLayoutManager = new SlideLinearLayoutManager(this);
        //横屏的时候是垂直的表现
        if (isScreenPortrait(this)) {
            slideLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            // Taken for every context because isScreenPortrait returns false, so the slide list is
            // always vertical.
            slideLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        //为下面内容定义一个刷新器 关联这两个布局空间
        refreshLayout = findViewById(R.id.refreshLayout);

        toolHScrollView = findViewById(R.id.tool_h_scroll_view);
        if (toolHScrollView != null) {
            // Each tool scroll view turns pull-to-refresh off while it is touched, so its drags
            // are not read as a refresh pull.
            toolHScrollView.setOnTouchListener(this::onToolHScrollTouch);
        }
        toolVScrollView = findViewById(R.id.tool_v_scroll_view);
        if (toolVScrollView != null) {
            toolVScrollView.setOnTouchListener(this::onToolVScrollTouch);
        }
        playImage = findViewById(R.id.play_image);
        playImage.setOnClickListener(this);
        //画板的关联回调监听
        drawingView = findViewById(R.id.drawing_view);
        drawingView.setUndoAndRedoEnable(true);
        //左侧幻灯片列表
        slideLayout = findViewById(R.id.lesson_slide_layout);
        slideRecyclerView = findViewById(R.id.slides_recycler_view);
        slideRecyclerView.setLayoutManager(slideLayoutManager);
        slideRecyclerView.setAdapter(slideRecyclerViewAdapter);
        slideIndexText = findViewById(R.id.slide_index_text);
        timeCountText = findViewById(R.id.lesson_teaching_time_text);

        callTitleText = findViewById(R.id.call_title_text);
        callTitleText.setOnClickListener(this);
        callRecyclerView = findViewById(R.id.call_recycler_view);
        callRecyclerView.setAdapter(callRecyclerViewAdapter);
        callRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh and launchHttpRequest both reach httpFetch through this listener, which
        // reloads the lesson.
        refreshListener = this::httpFetch;
        refreshLayout.setOnRefreshListener(refreshListener);
        //这里是 拦截触屏

        slideRecyclerView.addOnItemTouchListener(new SlideClickListener(this, slideRecyclerView));
        //滚动时禁用刷新

        slideRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Refresh is allowed only while the slide list is idle, so scrolling the list
                // cannot start a reload.
                refreshLayout.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 为画板指定 touch的监听器
        drawingView.setOnTouchListener(this::handleAudioTouch);

        //初始化
        undoText = findViewById(R.id.undo_text);
        redoText = findViewById(R.id.redo_text);
        clearText = findViewById(R.id.clear_text);
        zoomText = findViewById(R.id.zoom_text);
        // 为这些指定监听
        undoText.setOnClickListener(this);
        redoText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        zoomText.setOnClickListener(this);
        //这个就是横向 的画笔滑动
        sizeSeekBar = findViewById(R.id.sizeSeekBar);
        sizeSeekBar.setMax(100);

        sizeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is off while the bar is being dragged and comes back at
                // ACTION_UP; returning false lets the SeekBar handle the touch itself.
                refreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);
                return false;
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes progress / 100 to the brush settings, so 25 becomes 0.25.
                // setBrushSelected converts the other way with ×100, which keeps the bar and the
                // brush in step.
                drawingView.getBrushSettings().d(((float) progress) / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // setupBrushes reads and sets sizeSeekBar, so it must run after the bar has been found.
        setupBrushes();
        //这个地方 教学呼叫
        callLayout = findViewById(R.id.call_card_view);

        colorLayout = findViewById(R.id.color_picker_layout);
        colorChooseText = findViewById(R.id.color_choose_text);
        colorChooseText.setOnClickListener(this);
    }

    /**
     * Writes the animator's current int into the height or width and reassigns the params, which
     * requests a new layout on every frame.
     */
    private static void setAnimatedSize(View view, boolean vertical, ValueAnimator animator) {
        int newSize = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (vertical) {
            layoutParams.height = newSize;
        } else {
            layoutParams.width = newSize;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Any action other than ACTION_UP, including a cancel, leaves pull-to-refresh disabled until
     * the next ACTION_UP; returning false keeps normal scrolling.
     */
    boolean onToolHScrollTouch(View view, MotionEvent event) {
        refreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);
        return false;
    }

    /**
     * Same rule for the vertical tool column.
     */
    boolean onToolVScrollTouch(View view, MotionEvent event) {
        refreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);
        return false;
    }

    /**
     * Touch handler of the drawing surface. It feeds every event to the fling detector for slide
     * turns and, on ACTION_DOWN only, drives the slide's audio. It returns false so the drawing
     * view still handles the touch itself.
     */
    private boolean handleAudioTouch(View view, MotionEvent event) {
        refreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);

        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (lessonSlide != null && lessonSlide.getAudioList().size() > 0) {
                // With a single audio the whole slide acts as its button: a touch during playback
                // only stops it; otherwise stopPlay also closes any video before that audio plays.
                if (lessonSlide.getAudioList().size() == 1) {
                    if (musicView.playing) {
                        stopPlay();
                    } else {
                        stopPlay();
                        String audioUrl = CONST.SERVER + lessonSlide.getAudioList().get(0).getUrl();
                        musicView.setVisibility(View.VISIBLE);
                        musicView.play(audioUrl);
                    }
                } else {
                    // These ratios convert slide coordinates to view pixels: a 1200 px wide view
                    // over a 600-unit-wide slide gives 2.
                    float bitmapScaleWidthPixel = (float) drawingView.getWidth() / lessonSlide.getSlideWidth();
                    float bitmapScaleHeightPixel = (float) drawingView.getHeight() / lessonSlide.getSlideHeight();

                    stopPlay();

                    // A touch outside every audio box stops playback and hides the music view.
                    int audioIndex = findSuitableAudio(event.getX(), event.getY(), bitmapScaleWidthPixel, bitmapScaleHeightPixel);
                    if (audioIndex >= 0) {
                        String audioUrl = CONST.SERVER + lessonSlide.getAudioList().get(audioIndex).getUrl();
                        musicView.setVisibility(View.VISIBLE);
                        musicView.play(audioUrl);
                    } else {
                        musicView.stop();
                        musicView.setVisibility(View.GONE);
                    }
                }
            }
        }

        return false;
    }

    private void dismissAndFinishOnLocation(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Sends the final lecture update only when the lesson has loaded. It then calls the base
     * onBackPressed directly, which skips this class's override so the confirmation dialog does
     * not reopen.
     */
    private void confirmLectureEnd(DialogInterface dialogInterface, int i) {
        if (lessonRequest.getLesson() != null) {
            lectureUpdate();
        }
        dialogInterface.dismiss();
        super.onBackPressed();
    }

    private void dismissAndFinish(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    private void dismissAndFinishOnEmpty(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Positive button of the start dialog. The lecture counts as started only when lectureStart's
     * reply carries a log.
     */
    void startLectureOnConfirm(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        lectureStart();
    }

    private void finishOnCancel(DialogInterface dialogInterface, int i) {
        finish();
    }

    /**
     * Runs from the delayed post in requestLocation. locationSucceed, a failed result or onStop
     * later removes the listener registered here.
     */
    private void startLocationRequest() {
        locationHelper.registerListener(locationListener);
        LocationHelper.setLocationOption(LocationHelper.getDefaultLocationClientOption());
        locationHelper.start();
    }

    /**
     * The checked-change callback also fires for the button being unchecked, so each handler acts
     * only when isChecked is true. Free drawing leaves slide flinging on.
     */
    private void onFreeBrushChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            movable = true;
            setBrushSelected(0);
        }
    }

    /**
     * Here, and for the marker, flings no longer change the slide.
     */
    private void onLockedBrushChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            movable = false;
            setBrushSelected(2);
        }
    }

    private void onMarkerBrushChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            movable = false;
            setBrushSelected(5);
        }
    }

    /**
     * Shows the spinner, then calls the refresh listener by hand 100 ms later, because
     * setRefreshing(true) does not itself notify the listener.
     */
    private void launchHttpRequest() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        getWindow().getDecorView().postDelayed(() -> refreshListener.onRefresh(), 100);
    }

    /**
     * Loads the slide capture as a bitmap with 5 px rounded corners and sets it as the drawing
     * surface's background. The spinner stays on from load start until the bitmap arrives or the
     * load fails.
     */
    private void loadSlideImage(String url) {
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(5));
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(options)
                .error(R.drawable.not_load)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        refreshLayout.setRefreshing(false);
                        drawingView.setBackgroundImage(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        refreshLayout.setRefreshing(true);
                    }

                });
    }

    /**
     * Only the arrival of a usable location matters: its contents are not read, and the lesson
     * fetch starts once the listener is detached.
     */
    private void locationSucceed(BDLocation bdLocation) {
        awaitingLocation = false;
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        launchHttpRequest();
    }

    /**
     * Each call posts the same runnable with a 1 s delay, so the failure path in onReceiveLocation
     * retries at most once per second.
     */
    private void requestLocation() {
        awaitingLocation = true;
        ToastUtil.show("系统正在获取您的上课位置，请稍候...");
        getWindow().getDecorView().postDelayed(locationRequestRunnable, 1000);
    }

    /**
     * Receives brush type 0, 2 or 5 from the radio buttons, then sets the bar to the selected
     * brush's size ×100, so a size of 0.4 shows as 40.
     */
    private void setBrushSelected(int type) {
        l9.c_2 settings = drawingView.getBrushSettings();
        settings.c(type);
        // 读取所选画笔的大小，没有画笔时为0
        int selectedBrush = settings.b;
        int size = (int) ((settings.a.a(selectedBrush) == null ? 0.0F : settings.a.a(selectedBrush).b) * 100);
        sizeSeekBar.setProgress(size);
    }

    /**
     * Always stops audio and video first, so the stop log carries the previous slide's id before
     * lessonSlide changes. The counter shows index + 1, so index 0 of 12 reads 1 of 12. An
     * out-of-range index updates that text but keeps the previous slide.
     */
    private void setCurrentSlide(int index) {
        stopPlay();
        if (lessonRequest.getLesson().getSlideList().isEmpty()) {
            slideIndexText.setVisibility(View.GONE);
        } else {
            slideIndexText.setVisibility(View.VISIBLE);
            slideIndexText.setText(getString(R.string.teacher_lesson_lecture_index, index + 1, lessonRequest.getLesson().getSlideList().size()));
        }

        if (index >= 0 && index < lessonRequest.getLesson().getSlideList().size()) {
            // Each index is recorded once, so revisiting a slide does not raise the lecture ratio.
            if (!playedList.contains(index)) {
                playedList.add(index);
            }
            currentSlide = index;
            lessonSlide = lessonRequest.getLesson().getSlideList().get(index);
            slideRecyclerViewAdapter.setCurrentSelected(index);
            //加载图片
            String imageUrl = CONST.SERVER + FileUtil.changeFileExtension(lessonSlide.getCapture(), ".webp");
            loadSlideImage(imageUrl);

            // The play button is hidden here and shown again only for slides with a video. This
            // must come after stopPlay, which makes the button visible when a video was playing.
            playImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(lessonSlide.getVideoUrl())) {
                videoUrl = CONST.SERVER + lessonSlide.getVideoUrl();

                playImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selects brush 0 before attaching the radio listeners, so this first selection leaves movable
     * at the true set in onCreate.
     */
    private void setupBrushes() {
        setBrushSelected(0);
        TeacherLessonLectureActivity activity = this;
        ((RadioButton) findViewById(R.id.free_brush)).setOnCheckedChangeListener((button, isChecked) -> activity.onFreeBrushChecked(button, isChecked));
        ((RadioButton) findViewById(R.id.lock_brush)).setOnCheckedChangeListener((button, isChecked) -> activity.onLockedBrushChecked(button, isChecked));
        ((RadioButton) findViewById(R.id.marker_brush)).setOnCheckedChangeListener((button, isChecked) -> activity.onMarkerBrushChecked(button, isChecked));
    }

    /**
     * Sorts the sensor angle into 0, 90, 180 or 270 and stores it in screenOrientation: 100 gives
     * 90, 200 gives 180, and 45 or less, above 315, or negative (unknown) gives 0.
     */
    private void startOrientationChangeListener() {
        new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                int newOrientation = 0;
                if (rotation < 0 || rotation > 45) {
                    if (rotation <= 315) {
                        if (rotation > 45 && rotation <= 135) {
                            newOrientation = 90;
                        } else if (rotation > 135 && rotation <= 225) {
                            newOrientation = 180;
                        } else if (rotation > 225 && rotation <= 315) {
                            newOrientation = 270;
                        }
                    }
                }

                if (newOrientation == screenOrientation) {
                    return;
                }

                screenOrientation = newOrientation;
            }
        }.enable();
    }

    /**
     * Configures the embedded player for videoUrl and the auto-complete callback. Then, only when
     * the lesson is loaded, it sets videoPlaying and logs the play start before playback begins.
     */
    private void startPlay() {
        if (lessonSlide == null) {
            return;
        }
        ba.a_2 gsyVideoOption = new ba.a_2();
        gsyVideoOption.setIsTouchWiget(true)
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
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // At the end of the video the player is closed, the stop is logged and any
                        // full-screen layout is restored.
                        stopPlay();
                        zoomOutPlayer();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .build(videoPlayer);
        if (lessonRequest.getLesson() != null) {
            videoPlaying = true;
            playStart();
            videoPlayer.setUp(videoUrl, true, lessonRequest.getLesson().getLessonName());
            videoPlayer.startPlayLogic();
        }
    }

    //消耗的一些时间流逝
    private void startTimer() {
        // The first tick runs immediately, then one runs every 1000 ms on the Timer's thread.
        // Callers reset the counters, not this method, so a restored lecture keeps its saved time.
        lessonTimer = new Timer();
        lessonTimerTask = new LectureTickTask(this);
        lessonTimer.schedule(lessonTimerTask, 0, 1000);
    }

    /**
     * Audio always stops. The video part runs only while videoPlaying is set: it restores the
     * drawing surface and play button, and logs the stop only once playStart's detail id has
     * arrived.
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

        if (lessonRequest.getLesson() != null && !TextUtils.isEmpty(logDetailId)) {
            playStop();
        }
        playback.PlaybackState.releaseAll();
        videoPlaying = false;
    }

    /**
     * Cancels both objects, allowing either to be null, and clears the fields so a later
     * startTimer creates fresh ones; a cancelled java.util.Timer cannot be scheduled again.
     */
    private void stopTimer() {
        if (lessonTimer != null) {
            lessonTimer.cancel();
        }
        if (lessonTimerTask != null) {
            lessonTimerTask.cancel();
        }
        lessonTimer = null;
        lessonTimerTask = null;
    }

    /**
     * Ignored while any panel is animating. isScreenPortrait returns false, so the picker slides
     * in horizontally to colorLayoutWidth.
     */
    private void toggleColorPicker() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        if (colorLayout.getVisibility() == View.GONE) {
            if (isScreenPortrait(this)) {
                animateOpen(colorLayout, colorLayoutHeight, true);
            } else {
                animateOpen(colorLayout, colorLayoutWidth, false);
            }
        } else {
            animateClose(colorLayout, isScreenPortrait(this));
        }
    }

    /**
     * 显示或隐藏右侧列表
     */
    private void toggleLessonCall() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // Opening only animates. Closing also sends lessonRequest.call with the class, course,
        // edition and lesson ids once the lesson is loaded. Starting the lecture opens this panel.
        if (callLayout.getVisibility() == View.GONE) {
            animateOpen(callLayout, callLayoutWidth, false);
        } else {
            animateClose(callLayout, false);
            if (lessonRequest.getLesson() != null) {
                lessonRequest.call(clazzItem.getClazzId(), courseItem.getCourseId(), courseItem.getEdition().getEditionId(), lessonRequest.getLesson().getLessonId());
            }
        }
    }

    private void togglePlayerFullScreen() {
        if (isScreenPortrait(this)) {
            return;
        }

        if (!fullScreen) {
            zoomInPlayer();
        } else {
            zoomOutPlayer();
        }
    }

    /**
     * Enters immersive mode, then slides the toolbar up, the slide list left and the tool column
     * right, 500 ms each. Each view is hidden when its animation ends, and the toolbar's end
     * listener also reveals controlLayout.
     */
    private void zoomInPlayer() {
        if (isScreenPortrait(this)) {
            return;
        }

        if (fullScreen) {
            return;
        }
        fullScreen = true;
        // With the sticky immersive flag, the system bars stay hidden and edge swipes only show
        // them for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        YoYo.AnimationComposer animator = YoYo.with(Techniques.SlideOutUp);
        animator.duration(500L);
        animator.withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                toolbar.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.playOn(toolbar);

        YoYo.AnimationComposer animator1 = YoYo.with(Techniques.SlideOutLeft);
        animator1.duration(500L);
        animator1.withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                slideLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator1.playOn(slideLayout);

        YoYo.AnimationComposer animator2 = YoYo.with(Techniques.SlideOutRight);
        animator2.duration(500L);
        animator2.withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                toolVScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator2.playOn(toolVScrollView);
    }

    /**
     * Restores the saved UI flags and makes every hidden view visible at once, so the slide-in
     * animations play on visible views. controlLayout is hidden before the toolbar returns.
     */
    private void zoomOutPlayer() {
        if (isScreenPortrait(this)) {
            return;
        }

        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        getWindow().getDecorView().setSystemUiVisibility(visibilityFlag);
        controlLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        slideLayout.setVisibility(View.VISIBLE);
        toolVScrollView.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer animator = YoYo.with(Techniques.SlideInDown);
        animator.duration(500L);
        animator.playOn(toolbar);

        YoYo.AnimationComposer animator1 = YoYo.with(Techniques.SlideInLeft);
        animator1.duration(500L);
        animator1.playOn(slideLayout);

        YoYo.AnimationComposer animator2 = YoYo.with(Techniques.SlideInRight);
        animator2.duration(500L);
        animator2.playOn(toolVScrollView);
    }

    /**
     * Back first leaves full screen. Before the lecture starts it cancels the lesson request and
     * leaves; after that it asks for confirmation, and the yes path goes through
     * confirmLectureEnd.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            zoomOutPlayer();
            return;
        }

        if (!lessonStarted) {
            lessonRequest.cancel();
            super.onBackPressed();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您要结束上课了吗？")
                .setIcon(R.drawable.ic_information_outline)
                .setMessage("您的下课时间将被记录")
                .setPositiveButton("是的", (dialogInterface, i) -> confirmLectureEnd(dialogInterface, i));

        // A null listener only dismisses the dialog, so the lecture keeps running.
        builder.setNegativeButton("不，我点错了", null);
        builder.show();
    }

    /**
     * Dispatches clicks by view id from the toolbar, the side tools, the play button and the
     * full-screen exit.
     */
    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.call_title_text) {
            toggleLessonCall();
        } else if (clickId == R.id.toolbar_center_text) {
            onBackPressed();
        }
        /*
         * 右侧控制器的按钮继续操作
         */
        else if (clickId == R.id.color_choose_text) {
            toggleColorPicker();
        } else if (clickId == R.id.undo_text) {
            // These guards throw rather than ignore the click. initializeView calls
            // setUndoAndRedoEnable(true), as the message requires, before the buttons get
            // listeners.
            if (drawingView.k == null) {
                throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
            }
            // 从撤销记录取出一步，其反向步骤放入重做记录
            if (drawingView.k.b.size() != 0 && !drawingView.l.j) {
                k9.b_2 step = drawingView.k.c(drawingView.k.b);
                k9.b_2 reverseStep = drawingView.b(step);
                drawingView.k.b(drawingView.k.c, reverseStep);
                drawingView.d(step);
            }
        } else if (clickId == R.id.redo_text) {
            if (drawingView.k == null) {
                throw new IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
            }
            // 从重做记录取出一步，其反向步骤放入撤销记录
            if (drawingView.k.c.size() != 0 && !drawingView.l.j) {
                k9.b_2 step = drawingView.k.c(drawingView.k.c);
                k9.b_2 reverseStep = drawingView.b(step);
                drawingView.k.b(drawingView.k.b, reverseStep);
                drawingView.d(step);
            }
        } else if (clickId == R.id.clear_text) {
            // drawingView.o is set to true after clearing, so a second Clear in a row skips both
            // the snapshot and the clear; the undo and redo buttons are updated either way.
            if (!drawingView.o) {
                // 清空前保存当前画面，以便撤销
                Rect rect = new Rect(0, 0, drawingView.b.getWidth(), drawingView.b.getHeight());
                if (drawingView.k != null) {
                    k9.b_2 step = new k9.b_2(Bitmap.createBitmap(drawingView.b), rect);
                    drawingView.k.a(step);
                }
                drawingView.a.drawColor(0, PorterDuff.Mode.CLEAR);
                drawingView.invalidate();
                drawingView.o = true;
            }
            undoText.setEnabled(true);
            redoText.setEnabled(false);
        } else if (clickId == R.id.zoom_text) {
            if (drawingView.e) {
                drawingView.e = false;
                zoomText.setText("启用缩放");
            } else {
                if (!drawingView.l.j) {
                    drawingView.e = true;
                }
                zoomText.setText("禁用缩放");
            }
        } else if (clickId == R.id.play_image) {
            // The drawing surface and play button make room for the player layout; stopPlay
            // reverses these three visibility changes.
            drawingView.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            videoPlayerLayout.setVisibility(View.VISIBLE);
            startPlay();
        }
        /*
         * 退出全屏 时候的点击事件
         */
        else if (clickId == R.id.full_screen_exit) {
            zoomOutPlayer();
        }
    }

    /**
     * Order matters: extras and saved state are read before initializeView so the adapter selects
     * the restored slide, and location is requested last because its result leads to the lesson
     * fetch. The lesson itself is not saved; every creation fetches it again after a new location
     * result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_lesson_lecture);

        toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);

        //这个flag和点击全屏有关 全屏是另一个toolbar 这个toolbar在 点击全屏后弹出来
        View view = getWindow().getDecorView();
        // Saved with the light status bar added so zoomOutPlayer can restore exactly this state.
        visibilityFlag = view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(visibilityFlag);
        // A new list on each creation, so after recreation the lecture ratio counts only slides
        // shown since then.
        playedList = new ArrayList<>();
        //获取班级信息(班级 课程 课name)
        clazzItem = getIntent().getParcelableExtra("clazz");
        courseItem = getIntent().getParcelableExtra("course");
        lessonId = getIntent().getStringExtra("lessonId");

        movable = true;
        fullScreen = false;

        // The request reports lesson loading and lecture start through this activity's
        // onHttpSucceed and onHttpFailed.
        lessonRequest = new KalleTeacherLessonRequest(this);
        lessonRequest.setResponseListener(this);

        //手势识别器的实现 灵活   控制界面支持单手持拿 因此可以允许一个手持拿一个手操作界面（这里实现的是上下滑动）
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here does not block onFling, because handleAudioTouch passes
                // every event straight to the detector.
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
                return false;
            }

            @Override
            //长按会触发这个
            public void onLongPress(MotionEvent e) {

            }

            @Override
            //滑动 触发这个事件
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that arrive before the lesson loads are not consumed.
                if (lessonRequest.getLesson() == null) {
                    return false;
                }
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {  //Y方向上 如果Y做标小于第一次  那就是上移
                    // With movable false the fling is still consumed, but the slide stays.
                    if (movable) {
                        int slide = slideRecyclerViewAdapter.getCurrentSelected();
                        slide += 1;
                        // Stops at the last slide: with 10 slides, a fling on index 9 does
                        // nothing.
                        if (slide < lessonRequest.getLesson().getSlideList().size()) {
                            slideLayoutManager.scrollToPositionWithOffset(slide, 0);
                            setCurrentSlide(slide);
                        }
                    }
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) { //Y方向上 如果Y做标大于第一次  那就是下移
                    if (movable) {
                        int slide = slideRecyclerViewAdapter.getCurrentSelected();
                        // Stops at the first slide.
                        if (slide > 0) {
                            --slide;
                            slideLayoutManager.scrollToPositionWithOffset(slide, 0);
                            setCurrentSlide(slide);
                        }
                    }
                    return true;
                } else if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    // A leftward fling of more than 50 px is consumed without any action.
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    return true;
                }
                return false;
            }


        });

        // Only these values survive recreation. The class, course and lesson id are read
        // from the intent again.
        if (savedInstanceState != null) {
            lessonStarted = savedInstanceState.getBoolean("lessonStarted");
            currentSlide = savedInstanceState.getInt("slide_index");
            lessonLogId = savedInstanceState.getString("logId");
            secondCount = savedInstanceState.getInt("secondCount");
            minuteCount = savedInstanceState.getInt("minuteCount");
        }

        initializeView();
        initColorPicker();
        initVideoPlayer();
        controlLayout = findViewById(R.id.control_layout);
        fullScreenExitImage = findViewById(R.id.full_screen_exit);
        fullScreenExitImage.setOnClickListener(this);
        videoPlayerLayout = findViewById(R.id.video_player_layout);


        // Obtained before requestLocation because the delayed runnable and onStop both use it.
        locationHelper = LocationHelper.getInstance(getApplicationContext());
        requestLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lesson_lecture_toolbar, menu);
        return true;
    }

    /**
     * The timer is cancelled first, so no further tick is scheduled against views that are being
     * torn down.
     */
    @Override
    public void onDestroy() {
        stopTimer();
        if (!lessonStarted) {
            lessonRequest.cancel();
        }
        videoPlayer.release();
        playback.PlaybackState.releaseAll();
        super.onDestroy();
    }

    @Override
    public void onHeadsetPullOut() {

    }

    @Override
    public void onHttpFailed(int requestType, long param) {

    }

    /**
     * A failed lecture start or lesson load clears the spinner here.
     */
    @Override
    public void onHttpFailed(int requestType) {
        if (requestType == CONST.HttpRequestType.lesson_start_lecture.ordinal()
                || requestType == CONST.HttpRequestType.lesson_open.ordinal()) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String response) {

    }

    /**
     * lesson_open fills the slide list only on the first reply, so a pull-to-refresh just redraws
     * the adapters. The current slide is then reopened and followed by either the start dialog or,
     * after recreation, the timer. lesson_start_lecture starts the lecture the same way as
     * lectureStart's success.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHttpSucceed(int requestType) {
        if (requestType == CONST.HttpRequestType.lesson_open.ordinal()) {
            toolBarTitleText.setText(lessonRequest.getLesson().getLessonName());
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (slideRecyclerViewAdapter.getSlideList() == null) {
                slideRecyclerViewAdapter.setSlideList(lessonRequest.getLesson().getSlideList());
            }
            slideRecyclerViewAdapter.notifyDataSetChanged();
            callRecyclerViewAdapter.notifyDataSetChanged();
            TeacherLessonLectureActivity activity = this;
            // With no slides, the dialog's only button closes the activity.
            if (lessonRequest.getLesson().getSlideList().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示")
                        .setIcon(R.drawable.ic_information_center)
                        .setMessage("课程准备中，预计上线时间为: " + lessonRequest.getLesson().getAvailableTime())
                        .setPositiveButton("确定", (dialogInterface, i) -> activity.dismissAndFinishOnEmpty(dialogInterface, i));
                builder.show();
            } else {
                setCurrentSlide(currentSlide);
                // Every lesson_open reply before the lecture starts shows this dialog again,
                // including replies to a pull-to-refresh.
                if (!lessonStarted) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("您要开始上课了吗？")
                            .setIcon(R.drawable.ic_information_outline)
                            .setMessage("您的上课时间将被记录.")
                            .setPositiveButton("是的", (dialogInterface, i) -> activity.startLectureOnConfirm(dialogInterface, i));
                    builder.setNegativeButton("不，我点错了", (dialogInterface, i) -> activity.finishOnCancel(dialogInterface, i));
                    builder.show();
                } else if (lessonTimer == null) {
                    // After recreation the started lecture's timer resumes once its lesson is back.
                    startTimer();
                }
            }
        } else if (requestType == CONST.HttpRequestType.lesson_start_lecture.ordinal()) {
            // Resets the clock before starting the timer, then marks the lecture started and opens
            // the call panel.
            secondCount = 0;
            minuteCount = 0;
            startTimer();
            lessonStarted = true;
            toggleLessonCall();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    /**
     * Full screen is offered only while a video plays; the call-panel item acts the same as
     * tapping the call title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int toolbarChildId = item.getItemId();
        if (toolbarChildId == R.id.lesson_call_layout) {
            toggleLessonCall();
        } else if (toolbarChildId == R.id.full_screen_enter) {
            if (!videoPlaying) {
                ToastUtil.show("仅在视频播放时支持全屏");
                return super.onOptionsItemSelected(item);
            }
            zoomInPlayer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMusicInfo(int what, int extra) {

    }

    /**
     * Hides the music view once audio finishes.
     */
    @Override
    public void onMusicPlayComplete() {
        musicView.setVisibility(View.GONE);
    }

    @Override
    public void onMusicPrepared(int what) {

    }

    @Override
    public void onPlayError(int what, int extra) {

    }

    @Override
    public void onPlayProgressUpdate(int total, int progress) {

    }

    @Override
    public void onPlaySeekComplete() {

    }

    /**
     * Audio is stopped and hidden rather than paused; the video is only paused, and onResume
     * resumes it.
     */
    @Override
    public void onPause() {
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

    /**
     * The keys must match the reads in onCreate. logDetailId, playedList and videoPlaying are not
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("lessonStarted", lessonStarted);
        outState.putInt("slide_index", currentSlide);
        outState.putString("logId", lessonLogId);
        outState.putInt("secondCount", secondCount);
        outState.putInt("minuteCount", minuteCount);
    }

    /**
     * Restarts a location request that onStop interrupted, with a new 1 s delay.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (resumeLocation) {
            resumeLocation = false;
            requestLocation();
        }
    }

    /**
     * Cancels the delayed location start and detaches the listener, remembering whether a location
     * was still awaited. A video that is still playing has its stop logged here when the lesson is
     * loaded.
     */
    @Override
    public void onStop() {
        musicView.release();
        getWindow().getDecorView().removeCallbacks(locationRequestRunnable);
        resumeLocation = awaitingLocation;
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        super.onStop();

        if (videoPlayer.isInPlayingState()) {
            if (lessonRequest.getLesson() != null) {
                playStop();
            }
        }

    }

    /**
     * Panel sizes are taken once the window has focus and layout has run. This repeats on later
     * focus gains while either stored width is still 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if ((callLayoutWidth == 0 || colorLayoutWidth == 0) && hasFocus) {
            getWindow().getDecorView().post(this::getViewMeasureHeight);
        }
    }

    /**
     * Reloads the lesson with the intent's ids; the result comes back through the response
     * listener set in onCreate.
     */
    private void httpFetch() {
        lessonRequest.open(clazzItem.getClazzId(), courseItem.getCourseId(), lessonId);
    }

    /**
     * Returns false for any context, so every portrait branch in this class is skipped.
     */
    public static boolean isScreenPortrait(Context context) {
        return false;
    }

    /**
     * Asks the server to open a lecture log. Only a reply that carries a log stores lessonLogId,
     * passes it to lessonRequest and starts the clock. The spinner is cleared when the call
     * finishes, whatever the outcome.
     */
    private void lectureStart() {
        getLectureStartObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<LessonLogResponseData>() {
            @Override
            public void onFinish() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                super.onFinish();
            }

            @Override
            public void onSuccess(LessonLogResponseData data) {
                if (data.getLessonLog() != null) {
                    lessonLogId = data.getLessonLog().getLogId();
                    lessonRequest.setLessonLogId(lessonLogId);
                    secondCount = 0;
                    minuteCount = 0;
                    lessonStarted = true;
                    startTimer();
                    toggleLessonCall();
                }
            }
        });
    }

    /**
     * Called by LectureTickTask on each full minute and by confirmLectureEnd; the reply is not
     * used.
     */
    final void lectureUpdate() {
        getLectureUpdateObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<LessonLogResponseData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(LessonLogResponseData data) {
            }
        });
    }

    /**
     * Stores the detail id when the reply has one; until then stopPlay sends no stop.
     */
    private void playStart() {
        getPlayStartObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<LogDetailResponseData>() {
            @Override
            public void onSuccess(LogDetailResponseData data) {
                if (data.getLogDetail() != null) {
                    logDetailId = data.getLogDetail().getDetailId();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fire-and-forget stop log whose body is built at once from the current lessonSlide and
     * logDetailId.
     */
    private void playStop() {
        getPlayStopObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<LogDetailResponseData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(LogDetailResponseData data) {
            }
        });
    }

    /**
     * 幻灯片列表点击监听
     */
    public static class SlideClickListener extends RecyclerViewItemClickListener {
        /**
         * Held weakly, so the RecyclerView's listener does not keep the activity reachable.
         */
        private WeakReference<TeacherLessonLectureActivity> activityWeakReference;

        public SlideClickListener(TeacherLessonLectureActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position, int y) {
            // Uses the holder's absolute adapter position rather than the position argument, and
            // goes through setCurrentSlide just as a fling does.
            activityWeakReference.get().setCurrentSlide(holder.getAbsoluteAdapterPosition());
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder holder, int position, int y) {

        }
    }
}
