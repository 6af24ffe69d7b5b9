/*
 * Lists a student's courses as expandable groups with their lessons as children, loaded through
 * KalleStudentCourseRequest, and lets the student open a lesson review or pick a practice video to
 * upload. onCreateView builds the request, list and wait dialog; onResume and swipe-to-refresh
 * call loadCourse, and the request's HTTP callbacks either refresh the rows and stop the spinner
 * or, for a practice upload, close the wait dialog. A tap on a lesson row records currentCourse
 * and currentLesson, which onActivityResult later relies on to upload the picked video and its
 * thumbnail. Those two fields and the expansion state are kept across recreation in the saved
 * Bundle.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentCourseRequest;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.student.adapter.home.HomeStudentLessonRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.util.ImageUtil;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentFragmentHomeLesson extends BaseHomeFragment implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener, KalleBase.OnHttpResponseListener, DialogInterface.OnCancelListener {
    /**
     * The child row height and a 16dp margin in pixels, truncated (density 2.75 gives 44, density
     * 3.0 gives 48), go to scrollToGroup for the expanded group, with the same margin above and
     * below.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        final int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        final int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, topMargin);
    }

    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    private static final String TAG = StudentFragmentHomeLesson.class.getSimpleName();
    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = false;
    private RecyclerView recyclerView;
    /**
     * Inner adapter, kept so onHttpSucceed can announce new data; the list itself shows
     * wrappedAdapter.
     */
    private HomeStudentLessonRecyclerViewAdapter recyclerViewAdapter;
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    private RecyclerView.Adapter wrappedAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Loads the course list and sends practice uploads; the adapter and the click listener both
     * use it, and its results come back to this fragment through the HTTP callbacks.
     */
    private KalleStudentCourseRequest courseRequest;
    /**
     * The lesson last tapped: onItemClick sets both fields, uploadPractice reads them, and
     * onSaveInstanceState keeps them across recreation.
     */
    private StudentCourse currentCourse;
    private StudentLesson currentLesson;
    private View fragmentView;
    private WaitDialog waitDialog;

    public StudentFragmentHomeLesson() {
        super();
    }

    private void refreshCourseListNow() {
        fetchRefresh(true);
    }

    private void postDeferredRefreshNow() {
        if (fragmentView != null) {
            // Posting to the view's queue runs the reload on the main thread after the refresh
            // listener has returned; with no inflated view nothing is posted.
            fragmentView.post(() -> refreshCourseListNow());
        }
    }

    public static StudentFragmentHomeLesson newInstance() {
        StudentFragmentHomeLesson fragment = new StudentFragmentHomeLesson();
        return fragment;
    }

    private void fetchRefresh(boolean isForce) {
        // Shows the spinner before loading; onHttpSucceed or onHttpFailed turns it off for any
        // request type other than practice_upload.
        refreshLayout.setRefreshing(true);
        courseRequest.loadCourse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_student_home_lesson, container, false);

        refreshLayout = (SwipeRefreshLayout) this.fragmentView.findViewById(R.id.refresh_layout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The pull distance is 200dp in pixels: at density 3.0 the user must drag 600 px to
        // trigger a refresh.
        refreshLayout.setDistanceToTriggerSync((int) (200 * metrics.density));
        // The request must exist before initializeView, because the adapter is built with it;
        // setting this fragment as listener routes its HTTP results here.
        courseRequest = new KalleStudentCourseRequest(getContext());
        courseRequest.setResponseListener(this);
        initializeView(this.fragmentView, savedInstanceState);

        // setup listener
        refreshListener = () -> postDeferredRefreshNow();
        // A swipe does not load directly; it posts the reload through postDeferredRefreshNow.
        refreshLayout.setOnRefreshListener(refreshListener);

        // One wait dialog per created view; the user can cancel it, which calls onCancel.
        this.waitDialog = new WaitDialog(getContext(), getResources().getString(R.string.wating_for_upload));
        waitDialog.setCancelable(true);
        waitDialog.setOnCancelListener(this);

        return this.fragmentView;
    }


    private void initializeView(View view, Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(requireContext());
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        if (savedInstanceState != null) {
            // Restores the tapped course and lesson so a video result arriving after recreation
            // can still be uploaded against them; either may be null if nothing had been tapped.
            currentCourse = savedInstanceState.getParcelable("course");
            currentLesson = savedInstanceState.getParcelable("lesson");
        }
        recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);
        recyclerViewExpandableItemManager.setDefaultGroupsExpandedState(true);

        // adapter
        recyclerViewAdapter = new HomeStudentLessonRecyclerViewAdapter(getContext(), recyclerViewExpandableItemManager, courseRequest);
        wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(recyclerViewAdapter);  // wrap for expanding
        final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Change animations are off, so an updated row is rebound in place instead of cross-faded.
        animator.setSupportsChangeAnimations(false);


        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);

        // click listener for form item
        recyclerView.addOnItemTouchListener(new LessonClickListener(this, recyclerView));

        recyclerViewExpandableItemManager.attachRecyclerView(recyclerView);
    }


    private void uploadPractice(String videoFileName, String imageFileName) {
        // Requires currentCourse and currentLesson to be set, by a tap or from saved state; both
        // paths become Files without checks, and the outcome returns as practice_upload in the
        // HTTP callbacks.
        courseRequest.uploadPractice(
                this.currentCourse.getClazzId(),
                this.currentCourse.getCourseId(),
                this.currentLesson.getLessonId(),
                new File(videoFileName),
                new File(imageFileName)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick does nothing, and the wait dialog is not shown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only the video request code, the enum ordinal also used when the picker is opened, is
        // handled, and only with result data.
        if (requestCode == CONST.ActivityRequestCode.video.ordinal() && data != null) {
            List<MediaItem> result = MediaPickerActivity.o(data);
            MediaItem mediaItem;
            String videoFileName;
            String thumbFileName;

            // When the picker returns items, only the first is uploaded.
            if (result != null && result.size() > 0) {
                // The dialog is shown before any path that can upload; the practice_upload
                // callbacks dismiss it.
                waitDialog.show();
                mediaItem = result.get(0);

                // Without a thumbnail, ThumbnailAsyncTask creates one off the main thread and
                // starts the upload itself, so returning here keeps the upload below from running
                // too.
                if (TextUtils.isEmpty(mediaItem.getThumbPath())) {

                    new ThumbnailAsyncTask(this).execute(mediaItem.getMediaPath());

                    return;
                }

                videoFileName = mediaItem.getMediaPath();
                thumbFileName = mediaItem.getThumbPath();
            } else {
                // With no items, the file names come from the video_filename and thumb_filename
                // extras instead.
                waitDialog.show();
                videoFileName = data.getStringExtra("video_filename");
                thumbFileName = data.getStringExtra("thumb_filename");

                // If either name is missing, the dialog is closed and no upload starts.
                if (TextUtils.isEmpty(videoFileName) || TextUtils.isEmpty(thumbFileName)) {
                    waitDialog.dismiss();
                    return;
                }
            }

            uploadPractice(videoFileName, thumbFileName);
        }
    }

    /**
     * Makes a video thumbnail on a background thread and then starts the upload with it.
     */
    public static class ThumbnailAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private WeakReference<StudentFragmentHomeLesson> fragmentWeakReference;

        public ThumbnailAsyncTask(StudentFragmentHomeLesson fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public Boolean doInBackground(String... strings) {
            String videoFileName;
            String thumbFileName;

            videoFileName = strings[0];
            // strings[0] is the video path passed to execute; the returned string is used as the
            // thumbnail file path.
            thumbFileName = ImageUtil.getVideoThumbnail(videoFileName);

            StudentFragmentHomeLesson fragment = this.fragmentWeakReference.get();
            // If the fragment has been collected, the task returns false and uploads nothing.
            if (fragment == null) {
                return false;
            }

            fragment.uploadPractice(videoFileName, thumbFileName);

            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {

        }
    }

    @Override
    public void onDestroyView() {
        // Teardown releases the manager, detaches animator and adapter from the list, then
        // releases the wrapped adapter; the refresh layout, request, wait dialog and fragmentView
        // keep their references.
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
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        recyclerViewAdapter = null;
        layoutManager = null;

        super.onDestroyView();
    }
    /**
     * Turns taps on lesson rows into either the review screen or the media picker, depending on
     * which child view of the row was hit.
     */
    public static class LessonClickListener extends RecyclerViewItemClickListener {
        private WeakReference<StudentFragmentHomeLesson> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public LessonClickListener(StudentFragmentHomeLesson fragment, RecyclerView recyclerView) {
            super(recyclerView);
            this.fragmentWeakReference = new WeakReference<>(fragment);
            this.recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int offsetX, int offsetY) {
            RecyclerView rv = recyclerViewReference.get();
            StudentFragmentHomeLesson fragment = fragmentWeakReference.get();

            // A fragment without a Context is no longer attached, so the tap is dropped.
            if (fragment.getContext() == null) return;


            // Adapter position of the tapped row in the flattened list of groups and children.
            final int position = rv.getChildAdapterPosition(vh.itemView);
            final long expandablePosition = fragment.recyclerViewExpandableItemManager.getExpandablePosition(position);
            final int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
            // The child index sits in the upper 32 bits: group 1, child 2 packs to (2 << 32) | 1,
            // and the unsigned shift yields 2.
            final int childPosition = (int) (expandablePosition >>> 32);
            // Cleared first, so a tap that is not on a lesson row leaves no earlier selection
            // behind.
            fragment.currentCourse = null;
            fragment.currentLesson = null;

            if (vh instanceof HomeStudentLessonRecyclerViewAdapter.LessonViewHolder) {
                HomeStudentLessonRecyclerViewAdapter.LessonViewHolder lessonHolder = (HomeStudentLessonRecyclerViewAdapter.LessonViewHolder) vh;
                // Group and child positions index straight into courseRequest's course list and
                // that course's lesson list, so rows must appear in the same order as those lists.
                fragment.currentCourse = fragment.courseRequest.getCourseList().get(groupPosition);
                fragment.currentLesson = fragment.currentCourse.getLessonList().get(childPosition);

                // The child view under the tap decides the action; ids other than the three below
                // do nothing.
                View hitView = lessonHolder.getHitView(rv, offsetX, offsetY);

                if (hitView.getId() == R.id.review_text || hitView.getId() == R.id.lesson_image) {
                    Intent intent = new Intent(fragment.getContext(), StudentReviewActivity.class);

                    // The review screen gets MusicApp.selectedChildId, the course, the lesson and
                    // a learnType from CONST.LearnLogType.
                    intent.putExtra("childId", MusicApp.selectedChildId);
                    intent.putExtra("course", fragment.currentCourse);
                    intent.putExtra("lesson", fragment.currentLesson);

                    intent.putExtra("learnType", CONST.LearnLogType.复习.toString());
                    fragment.startActivity(intent);
                } else if (hitView.getId() == R.id.practice_text) {
                    MediaOptions.b_2 builder = new MediaOptions.b_2();
                    builder.a = false;
                    builder.b = 1;
                    builder.b();
                    builder.e = false;
                    MediaOptions options = builder.a();
                    // The same ordinal onActivityResult checks, so the chosen video comes back to
                    // this fragment, which uploads it against the course and lesson set above.
                    int requestCode = CONST.ActivityRequestCode.video.ordinal();
                    Intent intent = new Intent(fragment.getActivity(), MediaPickerActivity.class);
                    intent.putExtra("extra_media_options", options);
                    fragment.startActivityForResult(intent, requestCode);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {
        }


    }

    @Override
    public void onHttpSucceed(int requestType) {
        // A finished upload only closes the wait dialog; any other successful request counts as a
        // course load, refreshing the rows and stopping the spinner.
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        } else {
            if (recyclerViewAdapter != null) {
                // The adapter is null once the view is destroyed, and then only the spinner is
                // touched.
                recyclerViewAdapter.notifyDataSetChanged();
            }

            refreshLayout.setRefreshing(false);

        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject response) {
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String response) {

    }


    @Override
    public void onHttpFailed(int requestType) {
        // Upload failures close the wait dialog; any other failure stops the refresh spinner.
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onHttpFailed(int requestType, long errorCode) {
        // errorCode is not read; the split matches the one-argument failure callback.
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the first display, with the spinner shown.
        fetchRefresh(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The manager exists only while a view does; otherwise the key is absent and
        // initializeView starts with default expansion.
        if (recyclerViewExpandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, recyclerViewExpandableItemManager.getSavedState());
        }
        // The lesson whose video is being picked, for a result that reaches a recreated page.
        outState.putParcelable("course", currentCourse);
        outState.putParcelable("lesson", currentLesson);
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
