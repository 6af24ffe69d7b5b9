/*
 * Shows a student's practice timeline to a teacher, filtered by a three-way segment bar, and lets
 * the teacher submit written guidance from a bottom comment bar. One KalleTeacherHomeDataRequest
 * does both the paged practice loads and the guidance upload, and it reports back through the
 * onHttpSucceed and onHttpFailed callbacks, which branch on the ordinal of CONST.HttpRequestType.
 * Pull-to-refresh and segment changes both go through fetchRefresh, while load-more goes through
 * fetchMore and is set up again after each successful page. Scrolling collapses or expands the
 * comment bar and the segment bar with height animations. Their target heights are measured only
 * after the window gains focus.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.model.TeacherVideoItem;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.guidance.TeacherPracticeTimelineRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.spongedify.recycler.OnMoreListener;
import com.spongedify.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherGuidanceActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener{

    private static final String TAG = TeacherGuidanceActivity.class.getSimpleName();

    /**
     * Panel height used until KeyboardSenseView reports a real keyboard height. The panels are
     * resized only when a reported height differs from this value.
     */
    private int keyboardHeight = 400;
    /**
     * Copy of the system UI flags applied in onCreate, including the light status bar flag.
     */
    private int statusVisibility;

    private TextView toolbarTitleText;
    private SuperRecyclerView recyclerView;
    private EditText contentEdit;
    private TextView sendButton;
    private LinearLayout commentLayout;
    private FrameLayout compoundLayout;
    KeyboardSenseView keyboardSenseView;
    private LinearLayout emojiPageIndicator;
    private LinearLayout emojiPagerLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private GestureDetector gestureDetector;

    private static final float FLIP_DISTANCE = 5;

    /**
     * Current segment filter. It is passed to every loadPractices call, so paging continues with
     * the same filter that the last refresh used.
     */
    private CONST.PracticeFilter filter;

    private TeacherStudent student;
    private TeacherPractice currentPractice;

    private TeacherPracticeTimelineRecyclerViewAdapter recyclerViewAdapter;

    private KalleTeacherHomeDataRequest clazzRequest;

    private FrameLayout currentPreviewLayout;

    private LinearLayout segmentLayout;
    private SegmentView segmentView;
    /**
     * Natural heights of the segment and comment bars, filled by getViewMeasureHeight. They stay 0
     * until the window first gains focus, so an open animation started before then would grow the
     * bar to 0.
     */
    private int segmentLayoutHeight;

    private int commentLayoutHeight;

    /**
     * Set when a collapse or expand animation starts and cleared in its onAnimationEnd. While set,
     * scroll-driven toggles for that bar are ignored.
     */
    private boolean isCommentAnimating = false;
    private boolean isSegmentAnimating = false;

    /**
     * Text of the last guidance sent. It is kept so that onHttpFailed can put it back into the
     * emptied input field.
     */
    private String pendingGuidanceText = "";

    // region lifecycles

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_guidance);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_dot_white));
        setSupportActionBar(toolbar);

        final View decorView = getWindow().getDecorView();

        // Matches segment index 0, which is the first item added below.
        filter = CONST.PracticeFilter.all;

        Intent intent = getIntent();
        // The "student" extra must be present, because student is dereferenced below without a
        // null check.
        student = intent.getParcelableExtra("student");

        // The same request object serves practice loading and guidance upload, and its results
        // come back to this activity's listener methods.
        clazzRequest = new KalleTeacherHomeDataRequest(this);
        clazzRequest.setResponseListener(this);

        // light status bar
        int mDecorViewSettings = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // OR-ing the flag keeps any system UI flags that were already set and only adds the light
        // status bar.
        decorView.setSystemUiVisibility(mDecorViewSettings);
        statusVisibility = mDecorViewSettings;

        toolbarTitleText = findViewById(R.id.toolbar_title_text);

        toolbarTitleText.setText(getString(R.string.format_teacher_guidance_student_name, student.getStudentName()));

        segmentLayout = findViewById(R.id.activity_guidance_segment_layout);
        segmentView = findViewById(R.id.activity_guidance_segment_view);
        ArrayList<SegmentItem> segmentItems = new ArrayList<>();
        segmentItems.add(new SegmentItem("全部"));
        segmentItems.add(new SegmentItem("待指导"));
        segmentItems.add(new SegmentItem("已指导"));
        segmentView.setItems(segmentItems);
        // Maps segment positions 0, 1 and 2 to filters. Any other index leaves the filter
        // unchanged but still triggers a refresh.
        segmentView.setOnSegmentItemClickListener((segmentItem, idx) -> {

            if (idx == 0) {
                filter = CONST.PracticeFilter.all;
            } else if (idx == 1) {
                filter = CONST.PracticeFilter.practice;
            } else if (idx == 2) {
                filter = CONST.PracticeFilter.guided;
            }

            fetchRefresh();
        });

        recyclerView = findViewById(R.id.superRecyclerView);

        // The adapter receives the same request object that holds the loaded practice page, which
        // onHttpSucceed later tells it to redraw.
        recyclerViewAdapter = new TeacherPracticeTimelineRecyclerViewAdapter(this, clazzRequest, true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(recyclerViewAdapter);

        // 关键
        // 注意，由于SuperRecyclerView中获取了Recyclerview对象，我们在Adapter进行的调用需要改为调用
        // SuperRecyclerView的方法。 e.g. setItemViewCacheSize 的调用 我们改为：mSuperRecyclerView.getRecyclerView().setItemViewCacheSize(n);
        recyclerView.getRecyclerView().setItemViewCacheSize(0);

        RecyclerView realRecyclerView = recyclerView.getRecyclerView();

        // The click listener is built on the inner RecyclerView, so the holders and adapter
        // positions it reports come from that view.
        recyclerView.addOnItemTouchListener(new PracticeClickListener(TeacherGuidanceActivity.this, realRecyclerView));

        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat
                .getDrawable(this, R.drawable.horizontal_divider), false));

        keyboardSenseView = findViewById(R.id.keyboardSenseView);
        commentLayout = findViewById(R.id.activity_comments_layout);
        compoundLayout = findViewById(R.id.activity_comment_input_widget_layout);
        emojiPageIndicator = findViewById(R.id.activity_comment_emoji_page_indicator_layout);
        emojiPagerLayout = findViewById(R.id.activity_comment_emoji_view_pager_layout);
        sendButton = findViewById(R.id.activity_comment_send_button);
        // Send stays disabled until onTextChanged sees non-empty text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        // 监听键盘显隐，修改软键盘高度
        keyboardSenseView.setKeyboardListener((isShown, height) -> {
            // Only keyboard-shown events are handled. For example, if the keyboard reports 850
            // while keyboardHeight is 400, both custom panels are resized to 850. The custom
            // panels are then hidden so that only the keyboard occupies that space.
            if (isShown) {
                if (keyboardHeight != height){
                    keyboardHeight = height;
                    updateInputPanelHeight();
                }
                compoundLayout.setVisibility(View.GONE);
                emojiPagerLayout.setVisibility(View.GONE);
            }
        });

        contentEdit = findViewById(R.id.activity_comment_edit);
        contentEdit.setHint(getString(R.string.hint_teacher_input_guide, student.getStudentName()));
        contentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The 250 ms delay lets the keyboard start opening before the custom panels are
                // hidden. The keyboard itself is left open.
                keyboardSenseView.postDelayed(() ->
                        TeacherGuidanceActivity.this.hideInputWidget(false), 250);
            }
        });

        // 内容监听
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text enables send, including text made only of spaces.
                sendButton.setEnabled(s.toString().length() > 0);
            }
        });

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positive dy (content moving up) hides both bars and negative dy shows them. A
                // zero dy changes nothing.
                if (dy > 0 ){
                    toggleCommentLayout(false);
                    toggleSegmentLayout(false);
                }else if (dy < 0){
                    toggleCommentLayout(true);
                    toggleSegmentLayout(true);
                }
            }
        });

        // Pull-to-refresh and the segment bar both reload from the first page through
        // fetchRefresh.
        refreshListener = this::fetchRefresh;
        recyclerView.setRefreshListener(refreshListener);

        // Initial load, made with the default all filter.
        fetchRefresh();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if(hasFocus) {

            // Posting to the decor view defers measuring until after the pending layout pass. It
            // runs on every focus gain, so the bar heights are measured again each time.
            getWindow().getDecorView().post(this::getViewMeasureHeight);
        }
    }
    // endregion

    private TeacherVideoItem createVideoItem(int type, String timeText){

        TeacherVideoItem videoItem = new TeacherVideoItem();

        videoItem.setId(type);
        videoItem.setDate(DateUtil.parseMinute(timeText));

        return videoItem;
    }

    // region Request

    void fetchRefresh(){

        // The spinner is switched on only when it is not already spinning, for example when a pull
        // gesture has already started it.
        if (!recyclerView.getSwipeToRefresh().isRefreshing()) {
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        }

        // Differs from the fetchMore call only in its third argument, which is true here.
        clazzRequest.loadPractices(student.getStudentId(), student.getClazzId(), true, filter, false);
    }

    void fetchMore(){

        // No request is made once the current page is last, so a late load-more callback does
        // nothing.
        if (!clazzRequest.getPracticePage().isLast()) {

            clazzRequest.loadPractices(student.getStudentId(), student.getClazzId(), false, filter, false);
        }
    }

    // region Input Section

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.activity_comment_send_button) {
            // Disabling send immediately blocks a second tap from sending the same text again.
            sendButton.setEnabled(false);

            // The text is captured before the field is cleared, so a failed upload can restore it.
            pendingGuidanceText = contentEdit.getText().toString();
            clazzRequest.appendGuidance(student.getStudentId(), student.getClazzId(),
                    student.getCourseId(), student.getEditionId(), pendingGuidanceText);

            // Clearing the field fires onTextChanged with empty text, which keeps send disabled
            // until the teacher types again.
            contentEdit.setText("");
        }
    }

    /**
     * Hides both custom panels and restores ADJUST_RESIZE, undoing the ADJUST_NOTHING mode that
     * switchToInputWidget sets.
     */
    final void hideInputWidget(boolean hideKeyboard){
        compoundLayout.setVisibility(View.GONE);
        emojiPagerLayout.setVisibility(View.GONE);

        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    /**
     * 键盘显示的时候更新我们自定的输入框高度
     */
    private void updateInputPanelHeight(){

        // Both panels take the keyboard's height, so a panel shown in place of the keyboard fills
        // the same space.
        ViewGroup.LayoutParams layoutParams = compoundLayout.getLayoutParams();
        layoutParams.height = keyboardHeight;
        compoundLayout.setLayoutParams(layoutParams);

        layoutParams = emojiPagerLayout.getLayoutParams();
        layoutParams.height = keyboardHeight;
        emojiPagerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Requests the soft keyboard for the input field, then hides the custom panels 250 ms later
     * while leaving the keyboard open.
     */
    private void launchKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 打开软键盘
        imm.showSoftInput(contentEdit, 0);
        keyboardSenseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                TeacherGuidanceActivity.this.hideInputWidget(false);
            }
        }, 250);
    }

    /**
     * ADJUST_NOTHING stops the window from resizing while the keyboard goes away and the panel
     * takes its place. The compound panel is always shown, and the emoji pager is shown only for
     * the emoji widget type.
     */
    private void switchToInputWidget(final TeacherCommentActivity.InputWidgetType widgetType, boolean hideKeyboard){

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (hideKeyboard){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
        }

        compoundLayout.setVisibility(View.VISIBLE);

        emojiPagerLayout.setVisibility(widgetType == TeacherCommentActivity.InputWidgetType.emoji ? View.VISIBLE : View.GONE);
    }

    private void toggleCommentLayout(boolean open){

        // Many scroll events arrive per gesture, so toggles are ignored until the running
        // animation ends.
        if (isCommentAnimating){
            return;
        }

        if (open){

            // The bar opens only from GONE and closes only from VISIBLE, so repeated scroll events
            // in the same direction start no new animation.
            if (commentLayout.getVisibility() == View.GONE) {
                isCommentAnimating = true;
                commentOpen(commentLayout, commentLayoutHeight);
            }

        }else{

            if (commentLayout.getVisibility() == View.VISIBLE) {
                isCommentAnimating = true;
                // The keyboard is dismissed before the comment bar collapses, so it is not left
                // open over a hidden input.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken(), 0);
                commentClose(commentLayout);
            }
        }
    }


    /**
     * Same rules as toggleCommentLayout, applied to the segment bar, but the keyboard is not
     * touched.
     */
    private void toggleSegmentLayout(boolean open){

        if (isSegmentAnimating){
            return;
        }

        if (open){

            if (segmentLayout.getVisibility() == View.GONE) {
                isSegmentAnimating = true;
                segmentOpen(segmentLayout, segmentLayoutHeight);
            }

        }else{

            if (segmentLayout.getVisibility() == View.VISIBLE) {
                isSegmentAnimating = true;
                segmentClose(segmentLayout);
            }
        }
    }

    private void getViewMeasureHeight(){

        // UNSPECIFIED specs measure each bar at its natural size, whatever its current height or
        // visibility is.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(widthSpec, heightSpec);
        commentLayoutHeight = commentLayout.getMeasuredHeight();

        segmentLayout.measure(widthSpec, heightSpec);
        segmentLayoutHeight = segmentLayout.getMeasuredHeight();
    }


    private void commentOpen(final View targetView, int height){

        targetView.setVisibility(View.VISIBLE);

        // The view is made visible first so that its growth from 0 to the measured height can be
        // seen.
        ValueAnimator animator = createDropAnimator(targetView, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                isCommentAnimating = false;
            }
        });

        animator.start();
    }

    private void commentClose(final View targetView){

        // Shrinks from the current height. The view becomes GONE only at the end, which is the
        // state toggleCommentLayout checks before reopening it.
        ValueAnimator animator = createDropAnimator(targetView, targetView.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(View.GONE);
                isCommentAnimating = false;
            }
        });
        animator.start();
    }


    private void segmentOpen(final View targetView, int height){

        // Same open sequence as commentOpen, but it clears isSegmentAnimating when done.
        targetView.setVisibility(View.VISIBLE);

        ValueAnimator animator = createDropAnimator(targetView, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                isSegmentAnimating = false;
            }
        });

        animator.start();
    }

    private void segmentClose(final View targetView){

        // Same close sequence as commentClose, but it clears isSegmentAnimating when done.
        ValueAnimator animator = createDropAnimator(targetView, targetView.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setVisibility(View.GONE);
                isSegmentAnimating = false;
            }
        });
        animator.start();
    }


    /**
     * Writes each animated integer into the view's layout height and re-applies the params to
     * trigger a layout. After an open, the height stays fixed at the measured pixel value instead
     * of a wrap size. The animator uses ValueAnimator's default duration.
     */
    private ValueAnimator createDropAnimator(final View targetView, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            layoutParams.height = value;
            targetView.setLayoutParams(layoutParams);
        });
        return animator;
    }

    // endregion

    public static class PracticeClickListener extends RecyclerViewItemClickListener {

        /**
         * The activity is held weakly, so this listener does not keep it reachable.
         */
        private WeakReference<TeacherGuidanceActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public PracticeClickListener(TeacherGuidanceActivity activity, RecyclerView recyclerView) {

            super(recyclerView);

            this.activityWeakReference = new WeakReference<>(activity);
            this.recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {

            TeacherGuidanceActivity activity = activityWeakReference.get();

            // Nothing is looked up while the practice page has no keys.
            if (activity.clazzRequest.getPracticePage().getKeyList().isEmpty()){
                return;
            }

            int idx = vh.getAdapterPosition();
            // NO_POSITION is reported when the holder is no longer bound to an adapter item, for
            // example while its item is being removed.
            if (idx == RecyclerView.NO_POSITION) {
                return;
            }

            // Only the first key of the page is used. Its student's practice list is then indexed
            // by the clicked adapter position.
            String key = activity.clazzRequest.getPracticePage().getKeyList().get(0);

            TeacherStudent student = activity.clazzRequest.getPracticePage().getDataMap().get(key);

            if (student == null) {
                return;
            }

            final TeacherPractice practice = student.getPracticeList().get(idx);

            final TeacherPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder videoHolder = ((TeacherPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder) vh);

        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

    @Override
    public void onHttpSucceed(int type) {

        // Request types arrive as enum ordinals, so each branch compares against the ordinal of a
        // CONST.HttpRequestType value.
        if (type == CONST.HttpRequestType.guidance_upload.ordinal()){

            ToastUtil.show("指导提交成功");

        }else if (type == CONST.HttpRequestType.practice_load.ordinal()){

            // Redraws the list from the request's updated page, then stops both the pull spinner
            // and the load-more spinner.
            if (recyclerViewAdapter != null) {
                recyclerViewAdapter.notifyDataSetChanged();
            }

            recyclerView.setRefreshing(false);
            recyclerView.hideMoreProgress();

            // On the last page, the load-more listener is removed. Otherwise it is installed again
            // after each successful page and calls fetchMore when more items are asked for.
            if (clazzRequest.getPracticePage().isLast()) {

                recyclerView.removeMoreListener();

            } else {

                recyclerView.setupMoreListener(new OnMoreListener() {

                    @Override
                    public void onMoreAsked(final int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

                        TeacherGuidanceActivity.this.fetchMore();
                    }
                }, 1);
            }
        }
    }

    @Override
    public void onHttpSucceed(int type, String result) {

    }

    @Override
    public void onHttpFailed(int type) {

        if (type == CONST.HttpRequestType.guidance_upload.ordinal()){

            ToastUtil.show("指导提交失败");

            // The saved text is restored only into an empty field, so anything typed after sending
            // is not overwritten.
            if (contentEdit.getText().length() == 0) {
                contentEdit.setText(pendingGuidanceText);
            }

        }else if (type == CONST.HttpRequestType.practice_load.ordinal()){

            // A failed practice load only stops the spinners and keeps the list that is already
            // shown.
            recyclerView.setRefreshing(false);
            recyclerView.hideMoreProgress();
        }
    }

    @Override
    public void onHttpSucceed(int type, JSONObject response) {

    }

    @Override
    public void onHttpSucceed(int type, JSONArray response) {

    }

    @Override
    public void onHttpFailed(int type, long requestId) {

    }

    // endregion
}
