/*
 * Builds a screen for recommending practice videos to one student. It reads the student and an
 * optional practice from the launching intent, loads that student's practice list through a
 * request object whose callbacks land in the onHttpSucceed and onHttpFailed methods, and fills a
 * pull-to-refresh list with it. Tapping a list row or the header play icon goes through
 * playPractice, which moves the player from PlayerManager onto that row's player view and records
 * the practice as current. The send button posts the typed text against the current practice, or
 * the intent's practice if nothing has been played. Vertical drags over the header, scroll view or
 * list slide the comment panel open or closed with a height animation.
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
import c.b.a.i;
import c.b.a.o.n.k;
import c.b.a.s.g_2;
import c.g.a.a.a1.d_2;
import c.g.a.a.i1.e0;
import c.g.a.a.k0;
import c.g.a.a.w;
import app.common.InputPanelHideListener;
import app.common.InputPanelShowListener;
import app.common.player.PlayerManager;
import app.common.recycler.adapter.practice.PracticeAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import app.common.image.ImageTransformation;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.model.Practice;
import com.fenrarex.musicroom.model.Student;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleHomeDataRequest;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendActivity extends AppCompatActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener, k0, PlayerControlView.d_2, PlayerManager.Listener {
	
	public static final String TAG = RecommendActivity.class.getSimpleName();
	
	/**
	 * Starts at 400 and is replaced whenever the keyboard listener reports a different height
	 * while the keyboard is showing. Both spacer views are sized from it.
	 */
	public int keyboardHeight = 400;
	/**
	 * Set true by setInputPanelVisible when a panel height animation starts. While it is true,
	 * further show or hide requests are ignored.
	 */
	public boolean isAnimating = false;
	/**
	 * Measured in onWindowFocusChanged and used as the end height when the panel animates open. It
	 * is 0 until that measurement has run.
	 */
	public int panelHeight;//输入框面板高度
	
	public Student student;
	public Practice practice;
	
	public KalleHomeDataRequest homeDataRequest;
	
	public AppBarLayout appBar;
	public CollapsingToolbarLayout collapsingToolbar;
	public ImageView toggleIcon;
	public TextView nameText;
	/**
	 * Cached system UI flags. The light status bar bit is switched on this copy and written back
	 * to the decor view as the app bar scrolls.
	 */
	public int uiVisibility;
	public GestureDetector gestureDetector;
	/**
	 * Tracks which arrow icon is shown, so the icon change and the C() call happen only when the
	 * state flips and not on every offset callback.
	 */
	public boolean isCollapsed;
	
	public NestedScrollView nestedScrollView;
	public SuperRecyclerView recyclerView;
	public PracticeAdapter adapter;
	public SwipeRefreshLayout.h refreshListener;
	
	public EditText commentInput;
	public ImageButton sendButton;
	
	public LinearLayout inputPanel;
	public KeyboardSenseView keyboardSenseView;
	public LinearLayout spacerBottom;
	public FrameLayout spacerTop;
	
	public PlayerManager playerManager;
	public FrameLayout playerContainer;
	public PlayerView playerView;
	/**
	 * Practice last passed to playPractice. createMediaIntent builds its video URL from it, and
	 * sending a comment prefers it over the intent's practice.
	 */
	public Practice currentPractice;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		setContentView(R.layout.activity_recommend);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		
		// student must be present, because the title text and every load and send read from it.
		// practice may be null and is checked before the cover image is loaded.
		student = getIntent().getParcelableExtra("student");
		practice = getIntent().getParcelableExtra("practice");
		
		homeDataRequest = new KalleHomeDataRequest(this);
		homeDataRequest.setResponseListener(this);
		
		//status bar
		final View decorView = getWindow().getDecorView();
		// Reads the current flags and adds the light status bar bit, so status bar icons draw dark
		// while the header is expanded.
		uiVisibility = decorView.getSystemUiVisibility();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decorView.setSystemUiVisibility(uiVisibility);
		
		
		//actionbar
		toggleIcon = (ImageView) findViewById(R.id.recommend_toggle_icon);
		nameText = (TextView) findViewById(R.id.recommend_name_text);
		nameText.setText(getString(R.string.recommend_to, student.getStudentName()));
		
		spacerTop = (FrameLayout) findViewById(R.id.reply_spacer_top);
		inputPanel = (LinearLayout) findViewById(R.id.reply_input_panel);
		keyboardSenseView = (KeyboardSenseView) findViewById(R.id.reply_keyboard_sense);
		LinearLayout replyLayout = (LinearLayout) findViewById(2131296509);
		spacerBottom = (LinearLayout) findViewById(R.id.reply_spacer_bottom);
		sendButton = (ImageButton) findViewById(R.id.reply_send_btn);
		// Stays disabled until the text watcher below sees at least one character. Typing "a"
		// enables it and deleting it disables it again.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);
		
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.recommend_toolbar);
		// Color.alpha(0) is 0, a fully transparent color, so the expanded title is invisible and
		// the name is shown through nameText instead.
		collapsingToolbar.setExpandedTitleColor(Color.alpha(0));
		
		// Only the keyboard-showing case is handled. A new height resizes both spacers, and both
		// are hidden whether or not the height changed. A hidden keyboard changes nothing here.
		keyboardSenseView.setKeyboardListener(new KeyboardSenseView.OnKeyboardListener() {
			@Override
			public void onKeyboardChanged(boolean keyboardShowing, int keyboardHeight) {
				if (keyboardShowing) {
					if (RecommendActivity.this.keyboardHeight != keyboardHeight) {
						RecommendActivity.this.keyboardHeight = keyboardHeight;
						ViewGroup.LayoutParams params = spacerTop.getLayoutParams();
						params.height = RecommendActivity.this.keyboardHeight;
						spacerTop.setLayoutParams(params);
						ViewGroup.LayoutParams params1 = spacerBottom.getLayoutParams();
						params1.height = RecommendActivity.this.keyboardHeight;
						spacerBottom.setLayoutParams(params1);
					}
					spacerTop.setVisibility(View.GONE);
					spacerBottom.setVisibility(View.GONE);
				}
			}
		});
		
		//input panel
		commentInput = (EditText) findViewById(R.id.reply_input_msg);
		commentInput.setHint(getString(R.string.reply_hint));
		commentInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Waits 250 ms before hiding the spacers and switching the window to
				// adjust-resize, so the window shrinks for the keyboard instead of being covered.
				keyboardSenseView.postDelayed(new Runnable() {
					@Override
					public void run() {
						spacerTop.setVisibility(View.GONE);
						spacerBottom.setVisibility(View.GONE);
						getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				}, 250);
			}
		});
		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				sendButton.setEnabled(charSequence.toString().length() > 0);
			}
			
			@Override
			public void afterTextChanged(Editable editable) {}
		});
		
		CoordinatorLayout content = (CoordinatorLayout) findViewById(R.id.recommend_content);
		
		// The cover URL is CONST.url_upload followed by the practice's thumb path, loaded with an
		// ImageTransformation(3) option. Without an intent practice the cover is left as laid out.
		if (practice != null) {
			ImageView practiceThumb = (ImageView) findViewById(R.id.recommend_cover_image);
			String url = CONST.url_upload + practice.getThumbUrl();
			g_2 options = new g_2()
				.a(new ImageTransformation(3), true);
			((i) ((i) c_2.a(this)
				.a(url).b())
				.a_6(options)
				.a(k.b))
				.a(practiceThumb);
		}
		
		ImageView playVideo = (ImageView) findViewById(R.id.recommend_play_icon);
		playVideo.setOnClickListener(this);
		
		
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.recommend_toolbar);
		collapsingToolbar.setExpandedTitleColor(Color.alpha(0));
		
		//practice list
		nestedScrollView = (NestedScrollView) findViewById(R.id.recommend_recycler);
		
		recyclerView = (SuperRecyclerView) findViewById(R.id.practice_recycler);

		int orientation = LinearLayoutManager.VERTICAL;
		adapter = new PracticeAdapter(this, homeDataRequest);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, orientation, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		// A view cache of 0 keeps no scrolled-off rows in the cache, so a returning row goes back
		// through the adapter.
		recyclerView.getRecyclerView().setItemViewCacheSize(0);
		recyclerView.addOnItemTouchListener(new PracticeTouchListener(this, recyclerView.getRecyclerView()));
		
		isCollapsed = false;
		appBar = (AppBarLayout) findViewById(R.id.recommend_appbar);
		// i runs from 0 when fully expanded to minus the total scroll range when collapsed, so
		// currentScroll is the range still left. For example, with a 600 range and an offset of
		// -600, currentScroll is 0.
		appBar.addOnOffsetChangedListener((AppBarLayout.d_2) (appBarLayout, i) -> {
			int maxScroll = appBarLayout.getTotalScrollRange();
			int currentScroll = maxScroll - Math.abs(i);

			// The name shows only when fully collapsed. With a 600 range and an offset of -550,
			// currentScroll is 50 and the name stays transparent.
			nameText.setAlpha(currentScroll == 0 ? 1.0f : 0);

			// At or above the value from C().h(), the light status bar bit is cleared and the up
			// arrow is shown. Below it, the bit is set and the down arrow is shown.
			if (currentScroll >= C().h()) {
				uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decorView.setSystemUiVisibility(uiVisibility);
				if (isCollapsed) {
					isCollapsed = false;
					toggleIcon.setImageResource(R.drawable.ic_keyboard_double_arrow_up_white_24dp);
					C();
				}
			} else {
				uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decorView.setSystemUiVisibility(uiVisibility);
				if (!isCollapsed) {
					isCollapsed = true;
					toggleIcon.setImageResource(R.drawable.ic_keyboard_double_arrow_down_white_24dp);
					C();
				}
			}
		});
		
		/**
		 * gestureDetector
		 */
		gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
			
			/**
			 *e1 第一次单击事件
			 *e2 最后一次单击事件
			 *velocityX 水平X轴的移动速度
			 *velocityY 垂直Y轴的移动速度
			**/
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// An upward drag over 10 px hides the panel, and a downward one shows it. For
				// example, a start Y of 500 and a current Y of 480 give 20, which hides it. A move
				// of 10 px or less does nothing.
				if (e1.getY() - e2.getY() > 10) {
					setInputPanelVisible(RecommendActivity.this, false);
					return true;
				} else if (e2.getY() - e1.getY() > 10) {
					setInputPanelVisible(RecommendActivity.this, true);
					return true;
				} else {
					return false;
				}
			}
			
			@Override
			public void onLongPress(MotionEvent e) {}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (e1.getY() - e2.getY() > 10) {
					setInputPanelVisible(RecommendActivity.this, false);
					return true;
				} else if (e2.getY() - e1.getY() > 10) {
					setInputPanelVisible(RecommendActivity.this, true);
					return true;
				} else {
					return false;
				}
			}
			
			@Override
			public void onShowPress(MotionEvent e) {}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
		});
		
		// Each listener feeds the event to the detector but returns false, so the view still
		// scrolls and handles touches normally.
		appBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		playerManager = PlayerManager.getInstance(this);
		playerManager.listener = this;
		
		// Pull-to-refresh calls refreshPractices, which reloads with the same arguments as the
		// first load below.
		refreshListener = this::refreshPractices;
		
		recyclerView.setRefreshListener(refreshListener);
		if (!recyclerView.getSwipeToRefresh().c) {
			recyclerView.getSwipeToRefresh().setRefreshing(true);
		}
		
		// The first load passes true as the third argument, as refreshPractices does. The
		// load-more callback passes false.
		homeDataRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, false);
	}
	
	@Override
	public void onHttpSucceed(int reqType, JSONArray resArr) {
	}
	
	
	@Override
	public void onHttpSucceed(int reqType, String resMsg) {
	}
	
	@Override
	public void onHttpSucceed(int reqType, JSONObject resObj) {
		
	}
	
	@Override
	public void onHttpSucceed(int requestCode) {
		CONST.HttpRequestType practice_load = CONST.HttpRequestType.practice_load;
		// practice list loaded
		if (requestCode == 29) {
			if (adapter != null) {
				adapter.a_5.b();
			}
			recyclerView.setRefreshing(false);
			recyclerView.a();
			// On the last page the callback is cleared, so scrolling to the end asks for nothing
			// more. Otherwise the callback checks isLast again before loading, because it can fire
			// after another page has already arrived.
			if (homeDataRequest.getPracticePage().isLast()) {
				recyclerView.v = null;
			} else {
				recyclerView.a_5 = 1;
				recyclerView.v = (numberOfItems, numberBeforeMore, currentItemPos) -> {
					if (!homeDataRequest.getPracticePage().isLast()) {
						homeDataRequest.loadPractices(student.getStudentId(), student.getClazzId(), false, false);
					}
				};
			}
		}
	}
	
	@Override
	public void onHttpFailed(int requestCode) {
		// A failed list load only stops the spinner. Items already shown and the current load-more
		// callback stay as they were.
		if (requestCode == 29) {
			recyclerView.setRefreshing(false);
		}
	}
	
	@Override
	public void onHttpFailed(int requestCode, long errCode) {
	
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The header play icon always plays the intent's practice in the header container and
			// player view.
			case R.id.recommend_play_icon:
				FrameLayout container = (FrameLayout) findViewById(R.id.recommend_video_container);
				PlayerView playerView = (PlayerView) findViewById(R.id.recommend_video_view);
				playPractice(practice, container, playerView);
				break;
			case R.id.reply_send_btn:
				// send
				Practice target = currentPractice != null ? currentPractice : practice;
				// With neither a played practice nor an intent practice, nothing is sent and the
				// typed text is kept.
				if (target == null) {
					break;
				}
				sendButton.setEnabled(false);
				homeDataRequest.appendRecommend(
					student.getStudentId(), student.getClazzId(), student.getCourseId(),
					target.getPracticeId(), commentInput.getText().toString());
				// Clearing the input goes through the text watcher with length 0, which keeps the
				// button disabled until new text is typed.
				commentInput.setText("");
				break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Posting waits until the decor view has laid out. UNSPECIFIED specs give the panel its
		// natural height even while it is hidden at height 0.
		if (hasFocus) {
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					float density = getResources().getDisplayMetrics().density;
					inputPanel.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					panelHeight = inputPanel.getMeasuredHeight();
				}
			});
		}
	}
	
	
	/**
	 * Acts only when no panel animation is running. Showing starts only from GONE: the panel is
	 * made visible first so it can grow from 0 to panelHeight. Hiding starts only from VISIBLE:
	 * the keyboard is closed, then the panel shrinks from its current height to 0. The end of each
	 * animation goes to InputPanelShowListener or InputPanelHideListener, which both receive the
	 * activity.
	 */
	public static void setInputPanelVisible(final RecommendActivity recommendActivity, boolean isShow) {
		if (!recommendActivity.isAnimating) {
			if (isShow) {
				// show input container
				if (recommendActivity.inputPanel.getVisibility() == View.GONE) {
					recommendActivity.isAnimating = true;
					recommendActivity.inputPanel.setVisibility(View.VISIBLE);
					ValueAnimator va = recommendActivity.createHeightAnimator(
						recommendActivity.inputPanel, 0, recommendActivity.panelHeight);
					va.addListener(new InputPanelShowListener(recommendActivity));
					va.start();
				}
			} else {
				// hide input container
				if (recommendActivity.inputPanel.getVisibility() == View.VISIBLE) {
					recommendActivity.isAnimating = true;
					InputMethodManager imm = (InputMethodManager) recommendActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
						recommendActivity.commentInput.getApplicationWindowToken(), 0);
					ValueAnimator va = recommendActivity.createHeightAnimator(
						recommendActivity.inputPanel, recommendActivity.inputPanel.getHeight(), 0);
					va.addListener(new InputPanelHideListener(recommendActivity, recommendActivity.inputPanel));
					va.start();
				}
			}
		}
	}
	
	/**
	 * On every frame the animated int is written into the view's layout height and the params are
	 * set back, which triggers a new layout. The animator is returned unstarted so callers can
	 * attach listeners first.
	 */
	public final ValueAnimator createHeightAnimator(final View view, int startValue, int endValue) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
		
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = value;
				view.setLayoutParams(params);
			}
		});
		return valueAnimator;
	}
	
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	public final void refreshPractices() {
		if (!recyclerView.getSwipeToRefresh().c) {
			recyclerView.getSwipeToRefresh().setRefreshing(true);
		}
		homeDataRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, false);
	}
	
	
	/**
	 * Holds the activity through a WeakReference, so the list's touch listener does not keep it
	 * reachable on its own.
	 */
	public static class PracticeTouchListener extends RecyclerViewItemClickListener {
		public WeakReference<RecommendActivity> activityRef;
		
		public PracticeTouchListener(RecommendActivity activity, RecyclerView recyclerView) {
			super(recyclerView);
			this.activityRef = new WeakReference<>(activity);
			new WeakReference<>(recyclerView);
		}
		
		@Override
		public void onItemClick(RecyclerView.d0 vh, int postition, int itemType) {
			RecommendActivity activity = activityRef.get();
			// Clicks are ignored until the practice page holds at least one key.
			if (activity.homeDataRequest.getPracticePage().getKeyList().isEmpty()) {
				return;
			}
			int p = vh.e();
			// The clicked row's practice is looked up only in the practice list of the student
			// stored under the page's first key, at index p from vh.e().
			String firstHeadline = (String) activity.homeDataRequest.getPracticePage().getKeyList().get(0);
			Student student = (Student) activity.homeDataRequest.getPracticePage().getDataMap().get(firstHeadline);
			if (student == null) {
				return;
			}
			Practice practice = (Practice) student.getPracticeList().get(p);
			PracticeAdapter.ViewHolder viewHolder = (PracticeAdapter.ViewHolder) vh;
			
			// Plays inside the clicked row's own container and player view, which come from the
			// PracticeAdapter view holder.
			activity.playPractice(practice, viewHolder.container, viewHolder.playerView);
		}
		
		@Override
		public void onItemLongClick(RecyclerView.d0 vh, int postition, int itemType) {
		
		}
	}
	
	/**
	 * The previous target is torn down before the fields are overwritten below. Its container is
	 * shown again, its player view detached and hidden, and the manager stopped and reset. Only
	 * then is the new view wired with this activity as controller-visibility listener and playback
	 * preparer, and the player started.
	 */
	public final void playPractice(Practice practice, FrameLayout container, PlayerView playerView) {
		if (playerContainer != null) {
			playerContainer.setVisibility(View.VISIBLE);
		}
		if (this.playerView != null) {
			this.playerView.e();
			if (playerManager != null) {
				playerManager.stop();
				playerManager.reset();
			}
			this.playerView.setVisibility(View.GONE);
			this.playerView.setControllerVisibilityListener(null);
			this.playerView.setErrorMessageProvider(null);
			this.playerView.requestFocus();
			this.playerView.setControllerAutoShow(false);
			this.playerView.setPlaybackPreparer(null);
		}
		
		// The new container is hidden and its player view shown in its place, which reverses what
		// was just done for the previous target.
		container.setVisibility(View.GONE);
		playerView.setVisibility(View.VISIBLE);
		
		this.currentPractice = practice;
		this.playerContainer = container;
		this.playerView = playerView;
		
		this.playerView.f();
		playerView.setControllerVisibilityListener(this);
		playerView.setErrorMessageProvider(new ErrorMessageProvider(this));
		playerView.requestFocus();
		playerView.setControllerAutoShow(false);
		playerView.setPlaybackPreparer(this);
		
		if (this.playerView == null) {
			return;
		}
		playerManager.initPlayer(this, createMediaIntent(), this.playerView, true);
	}
	
	public final Intent createMediaIntent() {
		// currentPractice must already be set. The URL is CONST.url_upload followed by the
		// practice's video path, passed to PlayerManager's intent builder.
		String url = CONST.url_upload + currentPractice.getVideoUrl();
		Uri uri = Uri.parse(url);
		
		PlayerManager.IntentBuilder intentBuilder = new PlayerManager.IntentBuilder(uri, null, null, null);
		return intentBuilder.build(this, false, "default", null);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same e0.a_5 threshold of 23 splits playback handling. At or below it the player is
		// rebuilt in onResume and paused in onPause; above it the player is stopped in onStop.
		if (e0.a_5 <= 23) {
			if (currentPractice != null) {
				playerManager.initPlayer(this, createMediaIntent(), playerView, true);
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
			playerManager.pause();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (e0.a_5 > 23) {
			if (playerView != null) {
				playerView.e();
			}
			playerManager.stop();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (playerManager != null) {
			// The manager's listener is cleared only if it still points here, so a listener set by
			// another screen is left in place. The player is stopped and reset in every case.
			if (playerManager.listener == this) {
				playerManager.listener = null;
			}
			playerManager.stop();
			playerManager.reset();
		}
	}
	
	@Override
	public void a(TrackGroupArray trackGroups, c.g.a.a.f1.k trackSelections) {
	
	}
	
	/**
	 * Reached as the playback preparer set in playPractice. It rebuilds the player for the current
	 * practice on the current player view.
	 */
	@Override
	public void u() {
		playerManager.initPlayer(this, createMediaIntent(), playerView, true);
	}
	
	@Override
	public void onPlayerError(w error, boolean isBehindLiveWindow) {
		// Only behind-live-window errors restart playback. Other errors are left to the message
		// from ErrorMessageProvider.
		if (isBehindLiveWindow) {
			playerManager.initPlayer(this, createMediaIntent(), playerView, true);
		}
	}
	
	@Override
	public void a(boolean playWhenReady, int playbackState) {
		// playback ended
		if (playbackState == 4) {
			// When playback ends, the container is shown again and the player view hidden, so the
			// row looks as it did before it was played.
			playerContainer.setVisibility(View.VISIBLE);
			playerView.setVisibility(View.GONE);
			playerManager.stop();
		}
	}
	
	@Override
	public void c(int repeatMode) {
	
	}
	
	@Override
	public void a(int visibility) {
	
	}
	
	public static class ErrorMessageProvider implements c.g.a.a.i1.k {
		
		public WeakReference<RecommendActivity> activityRef;
		
		public ErrorMessageProvider(RecommendActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		
		/**
		 * Casts the throwable to w and starts from the generic message. When e.a_5 is 1 and the
		 * cause is a b_2.a_2, the message is picked in order: the mismatch message with c_4 if c_4
		 * is set, the decoder-query message if the cause's cause is a d_2.c_2, the secure-decoder
		 * message if b is true, otherwise the no-decoder message. The last two are formatted with
		 * a.
		 */
		@Override
		public Pair a(Throwable throwable) {
			String errorString = null;
			w e = (w) throwable;
			RecommendActivity activity = activityRef.get();
			errorString = activity.getString(R.string.error_songs_generic);
			if (e.a_5 == 1) {
				Exception cause = e.a();
				if (cause instanceof c.g.a.a.a1.b_2.a_2) {
					c.g.a.a.a1.b_2.a_2 sourceException =
						(c.g.a.a.a1.b_2.a_2) cause;
					if (sourceException.c_4 != null) {
						
						errorString = activity.getString(R.string.error_songs_mismatch, sourceException.c_4);
					} else if (cause.getCause() instanceof d_2.c_2) {
						errorString = activity.getString(R.string.error_songs_querying_decoders);
					} else if (sourceException.b) {
						errorString = activity.getString(R.string.error_songs_no_secure_decoder, sourceException.a);
					} else {
						errorString = activity.getString(R.string.error_songs_no_decoder, sourceException.a);
					}
				}
			}
			// The message is returned paired with 0 as the first value.
			return Pair.create(0, errorString);
		}
	}
}
