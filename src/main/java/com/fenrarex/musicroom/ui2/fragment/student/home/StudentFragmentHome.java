/*
 * Builds the student home screen and handles uploading a practice video for a recent lesson.
 * fetchData runs four list requests in parallel and merges their results into one
 * StudentHomeDataWrapper. showHomeData draws the banner, the child segments, the recent-lesson
 * rows and the demo grid from that wrapper, then returns the request for the selected child's
 * practice counts. The static MusicApp.selectedChildIndex and selectedChildId are shared state:
 * buildChildNavigation and selectChild write them, and the count request, uploads and review
 * screens read them. pickVideo remembers the lesson and starts the media picker, and the picker
 * result flows through handleVideoPicked, then optionally ThumbnailAsyncTask, into uploadPractice.
 */
package com.fenrarex.musicroom.ui2.fragment.student.home;


import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.MusicApp;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.sectioned.clazz.SectionedCourseActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentNoticeActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.student.activity.StudentSkillDemoActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.activity.StudentExcellentActivity;
import com.fenrarex.musicroom.ui2.activity.StudentLessonListActivity;
import com.fenrarex.musicroom.ui2.bean.BannerItem;
import com.fenrarex.musicroom.ui2.bean.CountItem;
import com.fenrarex.musicroom.ui2.bean.DemoItem;
import com.fenrarex.musicroom.ui2.bean.PracticeItem;
import com.fenrarex.musicroom.ui2.bean.RecentLesson;
import com.fenrarex.musicroom.ui2.bean.StudentHomeDataWrapper;
import com.fenrarex.musicroom.ui2.bean.User;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.adapter.GridSpaceItemDecoration;
import com.fenrarex.musicroom.ui2.fragment.adapter.MultiViewTypesAdapter;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.DemoGridRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.fenrarex.musicroom.util.ViewUtils;
import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;
import com.zhpan.bannerview.BannerViewPager;


