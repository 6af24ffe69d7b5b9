/*
 * Builds a teacher's home tab with a banner carousel, shortcut tiles, recent class cards,
 * substitute class cards and skill demo videos. onCreateView attaches this fragment as the click
 * listener and as the response listener of two request objects, then calls fetchRefresh, and a
 * swipe gesture posts a forced reload. A successful callback stops the spinner and either fills
 * card rows from recentRequest's lists or passes the carousel's data to the banner. Card rows are
 * tagged with a class or demo id, so a reload finds and updates an existing row instead of adding
 * a second one. onViewCreated runs after the loads start and fills the banner with four local
 * drawables; a carousel success handled later replaces them.
 */
package com.fenrarex.musicroom.ui.teacher.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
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
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrarex.easybanner.EasyBanner;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherCarouselRequest;
import com.fenrarex.musicroom.network.teacher.KalleTeacherRecentRequest;
import com.fenrarex.musicroom.sectioned.clazz.SectionedCourseActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzListActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherNoticeActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherRecentCourseActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSignInActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSkillDemoActivity;
import com.fenrarex.musicroom.ui.teacher.base.BaseHomeFragment;
import com.fenrarex.musicroom.ui.teacher.model.BannerData;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLesson;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSkillDemo;
import com.fenrarex.musicroom.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so one instance handles every shortcut click and the
 * callbacks of both requests.
 */
public class TeacherFragmentHomeStart extends BaseHomeFragment implements View.OnClickListener, KalleBase.OnHttpResponseListener {

    private static final String TAG = TeacherFragmentHomeStart.class.getSimpleName();
    /**
     * Kept so runPendingUpdate can post onto the root view's message queue.
     */
    private View fragmentView;
    private EasyBanner startBanner;
    private KalleTeacherCarouselRequest carouselRequest;
    /**
     * Both requests hold their parsed results; buildDataViews and fetchRefresh read
     * recentRequest's lists after a load.
     */
    private KalleTeacherRecentRequest recentRequest;
    private LinearLayout substituteLayout, recentLayout, skillDemoListLayout;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Creates the fragment with no arguments Bundle; nothing here reads arguments.
     */
    public static TeacherFragmentHomeStart newInstance() {
        return new TeacherFragmentHomeStart();
    }

