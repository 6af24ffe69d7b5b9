/*
 * Shows a student's classes as collapsible course sections with lesson rows, fetched from a
 * course-list request, and lets a lesson be reviewed or practised by uploading a picked video.
 * Refreshes run from onResume or from the refresh layout's listener into fetchData, which flattens
 * every class's courses into StudentCourseWithLesson sections of the sectioned adapter. Taps are
 * handled by CourseListClickListener: course rows toggle their expanded state, and lesson rows
 * store currentCourse and currentLesson before opening the review screen or the media picker. The
 * picker result flows through onVideoPicked, ThumbnailAsyncTask when no thumbnail exists, and
 * uploadPractice, which reads those two stored fields, so a lesson tap must come before any
 * upload.
 */
package com.fenrarex.musicroom.ui2.fragment.student.home;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.bean.CourseItem;
import com.fenrarex.musicroom.ui2.bean.LessonItem;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.fenrarex.musicroom.ui2.bean.StudentCourseWithLesson;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.holder.StudentCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.student.adapter.holder.StudentLessonViewHolder;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.ClazzListResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements CourseBase.ClickListener so each built section can carry this fragment as its
 * listener, but both callbacks are empty; row taps are handled by CourseListClickListener instead.
 */
public class StudentFragmentCourse extends RxFragmentBase implements CourseBase.ClickListener {
    /**
     * Intent extra key under which the built MediaOptions are handed to MediaPickerActivity.
     */
    public static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
    private SmartRefreshLayout refreshLayout;
    private SectionedRecyclerViewAdapter sectionedAdapter;
    private WaitDialog waitDialog;
    /**
     * Set by each lesson-row tap and read when the practice upload form is built; null until the
     * first lesson tap.
     */
    private LessonItem currentLesson;
    private StudentCourseWithLesson currentCourse;
    /**
     * Created in initView and launched from CourseListClickListener; its result is delivered to
     * onVideoPicked.
     */
    private ActivityResultLauncher<Intent> videoPickerLauncher;
    /**
     * Copied from the "activity" argument written by newInstance; true reveals the back button.
     */
    private boolean activityFragment;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home_student_course;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        View viewRefresh = view.findViewById(R.id.refresh_header);
        StatusBarUtil.setMargin(getContext(), viewRefresh);

