/*
 * Shows a student's courses as expandable groups with their lessons as children, and lets the
 * student open a lesson review or pick a video to upload as practice. KalleStudentCourseRequest
 * loads the courses on every resume or pull-to-refresh and reports back through the
 * OnHttpResponseListener callbacks, which redraw the list and stop the spinner. A tap on a lesson
 * row stores its course and lesson in currentCourse and currentLesson. Picking a video then comes
 * back through onActivityResult, which uploads it with a thumbnail, made on a background task when
 * the picker supplied none. The selected course and lesson are saved and restored across
 * recreation, so the upload still targets them.
 */
package com.fenrarex.musicroom.ui.student.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentCourseRequest;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.student.adapter.home.HomeStudentLessonRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.ImageUtil;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentLessonActivity
        extends AppCompatActivity
        implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        KalleBase.OnHttpResponseListener, View.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * Bundle key under which the expandable item manager's expand and collapse state is saved, and
     * from which initializeView reads it back.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    /**
     * Passed to setDefaultGroupsExpandedState, so with false every group starts collapsed unless a
     * saved state says otherwise.
     */
    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = (false);

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private WaitDialog waitDialog;
    /**
     * Owns the course list that the adapter and click listener read, and runs both the course load
     * and the practice upload; its responses come back to this activity.
     */
    private KalleStudentCourseRequest courseRequest;
    // recycler view
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    private RecyclerView.LayoutManager layoutManager;
    private HomeStudentLessonRecyclerViewAdapter recyclerViewAdapter;
    /**
     * The expandable manager's wrapper around recyclerViewAdapter; this, not the inner adapter, is
     * what the RecyclerView holds and what onDestroy releases.
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Set by LessonClickListener when a lesson row is tapped and read by uploadPractice; both stay
     * null until a lesson is tapped or restored from saved state.
     */
    private StudentCourse currentCourse;
    private StudentLesson currentLesson;

    /**
     * Scrolls so the newly expanded group and its children fit on screen with a 16dp gap above and
     * below, each child taken as list_item_height tall; at density 2.0 both margins come to 32
     * pixels.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        int childItemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);
        int topMargin = (int) (getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        int bottomMargin = topMargin; // bottom-spacing: 16dp

        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    /**
     * The spinner stays on until onHttpSucceed(int) or onHttpFailed(int) turns it off.
     */
    private void fetchRefresh(boolean force) {
        // Set by hand because a load started from onResume does not come from a pull gesture,
        // which would show the spinner by itself.
        refreshLayout.setRefreshing(true);
        courseRequest.loadCourse();
    }

    private void initializeView(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(this);

        // The manager's saved state is read before the manager is built because its constructor
        // takes it, which restores which groups were expanded.
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        // Brings back the course and lesson that onSaveInstanceState stored, which the upload path
        // in onActivityResult depends on.
        if (savedInstanceState != null) {
            currentCourse = savedInstanceState.getParcelable("course");
            currentLesson = savedInstanceState.getParcelable("lesson");
        }

        // Custom expandable item manager
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);
        recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(ALLOW_ITEMS_MOVE_ACROSS_SECTIONS);

        // adapter
        recyclerViewAdapter = new HomeStudentLessonRecyclerViewAdapter(this, recyclerViewExpandableItemManager, courseRequest);

        // wrap for expanding
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(recyclerViewAdapter);
        final RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Change animations are turned off, so rows the adapter updates are rebound in place
        // without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        recyclerView = (RecyclerView) findViewById(R.id.main_list_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter); // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_1px_light_gray);
        SimpleListDividerDecorator dividerDecoration = new SimpleListDividerDecorator(drawable, false);
        recyclerView.addItemDecoration(dividerDecoration);

        // click event
        recyclerView.addOnItemTouchListener(new LessonClickListener(this, recyclerView));

        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving currentCourse and currentLesson as they
        // were.
        if(resultCode != Activity.RESULT_OK)
            return;

        // Only the video request code used by the practice tap is handled; the enum constant's
        // ordinal serves as the request code on both sides.
        if(requestCode == CONST.ActivityRequestCode.video.ordinal() && data != null) {
            List<MediaItem> list = MediaPickerActivity.getSelectedMediaItems(data);
            // From a picker selection only the first item is used, matching the single-item
            // options set in LessonClickListener; an item without a thumbnail path gets one made
            // off the main thread before upload.
            if(list != null && list.size() > 0) {
                waitDialog.show();
                MediaItem mediaItem = list.get(0);
                if (TextUtils.isEmpty(mediaItem.getThumbPath())) {
                    new ThumbnailAsyncTask(StudentLessonActivity.this).execute(mediaItem.getMediaPath());
                } else {
                    uploadPractice(mediaItem.getMediaPath(), mediaItem.getThumbPath());
                }
            } else {
                // When the picker list is empty or missing, the result may carry file paths as
                // extras instead; the video path and the thumbnail path must both be non-empty, or
                // nothing is uploaded.
                String videoPath = data.getStringExtra("video_filename");
                String thumbPath = data.getStringExtra("thumb_filename");
                if(!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(thumbPath)){
                    waitDialog.show();
                    uploadPractice(videoPath, thumbPath);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The top-menu text acts as a back button.
        if(v.getId() == R.id.topMenuFunc) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_lesson);
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // Adds the light-status-bar flag to the existing flags, so the status bar icons are drawn
        // dark without clearing other visibility settings.
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        TextView topMenuFunc = (TextView) findViewById(R.id.topMenuFunc);
        topMenuFunc.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.profileSwipeRefreshLayout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A refresh needs a 200dp pull, for example 600 pixels at density 3.0.
        refreshLayout.setDistanceToTriggerSync((int) (getResources().getDisplayMetrics().density * 200));

        // Created before initializeView because the adapter built there takes this request.
        courseRequest = new KalleStudentCourseRequest(this);
        courseRequest.setResponseListener(this);
        initializeView(savedInstanceState);

        // A pull calls forceRefresh, which reloads the courses the same way onResume does.
        refreshListener = this::forceRefresh;
        refreshLayout.setOnRefreshListener(refreshListener);

        waitDialog = new WaitDialog(this, this.getResources().getString(R.string.upload_video));
        // The wait dialog can be dismissed with back; the registered onCancel does nothing.
        waitDialog.setCancelable(true);
        waitDialog.setOnCancelListener(this);
    }

    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy. The manager is released, the RecyclerView is
        // detached from its animator and adapter, the wrapper chain is released, and the fields
        // are nulled, so this activity holds none of them afterwards.
        if (recyclerViewExpandableItemManager != null) {
            recyclerViewExpandableItemManager.release();
            recyclerViewExpandableItemManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        recyclerViewAdapter = null;
        layoutManager = null;

        super.onDestroy();
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only expansions made by the user scroll the list; expansions restored from state or made
        // in code leave the position alone.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onHttpSucceed(int requestId) {
        // The adapter was built around courseRequest, so a full notify makes it redraw from the
        // request's current data. The null check covers a response that arrives after onDestroy
        // cleared the adapter.
        if(recyclerViewAdapter != null)
            recyclerViewAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, including after the review
        // screen or the video picker closes.
        fetchRefresh(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (recyclerViewExpandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, recyclerViewExpandableItemManager.getSavedState());
        }
        // The lesson whose video is being picked, for a result that reaches a recreated screen.
        outState.putParcelable("course", currentCourse);
        outState.putParcelable("lesson", currentLesson);
    }

    private void forceRefresh() {
        fetchRefresh(true);
    }

    private void uploadPractice(String videoPath, String thumbPath) {
        // Uses the course and lesson chosen by the last lesson tap: the clazz and course ids come
        // from the course, the lesson id from the lesson, and both paths are wrapped as Files for
        // the request.
        courseRequest.uploadPractice(currentCourse.getClazzId(), currentCourse.getCourseId(), currentLesson.getLessonId(), new File(videoPath), new File(thumbPath));
    }

    @Override
    public void onHttpSucceed(int requestId, String result) {

    }

    @Override
    public void onHttpSucceed(int requestId, JSONArray result) {

    }

    @Override
    public void onHttpSucceed(int requestId, JSONObject jor) {

    }

    @Override
    public void onHttpFailed(int requestId) {
        // A failure only stops the spinner; the list keeps whatever data it showed before.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int requestId, long time) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Holds the activity and list through weak references so it does not keep them alive, and
     * reads the activity's private fields directly when a row is clicked.
     */
    public static class LessonClickListener extends RecyclerViewItemClickListener {
        private WeakReference<StudentLessonActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;
        public LessonClickListener(StudentLessonActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<StudentLessonActivity>(activity);
            recyclerViewReference = new WeakReference<RecyclerView>(recyclerView);
        }
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            RecyclerView recyclerView = recyclerViewReference.get();
            StudentLessonActivity activity = activityWeakReference.get();

            // The adapter position refers to the wrapped, flattened list; the manager converts it
            // into a packed value holding the group index and the child index.
            final int position = recyclerView.getChildAdapterPosition(vh.itemView);
            final long expandablePosition = activity.recyclerViewExpandableItemManager.getExpandablePosition(position);
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            // Takes the child index from the upper 32 bits of the packed value; it is used below
            // only for LessonViewHolder rows, where it is the lesson's index within its course.
            final int childPosition = (int) (expandablePosition >>> 32);

            // Clearing first means a tap on anything other than a lesson row leaves no stale
            // selection for a later upload.
            activity.currentCourse = null;
            activity.currentLesson = null;
            if (vh instanceof HomeStudentLessonRecyclerViewAdapter.LessonViewHolder) {
                activity.currentCourse = activity.courseRequest.getCourseList().get(groupPosition);
                activity.currentLesson = activity.currentCourse.getLessonList().get(childPosition);
                HomeStudentLessonRecyclerViewAdapter.LessonViewHolder holder = (HomeStudentLessonRecyclerViewAdapter.LessonViewHolder) vh;
                // Finds which view inside the row was under the tap point, so one row can lead to
                // two different actions.
                View child = holder.getHitView(recyclerView, x, y);
                // The review text or the lesson image opens the review screen for the selected
                // child, course and lesson; the learn type is sent as the enum constant's name.
                if(child.getId() == R.id.review_text || child.getId() == R.id.lesson_image) {
                    Intent intent = new Intent(activity, StudentReviewActivity.class);
                    intent.putExtra("childId", MusicApp.selectedChildId);
                    intent.putExtra("course", activity.currentCourse);
                    intent.putExtra("lesson", activity.currentLesson);
                    intent.putExtra("learnType", CONST.LearnLogType.复习.toString());
                    activity.startActivity(intent);
                } else if(child.getId() == R.id.practice_text) {
                    // Asks for a single video with no multi-select and no preview. The picker's
                    // result returns to onActivityResult under the video request code, where the
                    // first item is uploaded against the course and lesson set above.
                    MediaOptions.Builder b = new MediaOptions.Builder();
                    b.canSelectMultiple = false;
                    b.maxCount = 1;
                    b.selectVideo();
                    b.previewEnabled = false;
                    MediaOptions options = b.build();

                    MediaPickerActivity.open(activity, CONST.ActivityRequestCode.video.ordinal(), options);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {

        }
    }

    /**
     * Makes a video thumbnail on the background thread and then uploads the video with it; the
     * pre-execute, progress and post-execute hooks do nothing.
     */
    public static class ThumbnailAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private WeakReference<StudentLessonActivity> activityWeakReference;
        public ThumbnailAsyncTask(StudentLessonActivity activity) {
            activityWeakReference = new WeakReference<StudentLessonActivity>(activity);
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public void onPostExecute(Boolean aBoolean) {

        }

        @Override
        public Boolean doInBackground(String... params) {
            String videoPath = params[0];
            // The activity is looked up only after the thumbnail is made, so an activity that was
            // collected in the meantime gets no upload; the task returns true either way.
            String thumbPath = ImageUtil.getVideoThumbnail(videoPath);
            StudentLessonActivity activity = activityWeakReference.get();
            if (activity != null)
                activity.uploadPractice(videoPath, thumbPath);

            return true;
        }
    }
}