    /**
     * Resource ids are not compile-time constants in library modules, which lint flags for a
     * switch on view ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Grouped cases let a tile layout and its label open the same screen. Ids without a case
        // do nothing.
        switch (view.getId()) {
            case R.id.layoutRecentCourseLink:
                startActivity(new Intent(getContext(), TeacherRecentCourseActivity.class));
                break;
            case R.id.layoutSkillDemoLink:
                startActivity(new Intent(getContext(), TeacherSkillDemoActivity.class));
                break;
            case R.id.layoutNotice:
            case R.id.textNotice:
                startActivity(new Intent(getContext(), TeacherNoticeActivity.class));
                break;
            case R.id.layoutSignIn:
            case R.id.textMySignUp:
                startActivity(new Intent(getContext(), TeacherSignInActivity.class));
                break;
            case R.id.layoutClazz:
            case R.id.textMyCourses:
                startActivity(new Intent(getContext(), TeacherClazzListActivity.class));
                break;
            case R.id.layoutCourse:
            case R.id.textCourseSelection:
                startActivity(new Intent(getContext(), SectionedCourseActivity.class));
                break;
            case R.id.textStudentApply:
                startActivity(new Intent(getContext(), TeacherLessonActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.teacher_fragment_home_start, container, false);
        startBanner = fragmentView.findViewById(R.id.start_banner);
        LinearLayout layoutNotice = fragmentView.findViewById(R.id.layoutNotice);
        LinearLayout layoutSignIn = fragmentView.findViewById(R.id.layoutSignIn);
        LinearLayout layoutClazz = fragmentView.findViewById(R.id.layoutClazz);
        LinearLayout layoutCourse = fragmentView.findViewById(R.id.layoutCourse);
        TextView textNotice = fragmentView.findViewById(R.id.textNotice);
        TextView textMySignUp = fragmentView.findViewById(R.id.textMySignUp);
        TextView textMyCourses = fragmentView.findViewById(R.id.textMyCourses);
        TextView textCourseSelection = fragmentView.findViewById(R.id.textCourseSelection);
        TextView textRecentCourseLink = fragmentView.findViewById(R.id.layoutRecentCourseLink);
        TextView textSkillDemoLink = fragmentView.findViewById(R.id.layoutSkillDemoLink);
        textRecentCourseLink.setOnClickListener(this);
        textSkillDemoLink.setOnClickListener(this);
        layoutNotice.setOnClickListener(this);
        layoutSignIn.setOnClickListener(this);
        layoutClazz.setOnClickListener(this);
        layoutCourse.setOnClickListener(this);
        textNotice.setOnClickListener(this);
        textMySignUp.setOnClickListener(this);
        textMyCourses.setOnClickListener(this);
        textCourseSelection.setOnClickListener(this);


        recentLayout = fragmentView.findViewById(R.id.layoutRecentCourse);
        substituteLayout = fragmentView.findViewById(R.id.layoutSubstitute);
        skillDemoListLayout = fragmentView.findViewById(R.id.layoutSkillDemoList);
        refreshLayout = fragmentView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Converts 200 dp to pixels, so a screen with density 3.0 needs a 600 px pull before a
        // refresh starts.
        refreshLayout.setDistanceToTriggerSync((int) (200 * getResources().getDisplayMetrics().density));
        refreshListener = this::runPendingUpdate;
        refreshLayout.setOnRefreshListener(refreshListener);
        recentRequest = new KalleTeacherRecentRequest(getContext());
        carouselRequest = new KalleTeacherCarouselRequest(getContext());
        // Listeners are set before the first fetchRefresh so responses from that load reach this
        // fragment.
        recentRequest.setResponseListener(this);
        carouselRequest.setResponseListener(this);
        // Passing false loads only when recentRequest has no classes yet.
        fetchRefresh(false);
        return fragmentView;
    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Any success clears the spinner, so with both requests running the first one to finish
        // hides it while the other may still be loading.
        refreshLayout.setRefreshing(false);
        // requestType is compared with enum ordinals of CONST.HttpRequestType, so the request
        // classes and this check must agree on the same constant order.
        if (requestType == CONST.HttpRequestType.recent_load.ordinal()) {
            buildDataViews();
        } else if (requestType == CONST.HttpRequestType.carousel_load.ordinal()) {
            startBanner.setBannerData(carouselRequest.getBannerDataList());
        }
    }

    /**
     * The payload overloads are empty because this screen reads parsed data from the request
     * objects in onHttpSucceed(int).
     */
    @Override
    public void onHttpSucceed(int requestType, String json) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray array) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject object) {

    }

    @Override
    public void onHttpFailed(int requestType) {
        // A failure only stops the spinner and leaves the rows from an earlier load on screen.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHttpFailed(int requestType, long code) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Walks recentRequest's class, substitute and skill demo lists in that order. Only the
     * substitute section is hidden when its list is empty. Because rows are looked up by tag,
     * calling this again after a reload updates the matching rows.
     */
    private void buildDataViews() {

        for (int count = 0; count < recentRequest.getClazzList().size(); count++) {
            buildClazzView(recentRequest.getClazzList().get(count));
        }

        if (recentRequest.getSubstituteList().isEmpty()) {
            substituteLayout.setVisibility(View.GONE);
        } else {
            substituteLayout.setVisibility(View.VISIBLE);
            for (int count = 0; count < recentRequest.getSubstituteList().size(); count++) {
                buildSubstituteView(recentRequest.getSubstituteList().get(count));
            }
        }

        for (int count = 0; count < recentRequest.getSkillDemoList().size(); count++) {
            buildDemoView(skillDemoListLayout, recentRequest.getSkillDemoList().get(count));
        }
    }

    private void buildDemoView(LinearLayout parent, TeacherSkillDemo bean) {

        // findViewWithTag matches the tag with equals, so a demo id seen before reuses its row.
        View inflateView = parent.findViewWithTag(bean.getDemoId());

        if (inflateView == null) {
            // Inflated with a null root, so the LayoutParams below set the size and margins when
            // the row is added.
            inflateView = View.inflate(getContext(), R.layout.item_livelesson_skill_demo, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.topMargin = 5;
            params.bottomMargin = 5;
            params.leftMargin = 8;
            params.rightMargin = 8;
            inflateView.setTag(bean.getDemoId());
            parent.addView(inflateView, params);
        }

        // Glide.with needs a live Context. When the fragment is detached, the row is still created
        // but its image, text and click handler are not set.
        if (getContext() != null) {
            ImageView imageView = inflateView.findViewById(R.id.imageDemo);
            // The thumbnail path from the bean is relative and is joined to the upload base, for
            // example base plus "a/b.jpg".
            String thumbUrl = CONST.url_upload + bean.getThumbUrl();
            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, and
            // skipMemoryCache(false) keeps the memory cache in use.
            RequestBuilder<Drawable> glide = Glide.with(getContext()).load(thumbUrl).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
            glide.error(R.drawable.teacher_broken_image).into(imageView);
            TextView textDescription = inflateView.findViewById(R.id.textDescription);
            textDescription.setText(bean.getDescription());
            // The click handler is replaced on each rebuild, so it always plays the bean from the
            // latest load.
            inflateView.setOnClickListener(v -> playDemoVideo(bean, v));
        }
    }

    private void buildSubstituteView(TeacherClazz bean) {

        // Substitute rows are keyed by class id inside substituteLayout, a separate parent from
        // recentLayout, so the same class can appear in both sections.
        View inflateView = substituteLayout.findViewWithTag(bean.getClazzId());

        if (inflateView == null) {
            inflateView = View.inflate(getContext(), R.layout.item_livelesson_clazz_substitute, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 5;
            params.bottomMargin = 5;
            params.leftMargin = 8;
            params.rightMargin = 8;
            inflateView.setTag(bean.getClazzId());
            substituteLayout.addView(inflateView, params);
        }

        TextView textClazzName = inflateView.findViewById(R.id.clazzNameText);
        TextView textLessonTime = inflateView.findViewById(R.id.classTimeText);
        TextView textLessonName = inflateView.findViewById(R.id.courseNameText);

        textClazzName.setText(bean.getClazzName());

        // The || short-circuits, so get(0) is only called when the course list is non-empty. The
        // first lesson of the first course is shown as the next lesson.
        if (bean.getCourseList().isEmpty() || bean.getCourseList().get(0).getLessonList().isEmpty()) {
            textLessonTime.setVisibility(View.GONE);
            textLessonName.setVisibility(View.GONE);
        } else {
            textLessonTime.setVisibility(View.VISIBLE);
            textLessonName.setVisibility(View.VISIBLE);
            TeacherLesson nextLesson = bean.getCourseList().get(0).getLessonList().get(0);
            textLessonTime.setText(DateUtil.timeSemantic(nextLesson.getLessonTime()));
            textLessonName.setText(nextLesson.getLessonName());
        }
    }

    private void buildClazzView(TeacherClazz bean) {

        // Same tag reuse as the other builders, scoped to recentLayout.
        View inflateView = recentLayout.findViewWithTag(bean.getClazzId());

        if (inflateView == null) {
            inflateView = View.inflate(getContext(), R.layout.item_livelesson_clazz_list, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 5;
            params.bottomMargin = 5;
            params.leftMargin = 8;
            params.rightMargin = 8;
            inflateView.setTag(bean.getClazzId());
            recentLayout.addView(inflateView, params);
        }

        if (getContext() != null && !bean.getCourseList().isEmpty() && !TextUtils.isEmpty(bean.getCourseList().get(0).getSubjectIcon())) {
            ImageView clazzHeadImage = inflateView.findViewById(R.id.clazzHeadImage);
            String subjectIcon = CONST.url_upload + bean.getCourseList().get(0).getSubjectIcon();
        }

        TextView clazzNameText = inflateView.findViewById(R.id.clazzNameText);
        clazzNameText.setText(bean.getClazzName());
        TextView classTimeText = inflateView.findViewById(R.id.classTimeText);
        TextView courseNameText = inflateView.findViewById(R.id.courseNameText);

        // Time and name rows are hidden when there is no course or the first course has no next
        // lesson id. The button listeners are set only in the else branch.
        if (bean.getCourseList().isEmpty() || TextUtils.isEmpty(bean.getCourseList().get(0).getNextLessonId())) {
            classTimeText.setVisibility(View.GONE);
            courseNameText.setVisibility(View.GONE);
        } else {
            classTimeText.setVisibility(View.VISIBLE);
            courseNameText.setVisibility(View.VISIBLE);
            TeacherCourse course = bean.getCourseList().get(0);
            // An empty next lesson time shows a fixed text instead of a formatted time.
            if (TextUtils.isEmpty(course.getNextLessonTime()))
                classTimeText.setText("尚未设置课程时间");
            else
                classTimeText.setText(DateUtil.timeSemantic(course.getNextLessonTime()));
            courseNameText.setText(course.getNextLessonName());
            TextView prepareCourseBtn = inflateView.findViewById(R.id.prepareCourseBtn);
            TextView attendClassBtn = inflateView.findViewById(R.id.attendClassBtn);
            // The lambdas capture this row's course, so each card's buttons open its own course
            // and next lesson.
            prepareCourseBtn.setOnClickListener(v -> startLessonPrepare(course, v));
            attendClassBtn.setOnClickListener(v -> startLessonLecture(course, v));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set startBanner and started the loads.
        initializeBanner();
    }

    /**
     * Four local drawable resources, each with a caption, fill the banner until carousel data
     * arrives. The listeners are set before setBannerData so the pages bound first already use
     * bindBannerImage.
     */
    private void initializeBanner() {
        List<BannerData> banners = new ArrayList<>();
        banners.add(new BannerData(R.drawable.teacher_broken_image, "第一个图片文案"));
        banners.add(new BannerData(R.drawable.student_class_record, "第二个图片文案"));
        banners.add(new BannerData(R.drawable.teacher_lesson_pause, "第三个图片文案"));
        banners.add(new BannerData(R.drawable.teacher_stop, "第四个图片文案"));
        startBanner.setOnItemClickListener(this::showBannerToast);
        startBanner.setOnBindListener(this::bindBannerImage);
        startBanner.setBannerData(banners);
    }

    private void showBannerToast(EasyBanner banner, Object bean, View view, int position) {
        // position is zero-based and the message adds one, so the first page shows 1.
        Toast.makeText(getContext(), "点击了第" + (position + 1) + "图片", Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the description, video URL and thumbnail path as extras. The thumbnail path is passed
     * without the url_upload prefix that buildDemoView adds.
     */
    private void playDemoVideo(TeacherSkillDemo bean, View view) {
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("title", bean.getDescription());
        intent.putExtra("videoUrl", bean.getVideoUrl());
        intent.putExtra("thumbUrl", bean.getThumbUrl());
        getContext().startActivity(intent);
    }

    /**
     * getBannerUrl holds either a String path from the server or an Integer drawable id from
     * initializeBanner. Anything that is not a String is cast to Integer, so other types throw
     * ClassCastException. Non-BannerData beans and a missing Context leave the view untouched.
     */
    private void bindBannerImage(EasyBanner banner, Object bean, View view, int position) {
        if (bean instanceof BannerData && getContext() != null) {
            BannerData bannerBean = (BannerData) bean;
            if (bannerBean.getBannerUrl() instanceof String) {
                String imageUrl = (String) bannerBean.getBannerUrl();
                // Server paths are first mapped by CONST.getLargeMediaUrl and then joined to the
                // upload base.
                imageUrl = CONST.url_upload + CONST.getLargeMediaUrl(imageUrl);
                // The cast requires each banner page view to be an ImageView.
                ImageView imageView = (ImageView) view;
                RequestBuilder<Drawable> glide = Glide.with(getContext()).load(imageUrl);
                glide.placeholder(R.drawable.teacher_broken_image).error(R.drawable.teacher_broken_image).into(imageView);

            } else {
                int resourceId = (Integer) bannerBean.getBannerUrl();
                ImageView imageView = (ImageView) view;
                RequestBuilder<Drawable> glide = Glide.with(getContext()).load(resourceId);
                glide.placeholder(R.drawable.teacher_broken_image).error(R.drawable.teacher_broken_image).into(imageView);
            }
        }
    }

    /**
     * Opens the lecture screen for the card's course, with the course as a Parcelable extra and
     * its next lesson id. The cast throws if TeacherCourse is not Parcelable.
     */
    private void startLessonLecture(TeacherCourse courseBean, View view) {
        Intent intent = new Intent(getContext(), TeacherLessonLectureActivity.class);
        intent.putExtra("course", (Parcelable) courseBean);
        intent.putExtra("lessonId", courseBean.getNextLessonId());
        startActivity(intent);
    }

    /**
     * Same extras as startLessonLecture, but opens the preparation screen.
     */
    private void startLessonPrepare(TeacherCourse courseBean, View view) {
        Intent intent = new Intent(getContext(), TeacherLessonPrepareActivity.class);
        intent.putExtra("course", (Parcelable) courseBean);
        intent.putExtra("lessonId", courseBean.getNextLessonId());
        startActivity(intent);
    }

    private void runPendingUpdate() {
        // Defer the forced refresh until the fragment's view has been laid out
        if (fragmentView != null) {
            fragmentView.post(this::forceFetchRefresh);
        }
    }

    /**
     * With force false, a load happens only when no classes are held yet. Both requests start
     * together, and each success or failure clears the spinner that is turned on here.
     */
    private void fetchRefresh(boolean force) {
        if (force || recentRequest.getClazzList().isEmpty()) {
            refreshLayout.setRefreshing(true);
            carouselRequest.load();
            recentRequest.loadRecent(4);
        }
    }

    /**
     * A no-argument form so it can be posted as a Runnable from runPendingUpdate.
     */
    private void forceFetchRefresh() {
        fetchRefresh(true);
    }

    @Override
    public void onResume() {
        // No reload happens here, so data refreshes only on view creation and on a swipe.
        super.onResume();
    }

    /**
     * Returns empty extras, so ViewModel factories that read the application or a saved-state
     * handle from the extras get none from this fragment.
     */
    @Override
    @NonNull
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

}