        // Without arguments, such as when the fragment is not made through newInstance,
        // activityFragment stays false and the back button is left as the layout declares it.
        if (getArguments() != null) {
            activityFragment = getArguments().getBoolean("activity");
            if (activityFragment) {
                ImageButton backButton = view.findViewById(R.id.btn_back);
                // The layout may lack a back button, so the listener is only attached when the
                // view exists.
                if (null != backButton) {
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setOnClickListener(this::onBackButtonClicked);
                }
            }
        }

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        appBarLayout.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.sherlock_appbar));

        initRecyclerView(view);
        initRefreshLayout(view);

        waitDialog = new WaitDialog(getContext(), getResources().getString(R.string.pls_wait));
        waitDialog.setCancelable(false);

        // The launcher is stored in a field because the static click listener launches it through
        // its fragment reference.
        videoPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVideoPicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.blankj.utilcode.util.LogUtils.d("HomeFragment", "onResume");
        // Data is only requested while the adapter is empty, so returning to this screen keeps the
        // list already shown instead of fetching it again on every resume.
        if (sectionedAdapter.getItemCount() == 0) {
            refreshLayout.r();
        }
    }

    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh);
        // Routes the refresh layout's requests to onRefreshRequested, which ignores its argument
        // and calls fetchData.
        refreshLayout.l0 = this::onRefreshRequested;
    }

    private void onRefreshRequested(u9.i_2 layout) {
        fetchData();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        // Results are moved to the main thread because onSuccess rebuilds the adapter and notifies
        // the RecyclerView.
        getCourseObservable()
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ClazzListResponseData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.t();
                    }

                    @Override
                    public void onSuccess(ClazzListResponseData data) {
                        // A null class list leaves the current sections as they are.
                        if (null != data.getClazzList()) {
                            com.blankj.utilcode.util.LogUtils.d("userId");
                            sectionedAdapter.s();

                            // One section is made per course of each class, not per class: two
                            // classes holding 3 and 1 courses give 4 sections, each copying its
                            // class's id, name, room and repeat limit.
                            for (ClazzItem clazzItem : data.getClazzList()) {
                                for (CourseItem courseItem : clazzItem.getCourseList()) {
                                    StudentCourseWithLesson courseWithLesson = new StudentCourseWithLesson();
                                    courseWithLesson.setClazzId(clazzItem.getClazzId());
                                    courseWithLesson.setClazzName(clazzItem.getClazzName());
                                    courseWithLesson.setRoom(clazzItem.getRoom());
                                    // The school address is written first and a non-empty campus
                                    // address then overwrites it: school "A" with campus "" keeps
                                    // "A", while campus "B" gives "B".
                                    if (null != clazzItem.getSchool()) {
                                        courseWithLesson.setSchool(clazzItem.getSchool());
                                        courseWithLesson.setAddress(clazzItem.getSchool().getAddress());
                                    }
                                    if (null != clazzItem.getCampus()) {
                                        courseWithLesson.setCampus(clazzItem.getCampus());
                                        if (!TextUtils.isEmpty(clazzItem.getCampus().getAddress())) {
                                            courseWithLesson.setAddress(clazzItem.getCampus().getAddress());
                                        }
                                    }

                                    courseWithLesson.setCourseId(courseItem.getCourseId());
                                    courseWithLesson.setCourseName(courseItem.getCourseName());
                                    courseWithLesson.setRepeatLimit(clazzItem.getRepeatLimit());
                                    if (null != courseItem.getSubject()) {
                                        courseWithLesson.setSubject(courseItem.getSubject());
                                    }
                                    if (null != courseItem.getEdition()) {
                                        courseWithLesson.setEdition(courseItem.getEdition());
                                        courseWithLesson.setEditionId(courseItem.getEdition().getEditionId());
                                    }
                                    // The lesson list is kept as given; lesson taps later index it
                                    // by in-section position.
                                    courseWithLesson.setLessonList(courseItem.getLessonList());
                                    courseWithLesson.setClickListener(StudentFragmentCourse.this);

                                    StudentFragmentCourse.this.sectionedAdapter.m(courseWithLesson);
                                }
                            }

                            // A full refresh is signalled because every section was rebuilt.
                            StudentFragmentCourse.this.sectionedAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Subscribing on the IO scheduler keeps the network call off the main thread.
     */
    private Observable<ClazzListResponseData> getCourseObservable() {
        return RetrofitGenerator.getApiSerVice()
                .getCourseList()
                .subscribeOn(Schedulers.io());
    }


    private void initRecyclerView(View view) {
        sectionedAdapter = new SectionedRecyclerViewAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(sectionedAdapter);

        // Clicks come from one touch listener on the RecyclerView rather than from listeners on
        // each row view.
        recyclerView.addOnItemTouchListener(new CourseListClickListener(this, recyclerView));
    }

    @Override
    public void onItemRootViewClicked(@NonNull CourseBase course, final int itemPosition) {
    }

    @Override
    public void onHeaderRootViewClicked(@NonNull CourseBase course) {

    }

    /**
     * Holds the fragment and RecyclerView through weak references, so the listener alone does not
     * keep them from being garbage-collected.
     */
    public static class CourseListClickListener extends RecyclerViewItemClickListener {
        private final WeakReference<StudentFragmentCourse> fragmentWeakReference;
        private final WeakReference<RecyclerView> recyclerViewReference;

        public CourseListClickListener(StudentFragmentCourse fragment, RecyclerView recyclerView) {
            super(recyclerView);
            this.fragmentWeakReference = new WeakReference<>(fragment);
            this.recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
            RecyclerView recyclerView = this.recyclerViewReference.get();
            StudentFragmentCourse fragment = this.fragmentWeakReference.get();
            // The absolute position counts rows across all sections, headers included; the adapter
            // converts it to a section and an in-section position.
            int ePosition = viewHolder.getAbsoluteAdapterPosition();

            if (viewHolder instanceof StudentCourseViewHolder) {
                CourseBase course = (CourseBase) fragment.sectionedAdapter.p(ePosition);
                View iViewItem = ((StudentCourseViewHolder) viewHolder).getHitView(recyclerView, viewType, position);

                // Only the course-name text toggles the section; the content total is read before
                // the flag flips, so a collapsing course with 5 lessons hands 5 to the collapse
                // branch.
                if (iViewItem.getId() == R.id.course_name_text) {
                    SectionAdapter section = fragment.sectionedAdapter.n(course);
                    boolean isExpanded = course.isExpanded();
                    int previousContentItemsTotal = course.getContentItemsTotal();

                    // Store the new expanded state
                    course.setExpanded(!isExpanded);

                    // Notify the adapter of changes
                    section.e();

                    // Notify the adapter of item changes
                    if (isExpanded) {
                        section.f(previousContentItemsTotal);  // Collapse
                    } else {
                        section.d();  // Expand
                    }
                } else {
                    iViewItem.getId();
                }
            } else if (viewHolder instanceof StudentLessonViewHolder) {
                // Both fields are updated for any tap on a lesson row, before checking which
                // sub-view was hit, so the upload later targets the lesson last tapped.
                int inSectionPosition = fragment.sectionedAdapter.o(ePosition);
                fragment.currentCourse = (StudentCourseWithLesson) fragment.sectionedAdapter.p(ePosition);
                fragment.currentLesson = fragment.currentCourse.getLessonList().get(inSectionPosition);

                View iViewItem = ((StudentLessonViewHolder) viewHolder).getHitView(recyclerView, viewType, position);
                // The review text opens the review screen, and the practice text opens the media
                // picker whose result goes to onVideoPicked.
                if (iViewItem.getId() == R.id.review_text) {
                    fragment.launchLessonReview(ePosition);
                } else if (iViewItem.getId() == R.id.practice_text) {
                    MediaOptions.Builder options = new MediaOptions.Builder();
                    options.a = false;
                    options.b = 1;
                    options.b();
                    options.e = false;
                    MediaOptions mediaOptions = options.a();

                    // The options travel under EXTRA_MEDIA_OPTIONS; the picker's result comes back
                    // through videoPickerLauncher.
                    Intent intent = new Intent(fragment.getContext(), MediaPickerActivity.class);
                    intent.putExtra(EXTRA_MEDIA_OPTIONS, mediaOptions);
                    fragment.videoPickerLauncher.launch(intent);
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        }
    }

    private void onBackButtonClicked(View view) {
        // getActivity is null once the fragment is detached, so the back press is skipped then.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void launchLessonReview(int ePosition) {
        // Course and lesson are recomputed from the absolute position; an in-section index of -1
        // or one at or past the list size launches nothing.
        StudentCourseWithLesson course = (StudentCourseWithLesson) sectionedAdapter.p(ePosition);
        int inSectionPosition = sectionedAdapter.o(ePosition);
        if (inSectionPosition >= 0 && inSectionPosition < course.getLessonList().size()) {
            Intent intent = new Intent(getContext(), StudentReviewActivity.class);
            // childId is filled from MusicApp.selectedChildId, the same value the practice upload sends.
            intent.putExtra("childId", MusicApp.selectedChildId);
            intent.putExtra("clazzId", course.getClazzId());
            intent.putExtra("courseId", course.getCourseId());
            intent.putExtra("lessonId", course.getLessonList().get(inSectionPosition).getLessonId());
            // The learn type is sent as the name of the enum constant.
            intent.putExtra("learnType", CONST.LearnLogType.复习.toString());
            startActivity(intent);
        }
    }

    private void onVideoPicked(ActivityResult result) {
        // Cancelled results or results without data are ignored and no dialog is shown.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            List<MediaItem> mediaItems = MediaPickerActivity.o(result.getData());
            // Two result shapes are accepted: a list of picked items, of which only the first is
            // used, or plain filename extras.
            if (mediaItems != null && mediaItems.size() > 0) {
                waitDialog.show();
                MediaItem mediaItem = mediaItems.get(0);
                // The wait dialog is shown before either branch and is dismissed in
                // uploadPractice's onFinish; without a thumbnail path one is generated off the
                // main thread first.
                if (TextUtils.isEmpty(mediaItem.getThumbPath())) {
                    ThumbnailAsyncTask task = new ThumbnailAsyncTask(this);
                    task.execute(mediaItem.getMediaPath());
                } else {
                    uploadPractice(mediaItem.getMediaPath(), mediaItem.getThumbPath());
                }
            } else {
                // Fallback for results without media items; both filenames must be non-empty or
                // nothing is uploaded.
                String videoFile = result.getData().getStringExtra("video_filename");
                String thumbFile = result.getData().getStringExtra("thumb_filename");
                if (!TextUtils.isEmpty(videoFile) && !TextUtils.isEmpty(thumbFile)) {
                    waitDialog.show();
                    uploadPractice(videoFile, thumbFile);
                }
            }
        }
    }

    /**
     * Generates a video thumbnail in the background and then starts the upload; it holds the
     * fragment weakly, and its other callbacks are empty.
     */
    public static class ThumbnailAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private final WeakReference<StudentFragmentCourse> fragmentWeakReference;

        public ThumbnailAsyncTask(StudentFragmentCourse fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... strings) {
            String videoFileName = strings[0];
            // The thumbnail is produced before the fragment is checked; if the fragment is gone
            // the task returns false and no upload starts.
            String thumbFileName = ImageUtil.getVideoThumbnail(videoFileName);
            StudentFragmentCourse fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return false;
            }
            // Only the subscription starts here, and the request itself is subscribed on the IO
            // scheduler by getUploadPracticeObservable.
            fragment.uploadPractice(videoFileName, thumbFileName);
            return true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(Boolean result) {
        }
    }

    private void uploadPractice(String videoFileName, String thumbFileName) {
        // Results are observed on the main thread so the wait dialog can be dismissed from
        // onFinish.
        getUploadPracticeObservable(videoFileName, thumbFileName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PracticeItem>() {
                    @Override
                    public void onFinish() {
                        // The dialog is dismissed before the base handling runs.
                        waitDialog.dismiss();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(PracticeItem practiceItem) {

                    }
                });
    }

    private Observable<PracticeItem> getUploadPracticeObservable(String videoFileName, String thumbFileName) {
        // Builds six form parts, four text fields and two files, from the selected child and the
        // course and lesson stored by the last lesson tap.
        List<MultipartBody.Part> multipartBodyList = new ArrayList<>();
        File videoFile = new File(videoFileName);
        File imageFile = new File(thumbFileName);
        multipartBodyList.add(getRequestBody4Value("childId", MusicApp.selectedChildId));
        multipartBodyList.add(getRequestBody4Value("clazzId", currentCourse.getClazzId()));
        multipartBodyList.add(getRequestBody4Value("courseId", currentCourse.getCourseId()));
        multipartBodyList.add(getRequestBody4Value("lessonId", currentLesson.getLessonId()));
        multipartBodyList.add(getRequestBody4File("mediaUri", videoFile));
        multipartBodyList.add(getRequestBody4File("thumbUri", imageFile));
        return RetrofitGenerator.getApiSerVice()
                .uploadPractice(multipartBodyList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Each file is sent under its own name with the multipart/form-data media type.
     */
    private MultipartBody.Part getRequestBody4File(@NonNull String key, @NonNull File file) {
        MediaType mediaType = MediaType.parse("multipart/form-data");
        MultipartBody.Part body = MultipartBody.Part.createFormData(key, file.getName(), RequestBody.create(mediaType, file));
        return body;
    }

    /**
     * Plain text form field carrying the value as given.
     */
    private MultipartBody.Part getRequestBody4Value(@NonNull String key, @NonNull String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    /**
     * The flag is stored under "activity" and read in initView, where true reveals the back
     * button.
     */
    public static StudentFragmentCourse newInstance(boolean isFragment) {
        StudentFragmentCourse fragmentCourse = new StudentFragmentCourse();
        Bundle args = new Bundle();
        args.putBoolean("activity", isFragment);
        fragmentCourse.setArguments(args);
        return fragmentCourse;
    }
}
