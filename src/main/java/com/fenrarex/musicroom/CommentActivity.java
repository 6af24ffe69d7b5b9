/*
 * Shows one student's practice recordings under a collapsing header, with a paged pull-to-refresh
 * list and a slide-in panel for sending guidance text. onCreate reads the student and practice
 * from the Intent, wires every view and starts the first load through the data request, whose
 * success and failure callbacks stop the spinner and either install or clear a load-more hook.
 * Touches on the app bar and scroll view go to a gesture detector that animates the comment panel
 * open or closed, guarded by the transitioning flag. Tapping a list row or the header preview
 * passes a practice to playPractice, which keeps one active player view and container and plays
 * through the PlayerManager singleton, while lifecycle methods pause, stop or restart it.
 */
package com.fenrarex.musicroom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.b.a.c_2;
import c.b.a.o.n.k;
import c.b.a.s.g_2;
import c.g.a.a.a1.d_2;
import c.g.a.a.i1.e0;
import c.g.a.a.k0;
import c.g.a.a.w;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenrarex.musicroom.image.ImageTransformation;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Practice;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.player.PlayerManager;
import com.fenrarex.musicroom.ui.adapter.practice.PracticeAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The interfaces listed here route clicks, HTTP results, controller visibility, playback
 * preparation and player events back into this activity, so all of those callbacks share the
 * fields below.
 */