import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class StudentFragmentHome extends RxFragmentBase implements View.OnClickListener {

    /**
     * initView registers each of these three rows with this fragment as click listener, and
     * onClick routes them by view id.
     */
    private LinearLayout noticeButtonLayout;
    private LinearLayout practiceButtonLayout;
    private LinearLayout recommendButtonLayout;

    private TextView childNameText;
    /**
     * onNext fills this with the continuous-day and total-day counts of the selected child.
     */
    private TextView practiceCountText;

    /**
     * Holds one segment per child, in the same order as children, so a segment position indexes
     * children directly.
     */
    private SegmentView childSegmentView;

    /**
     * Holds one inflated row per class, tagged with its clazzId so reloads can find and reuse it.
     */
    private LinearLayout recentLayout;
    private TextView recentTitleText;

    /**
     * Created empty in initView and refilled in place on every home load, so indexes stay aligned
     * with the segment positions.
     */
    private List<User> children;

    /**
     * The adapter receives this exact instance in initRecyclerView, so it is only cleared and
     * refilled, never reassigned. onResume reloads the screen while it is empty.
     */
    private List<DemoItem> demoList;
    private BannerViewPager<BannerItem> bannerViewPager;

    private RecyclerView demoRecyclerView;
    private TextView demoTitleText;

    private LinearLayout substituteLayout;
    private SmartRefreshLayout refreshLayout;

    private DemoGridRecyclerViewAdapter demoGridRecyclerViewAdapter;

    /**
     * Set as not cancelable; it is shown before an upload starts and closed only in
     * uploadPractice's onFinish.
     */
    private WaitDialog waitDialog;

    //video pick
    private RecentLesson currentLesson;
    /**
     * currentLesson above is set by pickVideo before the picker opens and read when the upload
     * parts are built, so an upload always belongs to the last lesson whose practice button was
     * tapped.
     */
    private ActivityResultLauncher<Intent> videoPickerLauncher;


    /**
     * Does nothing when the list is empty. It always shows the first child's name and sets selectedChildId
     * to the first child's id to match. Segment positions follow the order of children, which
     * selectChild relies on.
     */
    private void buildChildNavigation() {
        // Without this return, get(0) would throw on an empty list. In that case the static
        // selection keeps whatever values it held before.
        if (children.isEmpty()) return;
        // Every load resets the selection and the name text to the first child, so a child picked
        // earlier through the segments is dropped on refresh.
        MusicApp.selectedChildIndex = 0;
        MusicApp.selectedChildId = children.get(0).getUserId();

        childNameText.setText(children.get(MusicApp.selectedChildIndex).getRealName());

        List<SegmentItem> segmentItems = new ArrayList<>();
        for (User child : children) {
            segmentItems.add(new SegmentItem(child.getRealName()));
        }
        childSegmentView.setItems(segmentItems);
        // Each call sets this listener again, so only the latest listener, which reads the current
        // children list, is active.
        childSegmentView.setOnSegmentItemClickListener((item, position) -> {
            selectChild(item, position);
        });
    }

    /**
     * Rows are keyed by clazzId through the view tag, so a reload updates an existing row instead
     * of adding a duplicate. Two lessons of the same class share one row, and the later one wins.
     * Rows for classes missing from a later load are removed in showHomeData.
     */
    private void buildRecentLessonView(RecentLesson lesson) {
        // findViewWithTag matches tags with equals, so the row is found by the clazzId value and
        // not by identity.
        View v = recentLayout.findViewWithTag(lesson.getClazz().getClazzId());
        if (v == null) {
            // The row is inflated without a parent, so its layout parameters come from the addView
            // call below. Its margins are in pixels.
            v = View.inflate(getContext(), R.layout.student_item_recent_layout, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            v.setTag(lesson.getClazz().getClazzId());
            recentLayout.addView(v, lp);
        }

        //班级名称
        TextView t = v.findViewById(R.id.classNameText);
        t.setText(lesson.getClazz().getClazzName());

        //课程名称
        TextView lessonNameText = v.findViewById(R.id.lessonNameText);
        lessonNameText.setText(lesson.getLesson().getLessonName());

        //动态封面
        ImageView capture = v.findViewById(R.id.imageCapture);

        TextView practiceText = v.findViewById(R.id.practiceText);
        TextView reviewText = v.findViewById(R.id.reviewText);

        // Both listeners are set again on every build, so a reused row acts on the newest lesson
        // object for its class.
        practiceText.setOnClickListener(view -> pickVideo(lesson, view));
        reviewText.setOnClickListener(view -> openReview(lesson, view));

        // The cover address is the server prefix followed by the small-media path of the lesson
        // capture.
        String capUrl = CONST.SERVER + CONST.getSmallMediaUrl(lesson.getLesson().getCapture());
        RequestOptions option = new RequestOptions().transform(new RoundedCorners(10));
        // getContext returns null once the fragment is detached; the image load is then skipped
        // while the text is still set.
        if (getContext() != null)
            com.bumptech.glide.Glide.with(getContext())
                    .load(capUrl)
                    .centerCrop()
                    .apply(option)
                    .into(capture);
    }

    /**
     * The four sources are combined into one StudentHomeDataWrapper. showHomeData turns it into
     * the count request, so counts load only after the home data is shown and selectedChildId has been
     * settled.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void fetchData() {
        // Each source is subscribed on the io scheduler, so the four requests run in parallel.
        Observable<List<BannerItem>> lb = this.getBannerObserver();
        Observable<List<User>> sb = this.getChildrenObserver();
        Observable<List<RecentLesson>> rb = this.getRecentLessonObserver();
        Observable<List<DemoItem>> db = this.getDemoListObserver();

        // These checks fail early with a message naming the missing source, before combineLatest
        // is built.
        Objects.requireNonNull(lb, "source1 is null");
        Objects.requireNonNull(sb, "source2 is null");
        Objects.requireNonNull(rb, "source3 is null");
        Objects.requireNonNull(db, "source4 is null");

        // combineLatest emits only after every source has produced a value. An error in any source
        // goes straight to onError, and a source that completes without a value ends the chain
        // with onComplete and no data.
        Observable.combineLatest(lb, sb, rb, db, StudentHomeDataWrapper::new)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .flatMap(wrapper -> showHomeData(wrapper))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CountItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CountItem> countItems) {
                        // A count type missing from the response shows as 0, through
                        // getCountValue.
                        long totalDay = getCountValue(countItems, CONST.CourseCountType.累计天数.toString());
                        long continueDay = getCountValue(countItems, CONST.CourseCountType.连续天数.toString());

                        // The format string receives the continuous days first and the total days
                        // second, and the result is parsed as HTML for styling.
                        String tip = getString(R.string.cnt_recent_student, continueDay, totalDay);
                        practiceCountText.setText(Html.fromHtml(tip));
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.t();
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.t();
                    }
                });

    }

    // 显示首页数据，然后加载统计数据
    @SuppressLint("NotifyDataSetChanged")
    private Observable<List<CountItem>> showHomeData(StudentHomeDataWrapper wrapper) throws Exception {
        wrapper.getBannerList();
        List<BannerItem> bannerList = wrapper.getBannerList();
        // post queues the refresh on the banner view's UI-thread message queue instead of calling
        // it directly inside the stream.
        bannerViewPager.post(() -> bannerViewPager.refreshData(bannerList));

        // The list is cleared and refilled rather than replaced, so segment positions stay in line
        // with the same list object.
        children.clear();
        children.addAll(wrapper.getChildren());
        buildChildNavigation();

        // The class ids of this load are collected first, so stale rows can be removed before rows
        // are updated or added.
        List<Object> recentIds = new ArrayList<>();
        for (RecentLesson lesson : wrapper.getLessonList()) {
            recentIds.add(lesson.getClazz().getClazzId());
        }
        // Walking backwards keeps the unvisited indexes valid when a row is removed. With rows A,
        // B, C and B stale, removing index 1 leaves A at index 0 still to be checked.
        for (int i = recentLayout.getChildCount() - 1; i >= 0; i--) {
            Object tag = recentLayout.getChildAt(i).getTag();
            // Children without a tag are always kept. contains uses equals, which matches the tag
            // set in buildRecentLessonView.
            if (tag != null && !recentIds.contains(tag)) {
                recentLayout.removeViewAt(i);
            }
        }
        // Existing rows keep their position and new classes are appended. Rows X and Y followed by
        // a load of Y, Z, X give X, Y, Z.
        for (RecentLesson lesson : wrapper.getLessonList()) {
            buildRecentLessonView(lesson);
        }

        demoList.clear();
        // A null demo list leaves the grid empty, which makes onResume reload the screen on the
        // next resume.
        if (wrapper.getDemoList() != null) {
            demoList.addAll(wrapper.getDemoList());
        }
        // The whole list was replaced, so the adapter is told that every item changed.
        demoGridRecyclerViewAdapter.notifyDataSetChanged();

        // Built after buildChildNavigation so the request uses the selectedChildId set there.
        return getStudentCountListObserver();
    }

    private Observable<List<BannerItem>> getBannerObserver() {
        return RetrofitGenerator.getApiSerVice()
                .getBannerList()
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<User>> getChildrenObserver() {
        return RetrofitGenerator.getApiSerVice()
                .getChildren()
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<DemoItem>> getDemoListObserver() {
        return RetrofitGenerator.getApiSerVice()
                .getDemoList(4, "")
                .subscribeOn(Schedulers.io());
    }


    private Observable<List<RecentLesson>> getRecentLessonObserver() {
        return RetrofitGenerator.getApiSerVice()
                .getStudentRecentList()
                .subscribeOn(Schedulers.io());
    }


    // 通过File对象封装成RequestBody
    private MultipartBody.Part getRequestBody4File(String fieldName, File f) {
        // The file part is sent with the multipart/form-data type, and createFormData puts the
        // local file name in the part header.
        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody requestFile = RequestBody.create(mediaType, f);
        return MultipartBody.Part.createFormData(fieldName, f.getName(), requestFile);
    }

    // 通过String请求封装成RequestBody
    private MultipartBody.Part getRequestBody4Value(String fieldName, String value) {
        // A plain text form field with no file name or explicit content type.
        return MultipartBody.Part.createFormData(fieldName, value);
    }


    /**
     * Counts are for the child whose id is in selectedChildId when the request is built.
     */
    private Observable<List<CountItem>> getStudentCountListObserver() {
        return RetrofitGenerator.getApiSerVice()
                .loadStudentCount(MusicApp.selectedChildId)
                .subscribeOn(Schedulers.io());
    }

    //上传练习数据
    private Observable<PracticeItem> getUploadPracticeObservable(String videoPath, String thumbPath) {
        // currentLesson must already be set by pickVideo, because the class, course and lesson ids
        // are read from it here.
        List<MultipartBody.Part> parts = new ArrayList<>();
        //文件
        File vf = new File(videoPath);
        File tf = new File(thumbPath);

        // The child id is read when the upload is built, so switching child between picking and
        // uploading changes which child the practice is filed under.
        parts.add(getRequestBody4Value("childId", MusicApp.selectedChildId));
        parts.add(getRequestBody4Value("clazzId", currentLesson.getClazz().getClazzId()));
        parts.add(getRequestBody4Value("courseId", currentLesson.getCourse().getCourseId()));
        parts.add(getRequestBody4Value("lessonId", currentLesson.getLesson().getLessonId()));

        // The video and thumbnail are sent as the file parts mediaUri and thumbUri, after the four
        // id fields.
        parts.add(getRequestBody4File("mediaUri", vf));
        parts.add(getRequestBody4File("thumbUri", tf));


        return RetrofitGenerator.getApiSerVice()
                .uploadPractice(parts)
                .subscribeOn(Schedulers.io());
    }


    public StudentFragmentHome() {
    }


    @Override
    public int getLayout() {
        return R.layout.student_home;
    }

    @Override
    public void initTitle() {
        return;
    }

    /**
     * A linear scan where the first item with a matching type wins. An empty list or a missing
     * type gives 0.
     */
    public long getCountValue(List<CountItem> countItems, String countType) {
        for (CountItem ci : countItems) {
            if (ci.getCountType().equals(countType)) {
                return ci.getCountValue();
            }
        }
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        // Both lists are created before the views are set up, because initRecyclerView hands
        // demoList to the adapter and showHomeData fills children.
        children = new ArrayList<>();
        demoList = new ArrayList<>();

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // Pads the toolbar and offsets the home layout by the status bar height so content is not
        // drawn under it.
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        StatusBarUtil.setMargin(getContext(), root.findViewById(R.id.homeLayout));

        AppBarLayout appbar = root.findViewById(R.id.appbar);
        // The app bar's elevation comes from a state-list animator resource, so it changes with
        // the bar's state.
        appbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.appbar_elevation));

        noticeButtonLayout = root.findViewById(R.id.noticeButtonLayout);
        practiceButtonLayout = root.findViewById(R.id.practiceButtonLayout);
        recommendButtonLayout = root.findViewById(R.id.recommendButtonLayout);

        noticeButtonLayout.setOnClickListener(this);
        practiceButtonLayout.setOnClickListener(this);
        recommendButtonLayout.setOnClickListener(this);

        childSegmentView = root.findViewById(R.id.childSegmentView);
        childNameText = root.findViewById(R.id.childNameText);
        practiceCountText = root.findViewById(R.id.practiceCountText);

        recentLayout = root.findViewById(R.id.recentLayout);
        substituteLayout = root.findViewById(R.id.substituteLayout);


        recentTitleText = root.findViewById(R.id.recentLessonTitleText);

        recentTitleText.setOnClickListener(this);

        demoTitleText = root.findViewById(R.id.demoTitleText);

        demoTitleText.setOnClickListener(this);

        initBanner(root);
        initRefreshLayout(root);
        initRecyclerView(root);

        waitDialog = new WaitDialog(getContext(), getResources().getString(R.string.loading_tip)); // 初始化加载弹框
        waitDialog.setCancelable(false);

        // The launcher is registered during view setup, ahead of any pickVideo call, and sends its
        // result to handleVideoPicked.
        videoPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleVideoPicked(result));
    }

    private void initBanner(View root) {
        //banner
        bannerViewPager = root.findViewById(R.id.banner_view);
        // Clipping to the outline rounds the banner's corners, using a radius of 20 pixels.
        bannerViewPager.setClipToOutline(true);
        bannerViewPager.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is computed from the view's current size, so it follows layout
                // changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        });
        bannerViewPager.h.a().k = 600;
        bannerViewPager.h.a().a = 2;
        // The pager is added as an observer of this fragment's lifecycle, so it receives the
        // fragment's lifecycle events.
        getLifecycle().addObserver(bannerViewPager);

        bannerViewPager.h.a().n.b = 0;
        bannerViewPager.h.a().n.c = 3;
        bannerViewPager.h.a().b = 3000;

        bannerViewPager.h.a().e = 4;
        // The dimension resource gives pixels; it is doubled before being assigned below.
        int pagerTagWidth = getResources().getDimensionPixelSize(R.dimen.MDPIImageWidth);
        bc.a_2 c = bannerViewPager.h.a().n;
        c.i = pagerTagWidth * 2;
        c.j = pagerTagWidth * 2;
        bannerViewPager.h.a().m = true;
        int activeColor = getColor(R.color.color_theme);
        int inactiveColor = getColor(R.color.color_accent);
        bc.a_2 c2 = bannerViewPager.h.a().n;
        c2.e = activeColor;
        c2.f = inactiveColor;

        bannerViewPager.j = new MultiViewTypesAdapter();
        bannerViewPager.k = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerViewPager.getCurrentItem();
            }
        };
        bannerViewPager.d = (view, position) -> onPageClicked(view, position);
        bannerViewPager.h();
    }

    private void onPageClicked(View view, int position) {
    }

    private void initRecyclerView(View root) {
        demoGridRecyclerViewAdapter = new DemoGridRecyclerViewAdapter(getActivity(), demoList);

        demoRecyclerView = root.findViewById(R.id.demoRecyclerView);
        // Two columns with 5 dp spacing, converted to pixels through ViewUtils.
        demoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        demoRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, ViewUtils.dp2px(5), false));
        demoRecyclerView.setAdapter(demoGridRecyclerViewAdapter);

        // The item listener holds the fragment and the list only through weak references, so it
        // does not keep them alive.
        demoRecyclerView.addOnItemTouchListener(new DemoItemListClickListener(this, demoRecyclerView));
    }

    /**
     * 初始化下拉刷新样式和刷新监听事件
     */
    private void initRefreshLayout(View root) {
        refreshLayout = root.findViewById(R.id.refreshLayout);

        refreshLayout.l0 = refreshView -> fetchData();

        refreshLayout.r();

    }

    /**
     * The position indexes children in segment order. selectedChildId changes here, so later uploads,
     * reviews and count loads use this child. Counts on screen are not refetched until the next
     * fetchData.
     */
    private void selectChild(SegmentItem item, int position) {
        // position must be a valid index into children; this holds because the segments are
        // rebuilt from the same list on each load.
        User child = children.get(position);
        MusicApp.selectedChildIndex = position;
        MusicApp.selectedChildId = child.getUserId();
        childNameText.setText(child.getRealName());
    }

    //复习课程
    private void openReview(RecentLesson currentLesson, View view) {
        Intent intent = new Intent(getContext(), StudentReviewActivity.class);
        // The child is taken from selectedChildId at click time, not from the lesson.
        intent.putExtra("childId", MusicApp.selectedChildId);
        // The class, course and lesson ids come from the lesson bound to the row, and learnType
        // marks the visit as a review.
        intent.putExtra("clazzId", currentLesson.getClazz().getClazzId());
        intent.putExtra("courseId", currentLesson.getCourse().getCourseId());
        intent.putExtra("lessonId", currentLesson.getLesson().getLessonId());
        intent.putExtra("learnType", CONST.LearnLogType.复习.toString());
        startActivity(intent);
    }

    //选择视频并上传
    private void pickVideo(RecentLesson currentLesson, View view) {
        // The lesson is stored here because the picker result arrives later in handleVideoPicked,
        // with no lesson attached.
        this.currentLesson = currentLesson;
        MediaOptions.b_2 builder = new MediaOptions.b_2();
        builder.a = false;
        builder.b = 1;
        builder.b();
        builder.e = false;
        MediaOptions options = builder.a();

        Intent intent = new Intent(getContext(), MediaPickerActivity.class);
        // The options are passed to the picker under the key extra_media_options.
        intent.putExtra("extra_media_options", options);
        videoPickerLauncher.launch(intent);
    }

    @Override
    public void onClick(View view) {
        // The view id selects which screen opens. The practice row and the recent-lesson title
        // both open the lesson list.
        if (view.getId() == R.id.easyCourseTitleText) {
            Intent intent = new Intent(getContext(), SectionedCourseActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.recentLessonTitleText) {
            Intent intent = new Intent(getContext(), StudentLessonListActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.demoTitleText) {
            Intent intent = new Intent(getContext(), StudentSkillDemoActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.noticeButtonLayout) {
            Intent intent = new Intent(getContext(), StudentNoticeActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.practiceButtonLayout) {
            Intent intent = new Intent(getContext(), StudentLessonListActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.recommendButtonLayout) {
            Intent intent = new Intent(getContext(), StudentExcellentActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        com.blankj.utilcode.util.LogUtils.d("HomeFragment", "onResume");
        // 没有数据时重新刷新
        if (demoList == null || demoList.isEmpty()) {
            refreshLayout.r();
        }
    }


    private void handleVideoPicked(ActivityResult result) {
        // A cancelled picker or a result without data does nothing, and the wait dialog is not
        // shown.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            //选中本地视频
            List<MediaItem> mediaItems = MediaPickerActivity.o(result.getData());
            if (mediaItems != null && mediaItems.size() > 0) {
                //本地视频
                waitDialog.show();
                // Only the first picked item is uploaded.
                MediaItem mediaItem = mediaItems.get(0);
                if (TextUtils.isEmpty(mediaItem.getThumbPath())) {
                    //需要异步生成缩略图，然后上传
                    (new ThumbnailAsyncTask(this)).execute(mediaItem.getMediaPath());
                } else {
                    //封面已经有了，可以直接上传操作
                    uploadPractice(mediaItem.getMediaPath(), mediaItem.getThumbPath());
                }

            } else {
                //拍摄的视频
                // With no picked items, the result is read as a recorded video whose file paths
                // come back as extras.
                String videoName = result.getData().getStringExtra("video_filename");
                String thumbName = result.getData().getStringExtra("thumb_filename");
                // Both paths must be present; otherwise nothing is uploaded and the dialog stays
                // hidden.
                if (!TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(thumbName)) {
                    //已经生成，直接上传视频
                    waitDialog.show();
                    uploadPractice(videoName, thumbName);
                }
            }

        }
    }

    private void uploadPractice(String videoPath, String thumbPath) {
        // The returned PracticeItem is ignored. The wait dialog closes in onFinish before the base
        // class handling runs.
        getUploadPracticeObservable(videoPath, thumbPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<PracticeItem>() {
                    @Override
                    public void onSuccess(PracticeItem data) {

                    }

                    @Override
                    public void onFinish() {
                        waitDialog.dismiss();
                        super.onFinish();
                    }
                });
    }

    /**
     * Creates a thumbnail for a picked video off the main thread and then starts the upload. Only
     * the first argument is read, and the fragment is held weakly so a running task does not keep
     * it alive. The upload observable itself moves callbacks to the main thread, so the dialog is
     * closed there.
     */
    public static class ThumbnailAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private final WeakReference<StudentFragmentHome> fragmentWeakReference;

        public ThumbnailAsyncTask(StudentFragmentHome fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... strings) {
            String videoFileName = strings[0];
            // The returned thumbnail path is passed to the upload together with the video path.
            String thumbFileName = ImageUtil.getVideoThumbnail(videoFileName);

            //上传视频和缩略图
            StudentFragmentHome fragment = fragmentWeakReference.get();
            // false means the fragment was already collected, so no upload is started.
            if (fragment == null) return false;
            fragment.uploadPractice(videoFileName, thumbFileName);
            return true;
        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Boolean integer) {
        }
    }


    private void launchDemoActivity(int position) {
        // position indexes demoList directly, because the adapter was built on this same list.
        DemoItem demoItem = demoList.get(position);
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("title", demoItem.getDescription());
        intent.putExtra("videoUrl", demoItem.getVideoUrl());
        intent.putExtra("thumbUrl", demoItem.getThumbUrl());
        startActivity(intent);
    }

    /**
     * Turns item taps on the demo grid into playback of the tapped demo video. Both references are
     * weak, so the listener does not outlive the fragment or the list.
     */
    public static class DemoItemListClickListener extends RecyclerViewItemClickListener {

        private WeakReference<StudentFragmentHome> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public DemoItemListClickListener(StudentFragmentHome fragment, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(fragment);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            StudentFragmentHome fragment = fragmentWeakReference.get();
            if (fragment == null) return;
            // The absolute adapter position is NO_POSITION while the item is not bound, for
            // example during a pending layout, and such taps are ignored.
            int position = vh.getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            fragment.launchDemoActivity(position);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder holder, int x, int y) {
        }
    }
}
