/*
 * Shows one course's forum as a pull-to-refresh list and lets the teacher reply to a post or to
 * one of its comments through a comment bar that slides open and closed. A forum request object
 * loads pages and backs the adapter's data list, and its success and failure callbacks come back
 * into this activity by request type. Taps on list rows are hit-tested by ForumItemClickListener
 * and routed to forumReply or commentReply, which record the reply target and open the bar; upward
 * swipes over the list close it. Send posts the text for that target, and a successful send
 * reloads the first page. If a load comes back with an empty list, the activity hands over to the
 * post editor and finishes.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherForumRequest;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.forum.CommentItem;
import com.fenrarex.musicroom.ui.teacher.forum.Forum;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.ViewTouchHitResult;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.CourseForumRecyclerAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumBaseHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder.ForumImageHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.ViewUtils;
import com.fenrarex.musicroom.view.CommentListView;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class TeacherCourseForumActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener {
    private static final String TAG = TeacherCourseForumActivity.class.getSimpleName();
    /**
     * Taken from the launching intent's "courseId" extra and sent with every page load, comment
     * append and editor launch.
     */
    private String courseId;
    private KeyboardSenseView keyboardSenseView;
    private LinearLayoutManager layoutManager;
    private GestureDetector gestureDetector;
    private LinearLayout commentLayout;
    private FrameLayout compoundLayout;
    private EditText contentEdit;
    /**
     * Natural height of the comment bar, measured when the window gains focus; it is the target
     * height of the open animation.
     */
    private int commentLayoutHeight;
    private RelativeLayout bodyLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private CourseForumRecyclerAdapter recyclerAdapter;
    private SuperRecyclerView recyclerView;
    private KalleTeacherForumRequest forumRequest;
    private TextView sendButton;
    /**
     * Page number passed to the load request; fetchRefresh sets it to 1 before each load.
     */
    private int pageIndex;
    /**
     * Starting guess in pixels for the keyboard height; onKeyboardHeightChanged replaces it with
     * the reported height, which then sizes the compound panel.
     */
    private int keyboardHeight = 400;
    /**
     * Post that a sent comment belongs to. It is set by forumReply or commentReply and cleared
     * after each successful load, so Send does nothing until a new target is tapped.
     */
    private Forum currentForum;
    /**
     * Copy of the last sent text, put back into the edit box if the append fails.
     */
    private String pendingComment = "";
    /**
     * Comment being answered, or null when replying to the post itself; null makes onClick send an
     * empty comment id.
     */
    private CommentItem commentItem;
    /**
     * Set by toggleCommentLayout when an animation starts and cleared only in the animation's end
     * listener; while it is true, further toggles are ignored.
     */
    private boolean isAnimating = false;
    private int selectCommentItemOffset;
    private int selectedFeedHeight;
    /**
     * Least vertical travel, in pixels between the first and the current touch event, that counts
     * as a swipe.
     */
    private static final float FLIP_DISTANCE = 10;

    private ActivityResultLauncher<Intent> appendForumLauncher;

    /**
     * Shrinks the view from its current height to 0 and only marks it GONE at the end, so the
     * collapse stays visible; it expects the caller to have set isAnimating.
     */
    private void animateEditClose(final View view) {
        ValueAnimator m = createDropAnimator(view, view.getHeight(), 0);
        m.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        m.start();
    }

    /**
     * The view must be VISIBLE before its height grows from 0, or nothing would show. When the
     * animation ends, the edit box takes focus and the keyboard is requested.
     */
    private void animateEditOpen(final View view, int height) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                contentEdit.requestFocus();
                showSoftInput(contentEdit.getContext(), contentEdit);
            }
        });
        animator.start();
    }

    /**
     * Replies to a single comment: keeping the item makes onClick send its comment id. The hint is
     * the reply prefix followed by the comment author's name.
     */
    private void commentReply(final Forum forum, final CommentItem item, int forumPosition, int commentPosition) {
        currentForum = forum;
        commentItem = item;
        toggleCommentLayout(true);
        contentEdit.setHint(new StringBuilder("回复").append(item.getUsername()).toString());

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // A finished page load stops the spinner, drops the reply target and redraws the adapter
        // from the request's data list.
        if (requestType == CONST.HttpRequestType.forum_load.ordinal()) {
            if (recyclerView.getSwipeToRefresh().isRefreshing()) {
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
            currentForum = null;
            recyclerAdapter.notifyDataSetChanged();
            // No posts yet: launchForumEditor(true) replaces this screen with the editor.
            if(forumRequest.getForumPage().getDataList().isEmpty()){
                launchForumEditor(true);
            }
        } else if (requestType == CONST.HttpRequestType.forum_comment_append.ordinal()) {
            fetchRefresh();
        }

    }

    @Override
    public void onHttpSucceed(int requestType, String result) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray result) {

    }

    @Override
    public void onHttpFailed(int requestType) {
        // Every failure stops the spinner, so a failed pull-to-refresh does not keep spinning.
        if (recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
        if (requestType == CONST.HttpRequestType.forum_comment_append.ordinal()) {
            // The sent text is restored only if the box is still empty, so text typed after
            // sending is not overwritten.
            if (contentEdit.getText().length() == 0) {
                contentEdit.setText(pendingComment);
            }
            Toast.makeText(this, "评论发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpFailed(int selfRequestType, long requestSerialId) {

    }


    /**
     * Integer animator whose every frame is written into the view's layout height by
     * applyAnimatedHeight. For example, start 0 and end 120 grow the view from 0 to 120 px. The
     * caller adds the end listener and starts it.
     */
    private ValueAnimator createDropAnimator(View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> applyAnimatedHeight(v, animation));
        return animator;
    }

    private void fetchRefresh() {
        // Turns the spinner on when the refresh was started from code rather than by a pull
        // gesture.
        if (!recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }
        pageIndex = 1;
        // The forum_load type is how onHttpSucceed tells this reply apart from a comment append.
        forumRequest.loadForumPage(courseId, CONST.HttpRequestType.forum_load.ordinal(), pageIndex);
    }

    /**
     * Replies to the post itself; clearing commentItem makes onClick send an empty comment id.
     */
    private void forumReply(final Forum forum) {
        currentForum = forum;
        commentItem = null;
        toggleCommentLayout(true);

        contentEdit.setHint(new StringBuilder("回复").append(forum.getUsername()).toString());
        contentEdit.requestFocus();

    }

    /**
     * UNSPECIFIED in both directions gives the bar's wrapped natural size, even while its current
     * layout height is 0 because it is closed.
     */
    private void getViewMeasureHeight() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        commentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
    }

    /**
     * Hides the extra panel, hides the keyboard only if asked, and sets the window back to
     * adjustResize so it resizes around the keyboard.
     */
    private void hideInputWidget(boolean keyboard) {
        compoundLayout.setVisibility(View.GONE);
        if (keyboard) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * forumRequest must already exist, because the adapter is built on its data list; the method
     * ends by starting the first load.
     */
    private void initializeView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.forumRecyclerView);

        recyclerAdapter = new CourseForumRecyclerAdapter(this, forumRequest.getForumPage().getDataList());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.addOnItemTouchListener(new ForumItemClickListener(this, recyclerView.getRecyclerView()));

        refreshListener = () -> fetchRefresh();
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loading is paused during drags and flings and resumed once scrolling
                // is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(TeacherCourseForumActivity.this).resumeRequests();
                } else {
                    Glide.with(TeacherCourseForumActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        keyboardSenseView = findViewById(R.id.coursePageRootLayout);
        keyboardSenseView.setKeyboardListener((open, height) -> onKeyboardHeightChanged(this, open, height));
        commentLayout = findViewById(R.id.commentLayout);
        compoundLayout = findViewById(R.id.compoundLayout);
        contentEdit = findViewById(R.id.contentEdit);
        // Tapping the edit box waits 250 ms, and runInitialLayoutTask then waits another 200 ms
        // before hiding the panel, about 450 ms in all.
        contentEdit.setOnClickListener(v -> keyboardSenseView.postDelayed(() -> runInitialLayoutTask(this), 250L));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text enables Send, including whitespace only; an empty box disables it.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fed from both touch listeners below. An upward swipe closes the comment bar, and a
        // downward swipe is reported as handled but does nothing.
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
                // Either event can be null, for example when the detector never saw the down
                // event.
                if (e1 == null || e2 == null) {
                    return false;
                }

                //向上滑动
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    toggleCommentLayout(false);
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    //向下滑动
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

                //向上滑动
                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    toggleCommentLayout(false);
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    //向下滑动
                    return true;
                }

                return false;
            }
        });

        sendButton = findViewById(R.id.btSend);
        // Stays disabled until the TextWatcher sees text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        // Both listeners return false, so the detector only watches the touches while scrolling
        // and item clicks still receive them.
        recyclerView.getRecyclerView().setOnTouchListener((v, event) -> onRecyclerAreaTouch(this, v, event));
        recyclerView.setOnTouchListener((v, event) -> onCommentAreaTouch(this, v, event));
        fetchRefresh();
    }

    /**
     * With startNew, FLAG_ACTIVITY_FORWARD_RESULT and finish() make the editor replace this
     * screen, so any result goes to whoever started this activity. Otherwise the editor is opened
     * for a result, handled by onForumEditorResult.
     */
    private void launchForumEditor(boolean startNew) {
        Intent intent = new Intent(this, TeacherCourseForumAppendActivity.class);
        intent.putExtra("courseId", courseId);
        if (!startNew) {
            appendForumLauncher.launch(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The adapter position minus the first visible position gives the child index, because the
     * layout manager only holds visible rows. Starting at the comment view, each step adds the gap
     * between that view's bottom and its parent's height, and the walk stops once the row itself
     * is reached. The sum is the distance from the comment's bottom to the row's bottom. For
     * example, a comment ending at 80 in a list 100 tall gives 20; that list ending at 300 in a
     * row 340 tall adds 40, for 60.
     */
    private void measureCommentItemOffset(int forumPosition, int commentPosition) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int pos = forumPosition - firstVisibleItemPosition;
        View view = layoutManager.getChildAt(pos);
        if (view != null) {
            int calculateHeight = view.getHeight();
            selectedFeedHeight = calculateHeight;
            CommentListView commentListView = view.findViewById(R.id.forum_holder_comment_view);
            if (commentListView == null) return;
            View commentView = commentListView.getChildAt(commentPosition);
            if (commentView != null) {
                selectCommentItemOffset = 0;
                do {
                    int bottom = commentView.getBottom();
                    commentView = (View) commentView.getParent();
                    if (commentView != null) {
                        calculateHeight = commentView.getHeight();
                        selectCommentItemOffset += calculateHeight - bottom;
                    }
                } while (commentView != null && commentView != view);

            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btSend) {
            // Without a reply target, the typed text stays in the box and nothing is sent.
            if (currentForum!=null) {
                String contentString = contentEdit.getText().toString();
                pendingComment = contentString;
                // The box is cleared before the request is sent; pendingComment keeps the text so
                // onHttpFailed can restore it.
                contentEdit.setText("");
                forumRequest.appendComment(courseId, currentForum.getForumId(), commentItem != null ? commentItem.getCommentId() : "", contentString);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course_forum);
        setSupportActionBar((Toolbar) findViewById(R.id.teacherForumToolbar));
        // ORs the light status bar flag into the existing flags so the others are kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        courseId = getIntent().getStringExtra("courseId");
        // The request and its listener must be set before initializeView, which reads the
        // request's data list and starts the first load.
        forumRequest = new KalleTeacherForumRequest(this);
        forumRequest.setResponseListener(this);
        initializeView();
        appendForumLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onForumEditorResult(this, result));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ViewUtils.setIconEnable(menu, true);
        getMenuInflater().inflate(R.menu.teacher_course_Forum, menu);
        return true;
    }

    /**
     * Measures the tapped comment's offset, then shows the keyboard for VISIBLE or hides it for
     * GONE; any other value only measures.
     */
    private void switchCommentEditor(int visibility, int forumPosition, int commentPosition) {
        measureCommentItemOffset(forumPosition, commentPosition);
        if (visibility == View.VISIBLE) {
            showSoftInput(contentEdit.getContext(), contentEdit);
        } else if (View.GONE == visibility) {
            hideSoftInput(contentEdit.getContext(), contentEdit);
        }
    }

    /**
     * Opening an already open bar just refocuses the box and asks for the keyboard again. Closing
     * hides the keyboard at once and then collapses the bar, and closing a bar that is already
     * hidden does nothing.
     */
    private void toggleCommentLayout(boolean on) {
        if(isAnimating){
            return;
        }
        if(on){
          if(commentLayout.getVisibility()==View.GONE){
              isAnimating = true;
              animateEditOpen(commentLayout,commentLayoutHeight);
          }else{
              contentEdit.requestFocus();
              showSoftInput(contentEdit.getContext(),contentEdit);
          }
        }else{
            if(commentLayout.getVisibility()==View.VISIBLE){
                isAnimating = true;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
                animateEditClose(commentLayout);
            }
        }
    }

    /**
     * Gives the compound panel the last reported keyboard height.
     */
    private void updateInputPanelHeight() {
        ViewGroup.LayoutParams params = compoundLayout.getLayoutParams();
        params.height = keyboardHeight;
        compoundLayout.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_action) {
            launchForumEditor(false);
        }
        // Every item still goes on to the superclass, including the one handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Posted so the measure runs after the current frame; it runs again each time the
            // window regains focus.
            getWindow().getDecorView().post(() -> measureCommentLayout(this));
        }
    }

    /**
     * ValueAnimator.ofInt yields Integer values. setLayoutParams is needed for the new height to
     * trigger a layout pass.
     */
    static void applyAnimatedHeight(View targetView, ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.height = value;
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the extra panel but leaves the keyboard as it is.
     */
    static void hideInputWidgetQuietly(TeacherCourseForumActivity teacherCourseForumActivity) {
        teacherCourseForumActivity.hideInputWidget(false);
    }

    static void measureCommentLayout(TeacherCourseForumActivity teacherCourseForumActivity) {
        teacherCourseForumActivity.getViewMeasureHeight();
    }

    static void onForumEditorResult(TeacherCourseForumActivity activity, ActivityResult result) {
        // Only RESULT_OK reloads; a cancelled editor leaves the list as it was.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.fetchRefresh();
        }
    }

    static boolean onCommentAreaTouch(TeacherCourseForumActivity activity, View v, MotionEvent event) {
        // Returns false so the view still handles the touch itself.
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }

    // Hides the extra input panel once the keyboard has had time to show up
    static void runInitialLayoutTask(TeacherCourseForumActivity activity) {
        activity.getWindow().getDecorView().postDelayed(() -> hideInputWidgetQuietly(activity), 200L);
    }

    static void onKeyboardHeightChanged(TeacherCourseForumActivity teacherCourseForumActivity, boolean open, int height) {
        // On each keyboard open, the panel is resized only when the height changed, and it is
        // always hidden; a closing keyboard changes nothing.
        if (open) {
            if (teacherCourseForumActivity.keyboardHeight != height) {
                teacherCourseForumActivity.keyboardHeight = height;
                teacherCourseForumActivity.updateInputPanelHeight();
            }
            teacherCourseForumActivity.compoundLayout.setVisibility(View.GONE);
        }
    }

    public static void showSoftInput(Context context, View view) {
        // Queues the request on the view 100 ms later, after pending focus changes have run.
        view.postDelayed(() -> showSoftInputNow(context, view), 100);
    }

    static void showSoftInputNow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    static boolean onRecyclerAreaTouch(TeacherCourseForumActivity teacherCourseForumActivity, View v, MotionEvent event) {
        teacherCourseForumActivity.gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Holds the activity and RecyclerView through weak references, so the listener does not keep
     * them reachable.
     */
    public static class ForumItemClickListener extends RecyclerViewItemClickListener {

        private final WeakReference<TeacherCourseForumActivity> activityWeakReference;
        private final WeakReference<RecyclerView> recyclerViewWeakReference;

        public ForumItemClickListener(TeacherCourseForumActivity activity, RecyclerView target) {
            super(target);
            activityWeakReference = new WeakReference<TeacherCourseForumActivity>(activity);
            recyclerViewWeakReference = new WeakReference<RecyclerView>(target);
        }

        private void handleCommentClick(TeacherCourseForumActivity activity, Forum forum, int viewAdapterPosition, int viewIndex) {
            // viewIndex from the hit test is used as an index into this post's comment list.
            CommentItem item = forum.getCommentList().get(viewIndex);
            activity.commentReply(forum, item, viewAdapterPosition, viewIndex);

        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int x, int y) {
            // Only forum holders are handled. The hit test on the touch point decides the action,
            // and only comment and reply hits start a reply.
            if (viewHolder instanceof ForumBaseHolder) {
                ForumBaseHolder feedBaseHolder = (ForumBaseHolder) viewHolder;
                int viewAdapterPosition = viewHolder.getAbsoluteAdapterPosition();
                TeacherCourseForumActivity activity = activityWeakReference.get();
                Forum forum = feedBaseHolder.forum;
                RecyclerView target = recyclerViewWeakReference.get();
                ViewTouchHitResult result = feedBaseHolder.getTouchHitType(target, x, y);
                if (result != null) {
                    switch (result.getHitType()) {
                        case praise:{
                            break;
                        }
                        case delete:
                            break;
                        case comment:
                            handleCommentClick(activity, forum, viewAdapterPosition, result.getViewIndex());
                            break;
                        case favorite_count:
                            break;
                        case praise_count:
                            // praise_count falls through to comment_count's break, so it does
                            // nothing.
                            ;
                        case comment_count:
                            break;
                        case reply:
                            activity.forumReply(forum);
                            break;
                        default: {
                            if (viewHolder instanceof ForumImageHolder) {
                                forum.getMediaUriListWithThumb();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int x, int y) {

        }


    }

}
