/*
 * Runs the lesson preparation screen: a horizontal strip of slides, a drawing surface, a per-slide
 * note box and an inline video player. Creation posts a delayed refresh that calls openLesson; a
 * lesson_load success shows slide 0 and asks the server to start preparing, and a
 * lesson_start_prepare success sets prepareStarted, which later decides whether leaving cancels
 * the request or closes preparation. Tapping the strip or flinging across the drawing both end in
 * showSlide, which sets currentSlide for the note, snapshot and play actions. Player start, pause
 * and release are split across the lifecycle methods and the playback-state callback.
 */
package com.fenrarex.musicroom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.g.a.a.a1.d_2;
import c.g.a.a.f1.k;
import c.g.a.a.i1.e0;
import c.g.a.a.k0;
import c.g.a.a.o;
import c.g.a.a.w;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenrarex.musicroom.base.BaseActivity;
import com.fenrarex.musicroom.media.MediaHelper;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Course;
import com.fenrarex.musicroom.model.Lesson;
import com.fenrarex.musicroom.model.LessonSlide;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleLessonRequest;
import com.fenrarex.musicroom.recycler.adapter.lesson.SlideAdapter;
import com.fenrarex.musicroom.recycler.adapter.lesson.SlideLinearLayoutManager;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.raed.drawingview.DrawingView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonPrepareActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener, k0, PlayerControlView.d_2, MediaHelper.PlayerListener {

    /**
     * Builds the message shown for a player error. It starts from a generic string and replaces it
     * only when the error's a_5 is 1 and its cause is a c.g.a.a.a1.b_2.a_2; then one of four other
     * strings is chosen from that cause's fields. The pair's first value is always 0.
     */
    public static class PlaybackErrorMessageProvider implements c.g.a.a.i1.k<w> {

        /**
         * A weak reference, so this provider does not itself keep the activity reachable.
         */
        public WeakReference<LessonPrepareActivity> activityRef;

        public PlaybackErrorMessageProvider(LessonPrepareActivity activity) {
            activityRef = new WeakReference<LessonPrepareActivity>(activity);
        }

        @Override
        public Pair<Integer, String> a(w e) {
            String errorString = activityRef.get().getString(2131820648);
            if (e.a_5 == 1) {
                Exception cause = e.a();
                if (cause instanceof c.g.a.a.a1.b_2.a_2) {
                    c.g.a.a.a1.b_2.a_2 decoderInitializationException = (c.g.a.a.a1.b_2.a_2) cause;
                    // A non-null c_4 is formatted into its own message; otherwise the choice falls
                    // to the cause's type, then to the flag b, and both of those messages are
                    // formatted with a.
                    if (decoderInitializationException.c_4 == null) {
                        if (decoderInitializationException.getCause() instanceof d_2.c_2) {
                            errorString = activityRef.get().getString(2131820653);
                        } else if (decoderInitializationException.b) {
                            errorString = activityRef.get().getString(2131820652, decoderInitializationException.a);
                        } else {
                            errorString = activityRef.get().getString(2131820651, decoderInitializationException.a);
                        }
                    } else {
                        errorString = activityRef.get().getString(2131820650, decoderInitializationException.c_4);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

    /**
     * Forwards taps on a slide thumbnail to showSlide through jumpToSlide; long presses are
     * ignored.
     */
    public static class SlideTouchListener extends RecyclerViewItemClickListener {

        public WeakReference<LessonPrepareActivity> activityRef;

        public SlideTouchListener(LessonPrepareActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityRef = new WeakReference<LessonPrepareActivity>(activity);
        }

        @Override
        public void onItemClick(RecyclerView.d0 view, int adapterPos, int position) {
            LessonPrepareActivity activity = activityRef.get();
            // The slide index comes from the holder's e(), not from the adapterPos or position
            // arguments.
            jumpToSlide(activity, view.e());
        }

        @Override
        public void onItemLongClick(RecyclerView.d0 view, int adapterPos, int position) {

        }
    }

    public FrameLayout topLayout;
    public LinearLayout contentLayout;
    public KeyboardSenseView keyboardSenseView;
    public EditText noteEditText;
    public ImageButton noteSendButton;
    public TextView titleView;
    public SlideLinearLayoutManager slideLayoutManager;
    public SlideAdapter slideAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SwipeRefreshLayout.h refreshListener;
    public DrawingView drawingView;
    public GestureDetector gestureDetector;
    /**
     * Gates fling navigation; when false, horizontal flings are still consumed but change no
     * slide.
     */
    public boolean swipeEnabled = true;
    /**
     * Null until showSlide first runs, which needs a loaded lesson with at least one slide.
     */
    public LessonSlide currentSlide;
    /**
     * Full server URL of the last shown slide that had a video; buildPlayIntent reads it.
     */
    public String videoUrl = null;

    public MediaHelper mediaHelper;
    public FrameLayout playerContainer;
    public PlayerView playerView;
    public ImageView backButton;
    public int delayMs = 400;
    public ImageView playButton;

    public KalleLessonRequest lessonRequest;
    public Course course;
    public Lesson lesson;
    /**
     * Set only after the server confirms lesson_start_prepare; back and destroy read it to choose
     * between cancelling and closing preparation.
     */
    public boolean prepareStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lesson_prepare2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert));
        a(toolbar);

        // 使状态栏文字变成深色
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        course = getIntent().getParcelableExtra("course");
        lesson = getIntent().getParcelableExtra("lesson");

        // The adapter below is built from this request's slide list before anything loads;
        // onHttpSucceed later refreshes it and reads the same list.
        lessonRequest = new KalleLessonRequest(this, lesson);
        lessonRequest.setResponseListener(this);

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
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A horizontal travel of more than 50 px picks a slide. For example, a fling from
                // x=300 to x=180 (120 px leftward) moves to selectedIndex + 1, if that index
                // exists, and scrolls the strip there first.
                if (e1.getX() - e2.getX() > 50) {
                    if (swipeEnabled) {
                        int nextIndex = slideAdapter.selectedIndex + 1;
                        if (nextIndex < lessonRequest.getLesson().getSlideList().size()) {
                            slideLayoutManager.d(nextIndex, 0);
                            showSlide(nextIndex);
                        }
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > 50) {
                    if (swipeEnabled) {
                        // The previous slide is selectedIndex - 1, so a rightward fling on slide 0
                        // does nothing.
                        int prevIndex = slideAdapter.selectedIndex;
                        if (prevIndex > 0) {
                            prevIndex -= 1;
                            slideLayoutManager.d(prevIndex, 0);
                            showSlide(prevIndex);
                        }
                    }
                    return true;
                } else if (e1.getY() - e2.getY() > 50) {
                    return true;
                } else if (e2.getY() - e1.getY() > 50) {
                    return true;
                }
                return false;
            }
        });

        keyboardSenseView = findViewById(2131296622);
        contentLayout = findViewById(2131296437);
        topLayout = findViewById(R.id.topLayout);
        noteSendButton = findViewById(2131296866);
        // Starts disabled; the text watcher below enables it only while the note box holds text.
        noteSendButton.setEnabled(false);
        noteSendButton.setOnClickListener(this);

        keyboardSenseView.setKeyboardListener(new LessonPrepareKeyboardListener(this));

        noteEditText = findViewById(R.id.noteEditText);
        noteEditText.setHint("");

        noteEditText.setOnClickListener(v->{
            contentLayout.setVisibility(View.VISIBLE);
            measureContent();
        });

        // editText内容改变监听
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if(arg0.length() > 0){
                    noteSendButton.setEnabled(true);
                }else{
                    noteSendButton.setEnabled(false);
                }
            }
        });

        titleView = findViewById(2131297006);
        titleView.setText("备课 - " + lesson.getLessonName());

        slideLayoutManager = new SlideLinearLayoutManager(this);
        slideLayoutManager.j(SlideLinearLayoutManager.HORIZONTAL);
        slideAdapter = new SlideAdapter(this, lessonRequest.getLesson().getSlideList());
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(this);

        drawingView = findViewById(R.id.drawingView);
        drawingView.getBrushSettings().b(0);

        recyclerView = findViewById(2131296891);
        recyclerView.setLayoutManager(slideLayoutManager);
        recyclerView.setAdapter(slideAdapter);

        // One listener serves both the pull-to-refresh gesture and the first load posted 100 ms
        // later; each path calls openLesson.
        refreshListener = this::openLesson;

        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        recyclerView.addOnItemTouchListener(new SlideTouchListener(this, recyclerView));
        recyclerView.addOnScrollListener(new LessonPrepareScrollListener(this));
        // Pull-to-refresh is enabled only on touch-up, so dragging across the drawing cannot start
        // a refresh. Returning false lets the drawing view still handle the touch while the
        // detector watches for flings.
        drawingView.setOnTouchListener((v,event)->{
            swipeRefreshLayout.setEnabled(event.getAction() == MotionEvent.ACTION_UP);
            gestureDetector.onTouchEvent(event);
            return false;
        });

        // 刷新时显示那个转动的圈圈
        if (!swipeRefreshLayout.c) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // 延迟触发首次加载
        getWindow().getDecorView().postDelayed(() -> refreshListener.a(), 100);

        mediaHelper = MediaHelper.getInstance(this);
        mediaHelper.listener = this;
        LinearLayout mediaSourceLayout = findViewById(R.id.mediaSourceLayout);
        backButton = findViewById(2131296569);
        backButton.setOnClickListener(this);
        playerContainer = findViewById(2131296545);
        playerView = findViewById(R.id.playerView);
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlaybackErrorMessageProvider(this));
        playerView.requestFocus();
        playerView.setControllerAutoShow(false);
        // With this activity as playback preparer, the player view can call u(), which rebuilds
        // the player from videoUrl.
        playerView.setPlaybackPreparer(this);
        playerView.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // 等布局完成后再测量内容高度
            getWindow().getDecorView().post(this::measureContent);
        }
    }

    private void createSnapshot() {
        // The capture path is relative, so it is joined to CONST.SERVER and fetched on a separate
        // thread.
        String url = CONST.SERVER + currentSlide.getCapture();
        new SlideCaptureThread(this, url).start();
    }

    public final void openLesson() {
        lessonRequest.open(course.getClazzId(), course.getCourseId(), lesson.getLessonId());
    }

    /**
     * Wraps videoUrl in a play sample with no other fields set; the resulting intent is what
     * initializePlayer takes.
     */
    public final Intent buildPlayIntent() {
        Uri uri = Uri.parse(videoUrl);
        MediaHelper.PlaySample playSample = new MediaHelper.PlaySample(uri, null, null, null);

        return playSample.buildIntent(this, false, "default", null);
    }

    /**
     * Measures contentLayout with unconstrained specs so it reports its natural size; runs after
     * layout via onWindowFocusChanged and when the note box is tapped.
     */
    public final void measureContent() {
        float scale = getResources().getDisplayMetrics().density;

        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentLayout.measure(unspecified, unspecified);
        int contentHeight = contentLayout.getMeasuredHeight();
    }

    public static void jumpToSlide(LessonPrepareActivity activity, int position) {
        activity.showSlide(position);
    }

    public final void showSlide(int position) {
        // Out-of-range positions, including every index while the slide list is empty, are
        // ignored, so callers need no bounds check.
        if (position < 0 || position >= lessonRequest.getLesson().getSlideList().size()) {
            return;
        }

        currentSlide = lessonRequest.getLesson().getSlideList().get(position);
        // 更新选中项，刷新旧的和新的选中位置
        SlideAdapter adapter = this.slideAdapter;
        int selectedIndex = adapter.selectedIndex;
        // Old and new positions go to adapter.g only when the selection actually moves; a repeat
        // tap on the same slide skips this step.
        if (position != selectedIndex) {
            adapter.g(selectedIndex);
            adapter.selectedIndex = position;
            adapter.g(position);
        }
        createSnapshot();
        // The play button is hidden first and shown again only when this slide has a non-empty
        // video URL, which then becomes videoUrl.
        playButton.setVisibility(View.GONE);
        // Setting the note fires the text watcher, so the send button is enabled exactly when the
        // slide already has a note.
        noteEditText.setText(currentSlide.getLessonNote());

        if (!TextUtils.isEmpty(currentSlide.getVideoUrl())) {
            videoUrl = CONST.SERVER + currentSlide.getVideoUrl();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.sendButton:
                String content = noteEditText.getText().toString();
                // The note is stored on the slide before sending, so reopening the slide shows it.
                // Clearing the box then disables the send button again through the text watcher.
                currentSlide.setLessonNote(content);
                noteSendButton.setEnabled(false);
                lessonRequest.sendNote(course.getClazzId(), course.getCourseId(), lesson.getLessonId(), currentSlide.getSlideId(), content);
                noteEditText.setText("");
                break;
            case R.id.playButton:
                // Swaps the drawing and play button for the player; the server is told playback
                // started before the player is built.
                drawingView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                playerContainer.setVisibility(View.VISIBLE);

                if (currentSlide != null) {
                    this.lessonRequest.startPlay(course.getClazzId(), course.getCourseId(), lesson.getLessonId(), currentSlide.getSlideId());
                    mediaHelper.initializePlayer(this, buildPlayIntent(), playerView, true);
                }
                break;
        }
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // On state 4 the play branch of onClick is undone: the server is told playback stopped,
        // the drawing and play button return, and the player is released and hidden.
        if (playbackState == 4) {
            lessonRequest.stopPlay(course.getClazzId(), course.getCourseId(), lesson.getLessonId());
            drawingView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            mediaHelper.releasePlayer();
            playerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(TrackGroupArray trackGroups, k trackSelections) {

    }

    @Override
    public void u() {
        mediaHelper.initializePlayer(this, buildPlayIntent(), playerView, true);
    }

    @Override
    public void onPlayerError(w error, boolean isBehindLiveWindow) {
        // Only this case rebuilds the player from the same URL; other errors are left to the
        // player view's error message.
        if (isBehindLiveWindow) {
            mediaHelper.initializePlayer(this,buildPlayIntent(),playerView,true);
        }
    }

    @Override
    public void onBackPressed() {
        // Before start-prepare succeeds, the pending request is cancelled; afterwards, the server
        // is asked to close preparation. Both paths then call f.a().
        if (!prepareStarted) {
            this.lessonRequest.cancel();
            f.a();
        } else {
            this.lessonRequest.closePrepare(course.getClazzId(), course.getCourseId(), lesson.getLessonId());
            f.a();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy cancels only when preparation never started; once started, preparation is closed
        // only by onBackPressed.
        if (!prepareStarted) {
            this.lessonRequest.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The e0.a_5 <= 23 branch handles the player here and in onPause, while the > 23 branch
        // releases it in onStop, so each range goes through exactly one pair.
        if (e0.a_5 <= 23) {
            // The player is rebuilt only if its container is still visible, which holds from
            // pressing play until state 4 hides it.
            if (playerContainer.getVisibility() == View.VISIBLE) {
                mediaHelper.initializePlayer(this, buildPlayIntent(), playerView, true);
            }
            if (playerView != null) {
                playerView.f();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (e0.a_5 <= 23) {
            if (playerView != null) {
                playerView.e();
            }
            mediaHelper.pausePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        o player = mediaHelper.player;
        if (player != null) {
            // The server is told playback stopped whenever the player's x() returns true,
            // whichever branch below handles the release.
            if (player.x()) {
                this.lessonRequest.stopPlay(course.getClazzId(), course.getCourseId(), lesson.getLessonId());
            }
        }

        if (e0.a_5 > 23) {
            if (playerView != null) {
                playerView.e();
            }
            mediaHelper.releasePlayer();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view gets each key first; only keys it leaves unhandled reach the default
        // handling.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void a(int repeatMode) {

    }

    @Override
    public void c(int playbackState) {

    }

    @Override
    public void onHttpSucceed(int responseType) {
        // Each request type is matched by its enum ordinal.
        if (responseType == CONST.HttpRequestType.lesson_load.ordinal()) {
            if (swipeRefreshLayout.c) {
                swipeRefreshLayout.setRefreshing(false);
            }
            this.slideAdapter.a_5.b();
            // Slide 0 is shown only if the loaded lesson has slides; startPrepare is sent either
            // way.
            if (lessonRequest.getLesson().getSlideList().size() > 0) {
                showSlide(0);
            }
            lessonRequest.startPrepare(course.getClazzId(), course.getCourseId(), lesson.getLessonId());
        } else if (responseType == CONST.HttpRequestType.lesson_start_prepare.ordinal()) {
            prepareStarted = true;
        }
    }

    @Override
    public void onHttpSucceed(int responseType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int responseType, String content) {

    }

    @Override
    public void onHttpSucceed(int responseType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpFailed(int responseType, long errorCode) {
        // The error code is ignored, so failures are handled by response type alone.
        onHttpFailed(responseType);
    }

    @Override
    public void onHttpFailed(int responseType) {
        // Only a failed lesson load stops the spinner; other failures change nothing on screen.
        if (responseType == CONST.HttpRequestType.lesson_load.ordinal() && swipeRefreshLayout.c) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
