/*
 * Shows one student's practice list, lets the teacher type and send a guidance note for that
 * student, and plays a practice video inside the tapped row. onCreate wires the list, the
 * collapsible input panel, a gesture detector and a KalleHomeDataRequest, then starts the first
 * practice load. Results come back through onHttpSucceed and onHttpFailed, keyed by request type.
 * Vertical drags on the list open or collapse the input panel with a height animation; the shared
 * animating flag stops overlapping runs, and panelHeight is measured once the window gains focus.
 * A tapped row lends its PlayerView to the activity, which stops the previous one and prepares
 * PlaybackHelper from the chosen practice.
 */
package com.fenrarex.musicroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.g.a.a.a1.d_2;
import c.g.a.a.f1.k;
import c.g.a.a.i1.e0;
import c.g.a.a.k0;
import c.g.a.a.w;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Practice;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.player.PlaybackHelper;
import com.fenrarex.musicroom.recycler.adapter.practice.PracticeAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is the listener for clicks, HTTP responses, player events, controller visibility
 * and playback preparation, so every callback reads and writes the same fields below.
 */
public class GuidanceActivity extends AppCompatActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener,
        k0, PlayerControlView.VisibilityListener, PlaybackHelper.Preparer {

    private static final String TAG = GuidanceActivity.class.getSimpleName();

    private SuperRecyclerView practiceRecycler;
    private PracticeAdapter adapter;
    private TextView titleView;

    private KeyboardSenseView keyboardSenseView;
    private FrameLayout upperPanel;
    private LinearLayout inputPanel;
    private LinearLayout lowerPanel;
    private EditText inputField;
    private ImageButton sendButton;

    private GestureDetector gestureDetector;
    /**
     * Natural height of the input panel, 0 until onWindowFocusChanged measures it; opening the
     * panel animates up to this value, so an earlier open grows to 0.
     */
    private int panelHeight;
    /**
     * Starting height in pixels for the upper and lower panels, replaced by the height
     * KeyboardSenseView reports the first time it differs.
     */
    private int keyboardHeight = 400;
    /**
     * True while a panel height animation runs; togglePanel returns at once in that state, so
     * repeated scroll events during one drag start only one animation.
     */
    private boolean animating = false;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private Student student;

    private KalleHomeDataRequest homeDataRequest;

    private PlaybackHelper playbackHelper;
    /**
     * Practice whose video is loaded, null until a row is tapped; buildPlaybackIntent reads it, so
     * onResume prepares playback only when it is set.
     */
    private Practice practice;
    /**
     * Container and player view of the currently playing row, taken from that row's view holder
     * and swapped out on each tap.
     */
    private FrameLayout playerContainer;
    private PlayerView playerView;

    private int uiFlags;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guidance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_menu_more));
        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        Intent intent = getIntent();
        // Every title, hint and request below reads this extra, so launching without a "student"
        // extra leaves it null and onCreate fails at getStudentName.
        student = intent.getParcelableExtra("student");

        homeDataRequest = new KalleHomeDataRequest(this);
        homeDataRequest.setResponseListener(this);

        // ORing in the light status bar flag keeps any flags already set on the decor view; the
        // value is also stored in uiFlags.
        uiFlags = decorView.getSystemUiVisibility();
        uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiFlags);

        titleView = findViewById(R.id.title_view);
        String title = getString(R.string.guidance_window_title, student.getStudentName());
        titleView.setText(title);

        // init recycler view
        practiceRecycler = findViewById(R.id.practice_recycler);
        adapter = new PracticeAdapter(this, homeDataRequest);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        practiceRecycler.setLayoutManager(layoutManager);
        practiceRecycler.setAdapter(adapter);
        practiceRecycler.getRecyclerView().setItemViewCacheSize(0);
        // The click listener holds weak references, so it does not keep this activity alive
        // through the recycler.
        practiceRecycler.addOnItemTouchListener(
                new PracticeClickListener(this, practiceRecycler.getRecyclerView()));
        c.h.a.a.a.c.a_2 itemDecorator = new c.h.a.a.a.c.a_2(
                a.h.b.a_2.b(this, R.color.colorRecyclerDivider), true);
        practiceRecycler.b.addItemDecoration(itemDecorator);

        // keyboard sense view
        keyboardSenseView = findViewById(R.id.keyboard_sense_view);
        // bottom panel view
        inputPanel = findViewById(R.id.input_panel);
        upperPanel = findViewById(R.id.upper_panel);
        LinearLayout bottomLayout = findViewById(2131296509);
        lowerPanel = findViewById(R.id.lower_panel);
        sendButton = findViewById(R.id.send_button);
        // Send starts disabled; the TextWatcher below enables it once the field has text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        // Both onFling and onScroll use a 10 px vertical threshold measured from the gesture's
        // down event. For example, a drag from y = 500 to y = 480 gives 500 - 480 = 20 > 10 and
        // collapses the panel, while 480 to 500 opens it; a 6 px move does neither.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getY() - e2.getY() > 10) {
                    togglePanel(false);
                    return true;
                } else if (e2.getY() - e1.getY() > 10) {
                    togglePanel(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll fires many times during one drag, but togglePanel ignores calls while
                // animating or when the panel is already in the asked state.
                if (e1.getY() - e2.getY() > 10) {
                    togglePanel(false);
                    return true;
                } else if (e2.getY() - e1.getY() > 10) {
                    togglePanel(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });

        // Only the keyboard-shown event is handled. When the reported height differs from the
        // stored one, both panels are resized to it, and in every shown case they are then hidden.
        keyboardSenseView.setKeyboardListener((visible, keyboardHeight) -> {
            if (visible) {
                if (GuidanceActivity.this.keyboardHeight != keyboardHeight) {
                    GuidanceActivity.this.keyboardHeight = keyboardHeight;
                    ViewGroup.LayoutParams params = upperPanel.getLayoutParams();
                    params.height = GuidanceActivity.this.keyboardHeight;
                    upperPanel.setLayoutParams(params);
                    params = lowerPanel.getLayoutParams();
                    params.height = GuidanceActivity.this.keyboardHeight;
                    lowerPanel.setLayoutParams(params);
                }
                upperPanel.setVisibility(View.GONE);
                lowerPanel.setVisibility(View.GONE);
            }
        });

        inputField = findViewById(R.id.input_text);
        String hint = getString(R.string.guidance_activity_input_hint, student.getStudentName());
        inputField.setHint(hint);
        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After 250 ms on the keyboard view's handler, the panels are hidden and the
                // window switches to adjust-resize so the layout shrinks above the keyboard.
                keyboardSenseView.postDelayed(() -> {
                    upperPanel.setVisibility(View.GONE);
                    lowerPanel.setVisibility(View.GONE);
                    GuidanceActivity.this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }, 250);
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables Send, whitespace included; clearing the field
                // disables it again.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning false lets the touch still reach the list for normal scrolling; the gesture
        // detector only watches the stream.
        practiceRecycler.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });

        playbackHelper = PlaybackHelper.create(this);
        playbackHelper.preparer = this;

        // Pull-to-refresh and the first load both call loadPractices with true as the third
        // argument; the load-more callback in onHttpSucceed passes false there.
        refreshListener = () -> refreshPractices();
        practiceRecycler.setRefreshListener(refreshListener);
        // Showing the spinner by hand covers the first load, which no swipe started; the check
        // skips it when it is already spinning.
        if (!practiceRecycler.getSwipeToRefresh().isRefreshing()) {
            practiceRecycler.getSwipeToRefresh().setRefreshing(true);
        }
        homeDataRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For a given e0.a_5, exactly one of onPause and onStop runs this teardown: values up to M
        // use onPause, larger values use onStop. onResume re-prepares only in the first case.
        if (e0.a_5 <= Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.e();
            }
            playbackHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is rebuilt here only when a practice was chosen, because buildPlaybackIntent
        // needs one.
        if (e0.a_5 <= Build.VERSION_CODES.M && practice != null) {
            playbackHelper.prepare(this, buildPlaybackIntent(), playerView, true);
            if (playerView != null) {
                playerView.f();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (e0.a_5 > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.e();
            }
            playbackHelper.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // init input panel height value
            getWindow().getDecorView().post(() -> {
                float density = getResources().getDisplayMetrics().density;
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                inputPanel.measure(widthMeasureSpec, heightMeasureSpec);
                panelHeight = inputPanel.getMeasuredHeight();
            });
        }

    }

    /**
     * Same spinner check and same first-page load as the end of onCreate, run on each
     * pull-to-refresh.
     */
    private void refreshPractices() {
        if (!practiceRecycler.getSwipeToRefresh().isRefreshing()) {
            practiceRecycler.getSwipeToRefresh().setRefreshing(true);
        }
        homeDataRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, false);
    }
    
    /**
     * Opening runs only when the panel is GONE and animates its height from 0 to panelHeight;
     * closing runs only when it is VISIBLE, hides the keyboard, animates from the current height
     * to 0 and then sets GONE. For example, with panelHeight 180, open goes 0 to 180 and close
     * goes 180 to 0.
     */
    private void togglePanel(boolean open) {
        if (animating) {
            return;
        }
        if (open) {
            if (inputPanel.getVisibility() == View.GONE) {
                animating = true;
                View view = inputPanel;
                int height = panelHeight;
                // The panel becomes visible before the animation starts so each growing height
                // step is drawn.
                view.setVisibility(View.VISIBLE);
                ValueAnimator heightAnimator = createHeightAnimator(view, 0, height);
                heightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }
                });
                heightAnimator.start();
            }
        } else {
            if (inputPanel.getVisibility() == View.VISIBLE) {
                animating = true;
                // The keyboard is hidden first so it does not stay up over a panel that is
                // collapsing.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getApplicationWindowToken(), 0);
                View view = inputPanel;
                ValueAnimator heightAnimator = createHeightAnimator(view, view.getHeight(), 0);
                heightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only after the height reaches 0, so the shrink stays
                        // visible; animating is cleared at the same point, which unlocks
                        // togglePanel.
                        view.setVisibility(View.GONE);
                        animating = false;
                    }
                });
                heightAnimator.start();
            }
        }
    }

    /**
     * Each animation frame writes the animated integer into the view's layout height;
     * setLayoutParams makes the view lay out again at that height.
     */
    private ValueAnimator createHeightAnimator(View view, int from, int to) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(from, to);
        heightAnimator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = value;
            view.setLayoutParams(params);
        });
        return heightAnimator;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_button) {
            // The button is disabled and the field cleared right after the request starts; the
            // empty text then keeps Send disabled until new text is typed.
            sendButton.setEnabled(false);
            homeDataRequest.appendGuidance(student.getStudentId(), student.getClazzId(), student.getCourseId(),
            student.getEditionId(), inputField.getText().toString());
            inputField.setText("");
        }
    }

    @Override
    public void onHttpSucceed(int httpType) {
        // request type codes: 30 guidance upload, 29 practice load
        CONST.HttpRequestType guidanceType = CONST.HttpRequestType.guidance_upload;
        CONST.HttpRequestType practiceType = CONST.HttpRequestType.practice_load;
        // Type 30 only shows a toast. Type 29 refreshes the list, stops the spinner and then sets
        // the load-more behaviour from the page state.
        switch (httpType) {
            case 30:
                ToastUtil.show("指导提交成功");
                break;
            case 29:
                if (adapter != null) {
                    adapter.a_5.b();
                }
                practiceRecycler.setRefreshing(false);
                practiceRecycler.a();
                // On the last page the load-more callback is cleared. Otherwise it is set to a
                // lambda that checks isLast again and asks for the next page with false as the
                // third argument.
                if (homeDataRequest.getPracticePage().isLast()) {
                    practiceRecycler.v = null;
                } else {
                    practiceRecycler.v = (currentSize, maxSize, loadMoreListener) -> {
                        if (!homeDataRequest.getPracticePage().isLast()) {
                            homeDataRequest.loadPractices(student.getStudentId(),
                                    student.getClazzId(), false, false);
                        }
                    };
                    practiceRecycler.a_5 = 1;
                }
                break;
        }
    }

    @Override
    public void onHttpFailed(int httpType) {
        // Only a failed practice load stops the spinner; a failed guidance upload gets no handling
        // here, and its text was already cleared in onClick.
        if (httpType == 29) {
            practiceRecycler.setRefreshing(false);
        }
    }

    /**
     * These typed-response overloads do nothing; only the type-only callbacks above react.
     */
    @Override
    public void onHttpSucceed(int httpType, String response) {

    }

    @Override
    public void onHttpFailed(int httpType, long responseCode) {

    }

    @Override
    public void onHttpSucceed(int httpType, JSONObject response) {

    }

    @Override
    public void onHttpSucceed(int httpType, JSONArray response) {

    }

    @Override
    public void a(int value) {

    }

    @Override
    public void a(TrackGroupArray trackGroups, k trackSelections) {

    }

    /**
     * When playbackState is 4, the row's container comes back, the player view is hidden and the
     * helper stops.
     */
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        if (playbackState == 4) {
            playerContainer.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playbackHelper.onStop();
        }
    }

    @Override
    public void c(int value) {

    }

    @Override
    public void a(w error, boolean behindLiveWindow) {
        // Only the behind-live-window case prepares again. It uses buildPlaybackIntent for the
        // current practice.
        if (behindLiveWindow) {
            playbackHelper.prepare(this, buildPlaybackIntent(), playerView, true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the player view first while one is active; the activity handles them
        // only if the player does not.
        return playerView == null ? super.dispatchKeyEvent(event) :
                playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void u() {
        // Prepares again from the current practice, the same call onResume and the tap handler
        // make.
        playbackHelper.prepare(this, buildPlaybackIntent(), playerView, true);
    }

    /**
     * The video URI is CONST.url_upload with the practice's video path appended, so practice must
     * be set before any caller gets here.
     */
    private Intent buildPlaybackIntent() {
        Uri uri = Uri.parse(CONST.url_upload + practice.getVideoUrl());
        PlaybackHelper.SourceBuilder builder = new PlaybackHelper.SourceBuilder(uri, null, null, null);
        return builder.build(this, false, "default", null);
    }

    /**
     * Handles a tap on a practice row by moving playback to that row's player view; the weak
     * references keep the activity free to be collected.
     */
    private static class PracticeClickListener extends RecyclerViewItemClickListener {

        private WeakReference<GuidanceActivity> activityRef;
        private WeakReference<RecyclerView> recyclerRef;

        PracticeClickListener(GuidanceActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            this.activityRef = new WeakReference<>(activity);
            this.recyclerRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int x, int y) {
            GuidanceActivity activity = activityRef.get();

            // An empty key list means no practices are loaded, so the tap is ignored.
            if (activity.homeDataRequest.getPracticePage().getKeyList().isEmpty()) {
                return;
            }

            // Only the Student under the first key is used, and the adapter position indexes its
            // practice list. For example, tapping the third row gives position 2 and picks
            // getPracticeList().get(2).
            int position = viewHolder.e();
            String classId = activity.homeDataRequest.getPracticePage().getKeyList().get(0);
            Student student = activity.homeDataRequest.getPracticePage().getDataMap().get(classId);
            if (student == null) {
                return;
            }
            Practice practice = student.getPracticeList().get(position);
            PracticeAdapter.PracticeViewHolder practiceViewHolder = ((PracticeAdapter.PracticeViewHolder) viewHolder);

            FrameLayout playerContainer = practiceViewHolder.panel;
            PlayerView playerView = practiceViewHolder.playerView;

            // The previous row is reset first: its container is shown again, the helper is stopped
            // and released, and its player view is hidden and detached from this activity's
            // callbacks.
            if (activity.playerContainer != null) {
                activity.playerContainer.setVisibility(View.VISIBLE);
            }
            if (activity.playerView != null) {
                activity.playerView.e();
                if (activity.playbackHelper != null) {
                    activity.playbackHelper.onStop();
                    activity.playbackHelper.release();
                }
                activity.playerView.setVisibility(View.GONE);
                activity.playerView.setControllerVisibilityListener(null);
                activity.playerView.setErrorMessageProvider(null);
                activity.playerView.requestFocus();
                activity.playerView.setControllerAutoShow(false);
                activity.playerView.setPlaybackPreparer(null);
            }
            // In the new row the container is hidden and its player view shown, the inverse of the
            // reset above.
            playerContainer.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);

            // These fields must change before buildPlaybackIntent runs, because it reads
            // activity.practice.
            activity.practice = practice;
            activity.playerContainer = playerContainer;
            activity.playerView = playerView;

            activity.playerView.f();
            activity.playerView.setControllerVisibilityListener(activity);
            activity.playerView.setErrorMessageProvider(new PlayerErrorProvider(activity));
            activity.playerView.requestFocus();
            activity.playerView.setControllerAutoShow(false);
            activity.playerView.setPlaybackPreparer(activity);

            if (activity.playerView != null) {
                activity.playbackHelper.prepare(activity, activity.buildPlaybackIntent(), activity.playerView, true);
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int x, int y) {

        }
    }

    /**
     * Turns a playback error into the pair the player view shows, with the first element always 0.
     */
    private static class PlayerErrorProvider implements c.g.a.a.i1.k<w> {

        private WeakReference<GuidanceActivity> activityRef;

        PlayerErrorProvider(GuidanceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @NonNull
        @Override
        public Pair<Integer, String> a(@NonNull w e) {
            w playbackException = e;
            String errorString = null;
            GuidanceActivity activity = activityRef.get();
            // error_generic is the fallback; only when e.a_5 is 1 and the cause is a
            // c.g.a.a.a1.b_2.a_2 is one of four decoder messages chosen instead.
            errorString = activity.getString(R.string.error_generic);
            if (e.a_5 == 1) {
                Exception cause = playbackException.a();
                if (cause instanceof c.g.a.a.a1.b_2.a_2) {
                    c.g.a.a.a1.b_2.a_2 mediaDrmError = (c.g.a.a.a1.b_2.a_2) cause;
                    String diagnosticsInfo = mediaDrmError.c_4;
                    // A non-null c_4 picks error_instantiating_decoder with that text. Otherwise
                    // the cause's own cause type, then flag b, choose between the other three
                    // messages, two of which take field a as an argument.
                    if (diagnosticsInfo == null) {
                        if (cause.getCause() instanceof d_2.c_2) {
                            errorString = activity.getString(R.string.error_querying_decoders);
                        } else if (mediaDrmError.b) {
                            errorString = activity.getString(R.string.error_drm_unsupported_before_api_18,
                                    mediaDrmError.a);
                        } else {
                            errorString = activity.getString(R.string.error_no_secure_decoder, mediaDrmError.a);
                        }
                    } else {
                        errorString = activity.getString(R.string.error_instantiating_decoder, diagnosticsInfo);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }
}