public class CommentActivity extends AppCompatActivity implements
        View.OnClickListener,
        KalleBase.OnHttpResponseListener,
        k0,
        PlayerControlView.d_2,
        PlayerManager.PlayerListener {

    public static final String TAG = CommentActivity.class.getSimpleName();

    /**
     * Required extra: its name and ids are read in onCreate, refreshPractices and onClick with no
     * null check.
     */
    public Student student;

    /**
     * Optional extra: the thumbnail load, the send button and the header preview all do nothing
     * when it is null.
     */
    public Practice practice;

    public CollapsingToolbarLayout collapsingToolbar;

    public AppBarLayout appBarLayout;
    public NestedScrollView scrollView;
    public SuperRecyclerView recyclerView;

    /**
     * Last header state seen by the offset listener, so the arrow icon is swapped only when the
     * header crosses the threshold, not on every offset change.
     */
    public boolean collapsed;
    public ImageView arrowImage;
    public TextView titleText;

    /**
     * Working copy of the decor view's system UI flags; the light-status-bar bit is set or cleared
     * here and then written back as a whole.
     */
    public int systemUiFlags;

    public KalleHomeDataRequest dataRequest;
    public PracticeAdapter adapter;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Natural height of the comment panel, measured in onWindowFocusChanged and used as the target
     * of the show animation; it is zero until the window first gains focus.
     */
    public int commentPanelHeight;
    /**
     * Pixel height given to the two placeholder panels, kept at 400 until the keyboard listener
     * reports a real keyboard height.
     */
    public int keyboardHeight = 400;
    /**
     * Set to true before each panel animation starts; toggleInputPanel ignores every call while it
     * is true, so overlapping swipes cannot start a second animation.
     */
    public boolean transitioning = false;

    public KeyboardSenseView keyboardView;
    public LinearLayout commentPanel;
    public FrameLayout commentPanelTop;
    public LinearLayout commentPanelBottom;
    public EditText commentInput;
    public ImageButton sendButton;

    public GestureDetector gestureDetector;

    /**
     * The player view and preview container that are active now; playPractice restores the old
     * pair before it stores a new one.
     */
    public PlayerView playerView;
    public FrameLayout playerContainer;
    public Practice currentPractice;
    public PlayerManager playerHelper;

    /**
     * Show acts only when the panel is GONE and hide only when it is VISIBLE, so the many scroll
     * events of one swipe trigger at most one animation.
     */
    public static void toggleInputPanel(CommentActivity activity, boolean show) {
        if (activity.transitioning) {
            return;
        }
        if (show) {
            if (activity.commentPanel.getVisibility() == View.GONE) {
                activity.transitioning = true;
                activity.commentPanel.setVisibility(View.VISIBLE);
                // Grows the panel from 0 to the measured height; if focus has not yet set
                // commentPanelHeight, both ends are 0 and the panel stays collapsed.
                ValueAnimator va4 = activity.createHeightAnimator(activity.commentPanel, 0, activity.commentPanelHeight);
                va4.addListener(new ShowPanelListener(activity));
                va4.start();
            }
        } else {
            if (activity.commentPanel.getVisibility() == View.VISIBLE) {
                // The soft keyboard is dismissed before the panel shrinks, so the input loses the
                // keyboard together with its panel.
                activity.transitioning = true;
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.commentInput.getApplicationWindowToken(), 0);
                View paddingView = activity.commentPanel;
                // Collapses from the panel's current laid-out height rather than the measured one,
                // so the animation starts from what is on screen.
                ValueAnimator va3 = activity.createHeightAnimator(paddingView, paddingView.getHeight(), 0);
                va3.addListener(new HidePanelListener(activity, paddingView));
                va3.start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_comment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        student = getIntent().getParcelableExtra("student");
        practice = getIntent().getParcelableExtra("practice");
        dataRequest = new KalleHomeDataRequest(this);
        dataRequest.setResponseListener(this);

        //系统UI全屏显示
        final View decorView = getWindow().getDecorView();
        // Starts from the current flags and adds the light-status-bar bit; the app bar offset
        // listener toggles that bit later as the header scrolls.
        systemUiFlags = decorView.getSystemUiVisibility();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        systemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(systemUiFlags);
        arrowImage = (ImageView)findViewById(R.id.arrow_image);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.titleText.setText(getString(R.string.comment_student_title, student.getStudentName()));
        this.keyboardView = (KeyboardSenseView) findViewById(R.id.keyboard_view);
        this.commentPanel = (LinearLayout) findViewById(R.id.comment_panel);
        this.commentPanelTop = (FrameLayout) findViewById(R.id.comment_panel_top);
        LinearLayout commentPanel2 = (LinearLayout) findViewById(R.id.comment_panel2);
        this.commentPanelBottom = (LinearLayout) findViewById(R.id.comment_panel_bottom);
        this.sendButton = (ImageButton) findViewById(R.id.send_button);
        // Sending stays off until the text watcher sees at least one character.
        this.sendButton.setEnabled(false);
        this.sendButton.setOnClickListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        // Color.alpha(0) is 0, a fully transparent colour, so the expanded title is hidden and
        // titleText, faded in by the offset listener, shows the title instead.
        collapsingToolbar.setExpandedTitleColor(Color.alpha(0));

        this.keyboardView.setKeyboardListener(new KeyboardSenseView.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean open, int keyboardHeight) {
                // Only keyboard-open events are handled: a new height resizes both placeholders to
                // match the keyboard, and both are then hidden. For example, a report of 780 sets
                // both heights to 780, and a second report of 780 skips the resize.
                if (open) {
                    if (keyboardHeight != CommentActivity.this.keyboardHeight) {
                        CommentActivity.this.keyboardHeight = keyboardHeight;
                        ViewGroup.LayoutParams layoutParams = CommentActivity.this.commentPanelTop.getLayoutParams();
                        layoutParams.height = CommentActivity.this.keyboardHeight;
                        CommentActivity.this.commentPanelTop.setLayoutParams(layoutParams);
                        layoutParams = CommentActivity.this.commentPanelBottom.getLayoutParams();
                        layoutParams.height = CommentActivity.this.keyboardHeight;
                        CommentActivity.this.commentPanelBottom.setLayoutParams(layoutParams);
                    }
                    CommentActivity.this.commentPanelTop.setVisibility(View.GONE);
                    CommentActivity.this.commentPanelBottom.setVisibility(View.GONE);
                }
            }
        });
        this.commentInput = (EditText) findViewById(R.id.comment_input);
        this.commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 250 ms after a tap on the input, the placeholders are hidden and the window
                // switches to resize mode, so the layout shrinks to make room for the keyboard.
                CommentActivity.this.keyboardView.postDelayed(() -> {
                    CommentActivity.this.commentPanelTop.setVisibility(View.GONE);
                    CommentActivity.this.commentPanelBottom.setVisibility(View.GONE);
                    CommentActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }, 250);
            }
        });

        this.commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled for any non-empty text, including text made only of spaces.
                CommentActivity.this.sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The header thumbnail loads only when a practice was passed; its URL is the upload base
        // followed by the practice's thumbnail path.
        if(practice!=null){ImageView mPlayIconIfv=findViewById(R.id.play_ifv);
            String url = CONST.url_upload + practice.getThumbUrl();
            g_2 options = new g_2().a(new ImageTransformation(3), true);
            c_2.a(this).a(url).b().a_6(options).a(k.b).a(mPlayIconIfv);}
        ImageView previewFile=findViewById(R.id.preview_file);
        // A tap on the preview is handled in onClick, which plays the header practice.
        previewFile.setOnClickListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setExpandedTitleColor(Color.alpha(0));

        this.scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        this.recyclerView=findViewById(R.id.recycler_view);
        adapter=new PracticeAdapter(this,dataRequest);
        // Vertical orientation (1) and not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(adapter);
        // With a view cache size of 0, rows that scroll off screen go straight to the shared pool
        // and are bound again on return.
        this.recyclerView.getRecyclerView().setItemViewCacheSize(0);
        // Row taps reach playPractice through PracticeTouchListener, which holds the activity only
        // weakly.
        recyclerView.addOnItemTouchListener(new PracticeTouchListener(this,recyclerView.getRecyclerView()));
        this.recyclerView.b.addItemDecoration(new c.h.a.a.a.c.a_2(a.h.b.a_2.b(this, R.color.divider_color), true));

        this.collapsed = false;
        this.appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.d_2) (appBarLayout, verticalOffset) -> {
            // Visible height is the total scroll range minus the absolute offset; for example,
            // range 600 and offset -600 give 0, so the toolbar title becomes opaque only when the
            // header is fully collapsed.
            int visibleHeight = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
            titleText.setAlpha(visibleHeight == 0 ? 1f : 0f);
            // At or above C().h(), the light-status-bar bit is cleared and the arrow points up;
            // below it, the bit is set and the arrow points down, and the collapsed flag limits
            // each icon change to one per crossing.
            if (visibleHeight >= C().h()) {
                systemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiFlags);
                if (collapsed) {
                    collapsed = false;
                    arrowImage.setImageResource(R.mipmap.icon_row_up_16dp);
                    C();
                }
            } else {
                systemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiFlags);
                if (!collapsed) {
                    collapsed = true;
                    arrowImage.setImageResource(R.mipmap.icon_row_down_16dp);
                    C();
                }
            }
        });

        // Swipes are classified by vertical travel over 10 pixels: the finger moving up hides the
        // panel and moving down shows it. For example, a press at y=500 that moves to y=480 gives
        // 20, which hides it.
        this.gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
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
                if (e1.getY() - e2.getY() > 10) {
                    CommentActivity.toggleInputPanel(CommentActivity.this, false);
                    return true;
                }
                if (e2.getY() - e1.getY() > 10) {
                    CommentActivity.toggleInputPanel(CommentActivity.this, true);
                    return true;
                }
                // Moves of 10 pixels or less in either direction are left unhandled, so small
                // jitters do not toggle the panel.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getY() - e2.getY() > 10) {
                    CommentActivity.toggleInputPanel(CommentActivity.this, false);
                    return true;
                }
                if (e2.getY() - e1.getY() > 10) {
                    CommentActivity.toggleInputPanel(CommentActivity.this, true);
                    return true;
                }
                return false;
            }
        });
        //将触摸事件交给手势检测
        this.appBarLayout.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });
        this.scrollView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });
        // The shared manager holds one listener, which this activity takes over here and gives up
        // in onDestroy.
        this.playerHelper = PlayerManager.getInstance(this);
        this.playerHelper.playerListener = this;
        // The same method serves both the swipe gesture and the first load just below.
        this.refreshListener = this::refreshPractices;
        recyclerView.setRefreshListener(this.refreshListener);
        refreshPractices();
    }

    /**
     * Maps a row tap to a practice and plays it inside that row's own preview layout and player
     * view.
     */
    public static class PracticeTouchListener extends RecyclerViewItemClickListener {
        public WeakReference<CommentActivity> mInstance;

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position, int direction) {
            CommentActivity activity = mInstance.get();
            // Only the first key of the practice page is used; with no keys there is no student to
            // read, so the tap is ignored.
            if (activity.dataRequest.getPracticePage().getKeyList().isEmpty()) {
                return;
            }
            int itemPosition = vh.e();
            String keyString = (String) activity.dataRequest.getPracticePage().getKeyList().get(0);
            Student student = (Student) activity.dataRequest.getPracticePage().getDataMap().get(keyString);

            if(student==null)
                return;
            // The row's practice is taken from that student's practice list, at the index given by
            // the holder.
            Practice practice = (Practice) student.getPracticeList().get(itemPosition);

            // The holder is cast so its own preview layout and player view can be passed on as the
            // playback target.
            PracticeAdapter.PracticeHolder holder = (PracticeAdapter.PracticeHolder) vh;
            activity.playPractice(practice, holder.previewLayout, holder.playerView);
        }


        public PracticeTouchListener(CommentActivity instance, RecyclerView recyclerView) {
            super(recyclerView);
            this.mInstance = new WeakReference<>(instance);
            WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int position, int direction) {

        }
    }

    /**
     * Turns on the refresh spinner if it is not already showing, then asks for practices with true
     * as the third argument, where the load-more hook passes false; the result comes back as
     * request id 29.
     */
    public final void refreshPractices() {
        if (!this.recyclerView.getSwipeToRefresh().c) {
            this.recyclerView.getSwipeToRefresh().setRefreshing(true);
        }

       this.dataRequest.loadPractices(this.student.getStudentId(), this.student.getClazzId(), true, false);
    }

    /**
     * Request 30 only shows a toast. Request 29 refreshes the adapter, stops the spinner and then
     * sets the list's load-more hook: it is cleared on the last page, or else set to request the
     * next page unless the last page has been reached since then.
     */
    @Override
    public void onHttpSucceed(int reqId) {
        // guidance_upload
        if (reqId == 30) {
            ToastUtil.show("指导提交成功");
        } else {
            // practice_load
            if (reqId == 29) {
                if (this.adapter != null) {
                    this.adapter.a_5.b();
                }

                this.recyclerView.setRefreshing(false);
                this.recyclerView.a();

                if (this.dataRequest.getPracticePage().isLast()) {
                    this.recyclerView.v = null;
                } else {
                    this.recyclerView.v = (page, total, itemCount) -> {
                        if (!this.dataRequest.getPracticePage().isLast()) {
                            this.dataRequest.loadPractices(this.student.getStudentId(), this.student.getClazzId(), false, false);
                        }
                    };
                    this.recyclerView.a_5 = 1;
                }
            }
        }
    }


    /**
     * Switches playback to a new practice. The old container is shown again, and the old player
     * view is stopped, cleared, hidden and detached before the fields are overwritten, because
     * after that the old pair is out of reach. The new container is then hidden, the new player
     * view is shown and wired to this activity, and playback starts.
     */
    public final void playPractice(Practice practice, FrameLayout img, PlayerView player) {
        if (this.playerContainer != null) {
            this.playerContainer.setVisibility(View.VISIBLE);
        }

        if (this.playerView != null) {
            this.playerView.e();
            if (this.playerHelper != null){
                playerHelper.stopPlayer();
                playerHelper.clearPlayer();
            }

            this.playerView.setVisibility(View.GONE);
            this.playerView.setControllerVisibilityListener(null);
            this.playerView.setErrorMessageProvider(null);
            this.playerView.requestFocus();
            this.playerView.setControllerAutoShow(false);
            this.playerView.setPlaybackPreparer(null);
        }

        img.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        // Must be set before startPlayer, because createMediaIntent reads the video path from
        // currentPractice.
        this.currentPractice = practice;
        this.playerContainer = img;
        this.playerView = player;
        this.playerView.f();
        this.playerView.setControllerVisibilityListener(this);
        this.playerView.setErrorMessageProvider(new ErrorMessageProvider(this));
        this.playerView.requestFocus();
        this.playerView.setControllerAutoShow(false);
        this.playerView.setPlaybackPreparer(this);
        if (this.playerView != null) {
            this.playerHelper.startPlayer(this
                    , createMediaIntent()
                    , this.playerView, true);
        }
    }

    public final Intent createMediaIntent() {
        // The video URI is the upload base followed by the practice's video path; currentPractice
        // must already be set by playPractice.
        Uri uri = Uri.parse(CONST.url_upload + this.currentPractice.getVideoUrl());
        PlayerManager.VideoItem videoItem = new PlayerManager.VideoItem(uri, null, null, null);
        return videoItem.buildIntent(this, false, "default", null);
    }

    @Override
    public void u() {

        this.playerHelper.startPlayer(this
                , this.createMediaIntent()
                , this.playerView, true);
    }

    /**
     * Returns an animator that is not yet started and writes each animated integer into the view's
     * layout height. Callers add their end listener and call start; for example, 0 to 320 grows
     * the view from nothing to 320 pixels.
     */
    public final ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
        animator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = value;
            view.setLayoutParams(layoutParams);
        });
        return animator;
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Posted so it runs after the window's pending layout. Both specs have mode
            // UNSPECIFIED and size 0, so the panel reports its natural height even while it is
            // GONE or squeezed to 0. Each time focus is gained, the height is measured again.
            getWindow().getDecorView().post(() -> {
                float density = CommentActivity.this.getResources().getDisplayMetrics().density;
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                CommentActivity.this.commentPanel.measure(widthSpec, heightSpec);
                CommentActivity.this.commentPanelHeight = CommentActivity.this.commentPanel.getMeasuredHeight();
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing in onPause, and restarting in onResume, applies only when e0.a_5 is at most 23;
        // above that, the player is stopped in onStop instead.
        if (e0.a_5 <= 23) {
            if (this.playerView != null) {
                this.playerView.e();

            }

            playerHelper.pausePlayer();

        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and cleared, and the listener slot is emptied only if this
        // activity still owns it, so another screen's registration on the shared manager is left
        // in place.
        if (this.playerHelper != null) {
            this.playerHelper.stopPlayer();
            this.playerHelper.clearPlayer();
            if (this.playerHelper.playerListener == this) {
                this.playerHelper.playerListener = null;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (e0.a_5 > 23) {
            if (this.playerView != null) {
                this.playerView.e();
            }

            playerHelper.stopPlayer();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resume once a practice has been chosen for playback
        if (e0.a_5 <= 23 && this.playerView != null) {

            playerHelper.startPlayer(this
                    , this.createMediaIntent()
                    , this.playerView, true);

            if (this.playerView != null) {
                this.playerView.f();
            }

        }
    }

    @Override
    public void onHttpSucceed(int reqId, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int reqId, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int reqId, String response) {

    }

    @Override
    public void onHttpFailed(int int_reqId) {
        // practice_load
        if (int_reqId == 29) {
            this.recyclerView.setRefreshing(false);
            ToastUtil.show("加载失败，请下拉重试");
        }
    }

    @Override
    public void onHttpFailed(int int_reqId, long long_reqId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_button:
                // With no practice there is nothing to attach the guidance to, so the tap is
                // ignored.
                if (this.practice == null) {
                    break;
                }
                // The button is disabled before the request is sent. Clearing the input then fires
                // the text watcher with empty text, which keeps it disabled until new text is
                // typed.
                this.sendButton.setEnabled(false);
                this.dataRequest.appendGuidance(this.student.getStudentId(),
                        this.student.getClazzId(),
                        this.student.getCourseId(),
                        this.student.getEditionId(),
                        this.practice.getPracticeId(),
                        this.commentInput.getText().toString());
                this.commentInput.setText("");
                break;
            case R.id.preview_file:
                if (this.practice == null) {
                    break;
                }
                // The header practice plays in the header's own container and player view rather
                // than in a list row.
                FrameLayout preview_file=findViewById(R.id.play_container);
                PlayerView preview=findViewById(R.id.preview);
                playPractice(practice,preview_file,preview);
                break;
        }
    }

    @Override
    public void a(int playbackState) {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // 4: playback ended
        if (playbackState == 4) {
            // When the state is 4, the preview container comes back, the player view is hidden and
            // the player is stopped.
            playerContainer.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playerHelper.stopPlayer();
        }
    }

    @Override
    public void c(int repeatModes) {

    }

    @Override
    public void a(w error, boolean changeMediaPeriod) {
        // Playback is rebuilt from a fresh media intent only when the flag is true; otherwise the
        // error is left as it is.
        if (changeMediaPeriod) {
            playerHelper.startPlayer(this, createMediaIntent(), playerView, true);
        }
    }

    @Override
    public void a(TrackGroupArray trackGroups, c.g.a.a.f1.k trackSelections) {

    }

    /**
     * Chooses the text shown for a player error. The generic message is the default. When
     * cause.a_5 is 1 and the failure is the nested exception type, a null decoder name yields the
     * querying message if its cause is d_2.c_2, or else the secure or plain no-decoder message; a
     * non-null name yields the instantiation message.
     */
    public static class ErrorMessageProvider
            implements c.g.a.a.i1.k {

        public WeakReference<CommentActivity> activityRef;

        public ErrorMessageProvider(CommentActivity activity) {

            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Pair a(Throwable throwable) {
            String errorString = null;
            w cause = (w) throwable;
            CommentActivity activity = (CommentActivity) this.activityRef.get();
            errorString = activity.getString(R.string.error_generic);
            if (cause.a_5 == 1) {
                Exception renderFailure = cause.a();
                if (renderFailure instanceof c.g.a.a.a1.b_2.a_2) {
                    c.g.a.a.a1.b_2.a_2 dataSourceException = (c.g.a.a.a1.b_2.a_2) renderFailure;
                    String decoderName = dataSourceException.c_4;
                    if (decoderName == null) {
                        if (dataSourceException.getCause() instanceof d_2.c_2) {
                            errorString = activity.getString(R.string.error_querying_decoders);
                        } else {
                            errorString = dataSourceException.b ? activity.getString(R.string.error_no_secure_decoder, new Object[]{dataSourceException.a}) : activity.getString(R.string.error_no_decoder, new Object[]{dataSourceException.a});
                        }
                    } else {
                        errorString = activity.getString(R.string.error_instantiating_decoder, new Object[]{decoderName});
                    }
                }
            }
            // The message is paired with 0 as the first element; when no case matches, the generic
            // text is returned.
            return Pair.create(0, errorString);
        }
    }
}
