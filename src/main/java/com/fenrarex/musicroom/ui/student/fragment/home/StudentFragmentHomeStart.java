/*
 * Builds the student home page: a banner, a child switcher, recent-class rows, a practice list and
 * skill-demo tiles. Three network requests fill it, and all of them report back through this
 * fragment's listener methods. On view creation the banner shows local pictures, and data loads
 * unless the recent request already holds classes; a pull to refresh always reloads the carousel
 * and recent data. A recent-data success rebuilds the rows, reusing views tagged by id. A class
 * row's start button opens the media picker for one video, and the picked or recorded file is
 * uploaded against the course and lesson kept in fields and in saved state, with a thumbnail made
 * in the background when it is missing.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.fenrarex.easybanner.EasyBanner;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.student.KalleStudentCarouselRequest;
import com.fenrarex.musicroom.network.student.KalleStudentCourseRequest;
import com.fenrarex.musicroom.network.student.KalleStudentRecentRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.student.activity.StudentLessonActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentNoticeActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentRecommendActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentSkillDemoActivity;
import com.fenrarex.musicroom.ui.student.model.StudentChild;
import com.fenrarex.musicroom.ui.student.model.StudentClazz;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentLesson;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.student.model.StudentSkillDemo;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.model.BannerData;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentFragmentHomeStart
        extends BaseHomeFragment
        implements KalleBase.OnHttpResponseListener, View.OnClickListener,
                   DialogInterface.OnCancelListener {
    private static final String TAG = StudentFragmentHomeStart.class.getSimpleName();

    private EasyBanner startBanner;

    private LinearLayout noticeButtonLayout, practiceButtonLayout, recommendButtonLayout;
    private LinearLayout practiceHostLayout, practiceListLayout, recentLessonLayout;
    private LinearLayout skillDemoListLayout;
    private SegmentView childSegmentView;
    private TextView childNameText, practiceCountText, uploadPracticeText, recommendText, demoMoreText;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Each request keeps its own parsed results, which this fragment reads back through getters
     * after a success callback. courseRequest is used here only for practice uploads.
     */
    private KalleStudentCourseRequest courseRequest;
    private KalleStudentRecentRequest recentRequest;
    private KalleStudentCarouselRequest carouselRequest;

    /**
     * Set when a start button is pressed and read when the chosen video is uploaded, so both must
     * be non-null by the time uploadPractice runs.
     */
    private StudentCourse currentCourse;
    private StudentLesson currentLesson;
    private WaitDialog waitDialog;
    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = false;
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    public static StudentFragmentHomeStart newInstance() {
        return new StudentFragmentHomeStart();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_node, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Reads back the pair written in onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
            currentCourse = savedInstanceState.getParcelable("course");
            currentLesson = savedInstanceState.getParcelable("lesson");
        }
        startBanner = rootView.findViewById(R.id.easyBanner);
        startBanner.post(() -> measureBannerSize());
        childSegmentView = rootView.findViewById(R.id.segmentView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // The pull distance is 200 dp converted to pixels; at density 2.0 that is 400 px.
        int distance = (int)(getResources().getDisplayMetrics().density * 200);
        refreshLayout.setDistanceToTriggerSync(distance);
        // The refresh callback calls the no-argument fetchRefresh, which forces a reload even when
        // data is already held.
        refreshListener = () -> {
            rootView.post(() -> fetchRefresh());
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        noticeButtonLayout = rootView.findViewById(R.id.notice_button);
        practiceButtonLayout = rootView.findViewById(R.id.practice_button);
        recommendButtonLayout = rootView.findViewById(R.id.recommend_button);
        noticeButtonLayout.setOnClickListener(this);
        practiceButtonLayout.setOnClickListener(this);
        recommendButtonLayout.setOnClickListener(this);

        recentLessonLayout = rootView.findViewById(R.id.recent_layout);
        practiceHostLayout = rootView.findViewById(R.id.student_practice);
        practiceListLayout = rootView.findViewById(R.id.student_practice_list);
        skillDemoListLayout = rootView.findViewById(R.id.skill_demo_list);
        childNameText = rootView.findViewById(R.id.tv_child_name);
        practiceCountText = rootView.findViewById(R.id.tv_practice_count);
        uploadPracticeText = rootView.findViewById(R.id.tv_upload_practice);
        uploadPracticeText.setOnClickListener(this);
        recommendText = rootView.findViewById(R.id.tv_recommend);
        recommendText.setOnClickListener(this);
        demoMoreText = rootView.findViewById(R.id.tv_demo_more);
        demoMoreText.setOnClickListener(this);


        initializeBanner();

        // All three requests report to this fragment, so the callback methods below tell them
        // apart by requestType.
        courseRequest = new KalleStudentCourseRequest(getContext());
        recentRequest = new KalleStudentRecentRequest(getContext());
        carouselRequest = new KalleStudentCarouselRequest(getContext());
        courseRequest.setResponseListener(this);
        recentRequest.setResponseListener(this);
        carouselRequest.setResponseListener(this);
        // With false, loading happens only if recentRequest holds no classes yet.
        fetchRefresh(false);
        // The dialog is only shown from onActivityResult, after this line has run.
        waitDialog = new WaitDialog(getContext(), getResources().getString(R.string.wait_dialog_upload_message));
        // Not cancelable, so Back cannot dismiss it; it closes only through the upload success
        // and failure callbacks.
        waitDialog.setCancelable(false);
        waitDialog.setOnCancelListener(this);
    }

    private void measureBannerSize() {
        int bannerWidth = startBanner.getWidth();
        int bannerHeight = startBanner.getHeight();
    }

    private void fetchRefresh() {
        fetchRefresh(true);
    }

    private void fetchRefresh(boolean ignoreCache) {
        // For example, the first call after creation, with an empty class list, loads; a later
        // call with false and classes present does nothing. The spinner turns on before the two
        // loads and is turned off by any success or failure callback.
        if (ignoreCache || recentRequest.getClazzList().isEmpty()) {
            refreshLayout.setRefreshing(true);
            carouselRequest.load();
            recentRequest.loadRecent();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject response) {
        // Only an upload success that arrives with a JSON body closes the wait dialog here; the
        // no-body overload handles the other types.
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onHttpSucceed(int requestType) {
        // The spinner stops for every request type, so whichever of the carousel and recent loads
        // finishes first hides it.
        refreshLayout.setRefreshing(false);
        if (requestType == CONST.HttpRequestType.recent_load.ordinal()) {
            buildDataViews();
        } else if (requestType == CONST.HttpRequestType.carousel_load.ordinal()) {
            // Replaces the local pictures set in initializeBanner with the server's list.
            startBanner.setBannerData(carouselRequest.getBannerDataList());
        } else if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onHttpFailed(int requestType, long duration) {
        onHttpFailed(requestType);
    }

    @Override
    public void onHttpFailed(int requestType) {
        // Every failure stops the spinner, but only an upload failure closes the dialog and shows
        // a toast.
        refreshLayout.setRefreshing(false);
        if (requestType == CONST.HttpRequestType.practice_upload.ordinal()) {
            waitDialog.dismiss();
            ToastUtil.show("上传失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_button:
                startActivity(new Intent(getContext(), StudentNoticeActivity.class));
                break;
            case R.id.practice_button:
                startActivity(new Intent(getContext(), StudentLessonActivity.class));
                break;
            case R.id.recommend_button:
                startActivity(new Intent(getContext(), StudentRecommendActivity.class));
                break;
            case R.id.tv_demo_more:
                startActivity(new Intent(getContext(), StudentSkillDemoActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The lesson whose video is being picked, for a result that reaches a recreated page.
        outState.putParcelable("course", currentCourse);
        outState.putParcelable("lesson", currentLesson);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    private void buildDataViews() {
        // Counts are looked up by the enum constant names. The format string takes consecutive
        // days first, then accumulated days, and is rendered as HTML.
        int accumulateDays = recentRequest.getCountValue(CONST.CourseCountType.累计天数.toString());
        int continueDays = recentRequest.getCountValue(CONST.CourseCountType.连续天数.toString());
        String practiceString = getString(R.string.start_practice_count, continueDays, accumulateDays);
        practiceCountText.setText(Html.fromHtml(practiceString));
        buildChildNavigation();
        // Classes, practices and demos are each drawn in list order, and rows already on screen
        // are updated in place through their id tag.
        for (int i = 0; i < recentRequest.getClazzList().size(); i++) {
            StudentClazz clazz = recentRequest.getClazzList().get(i);
            buildClazzView(clazz);
        }
        // An empty practice list hides the whole practice section rather than showing an empty
        // list.
        if (recentRequest.getPracticeList().isEmpty()) {
            practiceHostLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < recentRequest.getPracticeList().size(); i++) {
                StudentPractice practice = recentRequest.getPracticeList().get(i);
                buildPracticeView(practice);
            }
            practiceHostLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < recentRequest.getSkillDemoList().size(); i++) {
            StudentSkillDemo demo = recentRequest.getSkillDemoList().get(i);
            buildDemoView(skillDemoListLayout, demo);
        }
    }

    private void buildChildNavigation() {
        if (recentRequest.getChildList().isEmpty()) return;
        // Each rebuild resets the selected index to 0 and shows the first child's name. selectedChildId is
        // set to the first child's id to match.
        MusicApp.selectedChildIndex = 0;
        MusicApp.selectedChildId = recentRequest.getChildList().get(0).getChildId();
        childNameText.setText(recentRequest.getChildList().get(MusicApp.selectedChildIndex).getChildName());
        List<SegmentItem> items = new ArrayList<>();
        // Segments are built in child-list order, so a segment's position is also the child's
        // index used in onChildSelected.
        for (StudentChild child : recentRequest.getChildList()) {
            SegmentItem item = new SegmentItem(child.getChildName());
            items.add(item);
        }
        childSegmentView.setItems(items);
        childSegmentView.setOnSegmentItemClickListener((item, position) -> onChildSelected(item, position));
    }

    private void buildClazzView(StudentClazz clazz) {
        // Reuse the row already added for this class, otherwise add a new one
        View clazzView = recentLessonLayout.findViewWithTag(clazz.getClazzId());
        if (clazzView == null) {
            clazzView = View.inflate(getContext(), R.layout.item_recent_lesson_list, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp.
            lp.topMargin = 5;
            lp.bottomMargin = 5;
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            clazzView.setTag(clazz.getClazzId());
            recentLessonLayout.addView(clazzView, lp);
        }
        TextView titleText = clazzView.findViewById(R.id.tv_course_title);
        titleText.setText(clazz.getClazzName());
        TextView timeText = clazzView.findViewById(R.id.tv_course_time);
        TextView nameText = clazzView.findViewById(R.id.tv_lesson_name);
        ImageView iconImage = clazzView.findViewById(R.id.iv_course_icon);
        // Only the first lesson of the first course is shown. A class with no course, or whose
        // first course has no lessons, gets a hidden time and name, and its buttons only show a
        // toast.
        if (!clazz.getCourseList().isEmpty() && !clazz.getCourseList().get(0).getLessonList().isEmpty()) {
            StudentCourse course = clazz.getCourseList().get(0);
            StudentLesson lesson = course.getLessonList().get(0);
            timeText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            // An empty lesson time shows a fixed notice instead of passing the empty string to
            // DateUtil.timeSemantic.
            if (TextUtils.isEmpty(lesson.getLessonTime())) {
                timeText.setText("尚未设置课程时间");
            } else {
                timeText.setText(DateUtil.timeSemantic(lesson.getLessonTime()));
            }
            nameText.setText(lesson.getLessonName());
            if (!TextUtils.isEmpty(course.getSubjectIcon())) {
                String iconUrl = CONST.url_upload + course.getSubjectIcon();
            }
            TextView reviewBtn = clazzView.findViewById(R.id.tv_course_review);
            // Listeners are set again on every rebuild. setOnClickListener replaces the previous
            // one, so a reused row does not stack handlers and captures the latest course and
            // lesson.
            reviewBtn.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), StudentReviewActivity.class);
                // The child id comes from MusicApp.selectedChildId, so the review opens for the currently
                // selected child.
                intent.putExtra("childId", MusicApp.selectedChildId);
                intent.putExtra("course", course);
                intent.putExtra("lesson", lesson);
                // The learn type is passed as the enum constant's name string.
                intent.putExtra("learnType", CONST.LearnLogType.复习.toString());
                startActivity(intent);
            });
            TextView startBtn = clazzView.findViewById(R.id.tv_course_start);
            startBtn.setOnClickListener(v -> {
                // Stored before the picker opens so that onActivityResult knows which lesson the
                // returned video belongs to.
                currentCourse = course;
                currentLesson = lesson;
                // Picker options allow exactly one video and no photos.
                MediaOptions.Builder builder = new MediaOptions.Builder();
                builder.canSelectMultiple = false;
                builder.maxCount = 1;
                builder.selectVideo();
                builder.canSelectPhoto = false;
                MediaOptions options = builder.build();
                Intent intent = new Intent(getActivity(), MediaPickerActivity.class);
                intent.putExtra("extra_media_options", options);
                // The request code is the enum ordinal, which onActivityResult compares against.
                startActivityForResult(intent, CONST.ActivityRequestCode.video.ordinal());
            });
        } else {
            timeText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            TextView reviewBtn = clazzView.findViewById(R.id.tv_course_review);
            reviewBtn.setOnClickListener(v -> {
                ToastUtil.show("课程已学习完成");
            });
            TextView startBtn = clazzView.findViewById(R.id.tv_course_start);
            startBtn.setOnClickListener(v -> {
                ToastUtil.show("课程已学习完成");
            });
        }
    }

    private void buildPracticeView(StudentPractice practice) {
        // Uses the same reuse-by-tag rule as class rows, keyed by practice id.
        View practiceView = practiceListLayout.findViewWithTag(practice.getPracticeId());
        if (practiceView == null) {
            practiceView = View.inflate(getContext(), R.layout.item_student_practice, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 5;
            lp.bottomMargin = 5;
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            practiceView.setTag(practice.getPracticeId());
            practiceListLayout.addView(practiceView, lp);
        }
        TextView studentNameText = practiceView.findViewById(R.id.tv_student_name);
        studentNameText.setText(practice.getStudentName());
        TextView submitTimeText = practiceView.findViewById(R.id.tv_submit_time);
        submitTimeText.setText(practice.getSubmitTime());
    }

    private void buildDemoView(LinearLayout containerLayout, StudentSkillDemo demo) {
        View demoView = containerLayout.findViewWithTag(demo.getDemoId());
        if (demoView == null) {
            demoView = View.inflate(getContext(), R.layout.item_student_skill_demo, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives every demo tile an equal share of the container's spare space.
            lp.weight = 1;
            lp.topMargin = 5;
            lp.bottomMargin = 5;
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            demoView.setTag(demo.getDemoId());
            containerLayout.addView(demoView, lp);
        }
        // Without a context the Glide call and the text binding are skipped, leaving the tile
        // added but unbound.
        if (getContext() != null) {
            ImageView thumbImage = demoView.findViewById(R.id.iv_demo_thumb);
            // Server paths are relative and get the CONST.url_upload prefix; a failed load shows a
            // local drawable instead.
            String thumbUrl = CONST.url_upload + demo.getThumbUrl();
            Glide.with(getContext())
                    .load(thumbUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false) // false: 缓存有效
                    .error(R.drawable.banner_test_sun)
                    .into(thumbImage);
            TextView descriptionText = demoView.findViewById(R.id.tv_demo_description);
            descriptionText.setText(demo.getDescription());
            TextView durationText = demoView.findViewById(R.id.tv_demo_duration);
            durationText.setText(DateUtil.timeSemantic(demo.getDemoTime()));
            demoView.setOnClickListener(v -> playDemoVideo(demo, v));
        }
    }

    private void onChildSelected(SegmentItem item, int position) {
        // Index and id go into shared MusicApp statics, which the review button reads at click
        // time.
        MusicApp.selectedChildIndex = position;
        MusicApp.selectedChildId = recentRequest.getChildList().get(position).getChildId();
        childNameText.setText(recentRequest.getChildList().get(position).getChildName());
    }

    private void uploadPractice(String videoUrl, String thumbUrl) {
        // Sends the class id and course id from currentCourse, the lesson id from currentLesson,
        // and both files. Success or failure comes back through the practice_upload callbacks,
        // which close the wait dialog.
        courseRequest.uploadPractice(currentCourse.getClazzId(), currentCourse.getCourseId(),
                                     currentLesson.getLessonId(), new File(videoUrl),
                                     new File(thumbUrl));
    }


    private void playDemoVideo(StudentSkillDemo demo, View v) {
        // The video and thumbnail URLs are passed as stored, without the url_upload prefix used
        // for the tile image.
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("title", demo.getDescription());
        intent.putExtra("videoUrl", demo.getVideoUrl());
        intent.putExtra("thumbUrl", demo.getThumbUrl());
        getContext().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks return early, before the wait dialog is shown.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == CONST.ActivityRequestCode.video.ordinal()) {
            if (data == null) return;
            List<MediaItem> mediaItemList = MediaPickerActivity.getMediaItemSelected(data);
            // A non-empty picker selection takes its first item, since the picker was limited to
            // one. An empty or missing selection falls back to the camera extras.
            if (mediaItemList != null && mediaItemList.size() > 0) {
                // The dialog is shown before any thumbnail work, so the user waits through both
                // the thumbnail generation and the upload.
                waitDialog.show();
                MediaItem mediaItem = mediaItemList.get(0);
                String videoUrl = mediaItem.getMediaPath();
                String thumbUrl = mediaItem.getThumbPath();
                // For example, a picked video with an empty thumbnail path goes to
                // ThumbnailAsyncTask, which creates a thumbnail and then uploads; a video that
                // already has one uploads at once.
                if (TextUtils.isEmpty(mediaItem.getThumbPath())) {
                    ThumbnailAsyncTask task = new ThumbnailAsyncTask(this);
                    task.execute(mediaItem.getMediaPath());
                } else {
                    uploadPractice(videoUrl, thumbUrl);
                }
            } else {
                // Recorded with the camera: the file paths come back as extras
                String cameraVideoPath = data.getStringExtra("video_filename");
                String cameraThumbPath = data.getStringExtra("thumb_filename");
                // Both camera paths must be present; otherwise nothing is uploaded and no dialog
                // is shown.
                if (!TextUtils.isEmpty(cameraVideoPath) && !TextUtils.isEmpty(cameraThumbPath)) {
                    waitDialog.show();
                    uploadPractice(cameraVideoPath, cameraThumbPath);
                }
            }
        }
    }

    /**
     * 设置Banner
     */
    private void initializeBanner() {
        // Drawable resource ids are stored where server banners hold path strings, and
        // bindBannerImage tells the two apart by type.
        List<BannerData> bannerDataList = new ArrayList<>();
        bannerDataList.add(new BannerData(R.drawable.banner_test_sun, "第一个图片文案"));
        bannerDataList.add(new BannerData(R.drawable.banner_test_plate, "第二个图片文案"));
        bannerDataList.add(new BannerData(R.drawable.banner_test_wafer, "第三个图片文案"));
        bannerDataList.add(new BannerData(R.drawable.banner_test_music, "第四个图片文案"));
        // The click toast shows the 1-based position, so position 0 appears as 1.
        startBanner.setOnItemClickListener((banner, data, itemView, position) ->
                showBannerClickToast(banner, data, itemView, position));
        startBanner.imageLoader = (banner, data, itemView, position) ->
                bindBannerImage(banner, data, itemView, position);
        startBanner.setBannerData(bannerDataList);
    }

    private void showBannerClickToast(EasyBanner easyBanner, Object data, View itemView, int position) {
        Toast.makeText(getContext(), "点击了第" + (position + 1) + "图片", Toast.LENGTH_SHORT).show();
    }

    private void bindBannerImage(EasyBanner easyBanner, Object data, View itemView, int position) {
        if (data instanceof BannerData && getContext() != null) {
            BannerData bannerData = (BannerData)data;
            // A String is a server path, converted through CONST.getLargeMediaUrl and prefixed
            // with url_upload. Anything else is cast to an Integer drawable id.
            if (bannerData.getBannerUrl() instanceof String) {
                String bannerRequestUrl = (String)bannerData.getBannerUrl();
                String bannerUrl = CONST.url_upload + CONST.getLargeMediaUrl(bannerRequestUrl);
                Glide.with(getContext())
                        .load(bannerUrl)
                        .placeholder(R.drawable.banner_test_sun)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false) // false: 缓存有效
                        .error(R.drawable.banner_test_sun)
                        .into((ImageView)itemView);
            } else {
                // Local drawables load without the disk cache strategy used for server images.
                int resourceId = (Integer)bannerData.getBannerUrl();
                Glide.with(getContext())
                        .load(resourceId)
                        .placeholder(R.drawable.banner_test_sun)
                        .error(R.drawable.banner_test_sun)
                        .into((ImageView)itemView);
            }
        }
    }

    public static class ThumbnailAsyncTask
            extends AsyncTask<String, Integer, Boolean> {
        /**
         * A weak reference lets the fragment be collected while the thumbnail is being made, in
         * which case the upload is dropped.
         */
        private WeakReference<StudentFragmentHomeStart> fragmentWeakReference;

        public ThumbnailAsyncTask(StudentFragmentHomeStart fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... strings) {
            String videoUrl = strings[0];
            // The thumbnail is created before the fragment check, so it is made even if the
            // fragment is gone.
            String thumbUrl = ImageUtil.getVideoThumbnail(videoUrl);
            StudentFragmentHomeStart fragment = fragmentWeakReference.get();
            // false means the fragment was collected and nothing was uploaded; onPostExecute
            // ignores the result.
            if (fragment == null) return false;
            fragment.uploadPractice(videoUrl, thumbUrl);
            return true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
        }
    }
}
