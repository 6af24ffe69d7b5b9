/*
 * Builds the teacher home screen: a rounded banner carousel, a list of recent classes, a
 * two-column grid of demo videos, and shortcut tiles that each open another activity. Data arrives
 * through the refresh layout. Its callback calls fetchData, which zips three API requests
 * (banners, recent lessons, demo items) into one TeacherHomeDataWrapper and, on success, updates
 * all three sections together. Recent-class rows carry their class id as a view tag, so a refresh
 * reuses, updates or removes rows instead of rebuilding them. demoList is shared with the grid
 * adapter and is refilled in place, and onResume calls r() on the refresh layout again while it is
 * empty.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.home;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.VideoPlayActivity;
import com.fenrarex.musicroom.sectioned.clazz.SectionedCourseActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzListActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherNoticeActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherRecentCourseActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSignInActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherSkillDemoActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.BannerItem;
import com.fenrarex.musicroom.ui2.bean.DemoItem;
import com.fenrarex.musicroom.ui2.bean.RecentLesson;
import com.fenrarex.musicroom.ui2.bean.TeacherHomeDataWrapper;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.adapter.GridSpaceItemDecoration;
import com.fenrarex.musicroom.ui2.fragment.adapter.MultiViewTypesAdapter;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.DemoGridRecyclerViewAdapter;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.fenrarex.musicroom.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * A single onClick handles every shortcut tile and "see more" link registered in initView and
 * initRecyclerView, choosing the screen by view id.
 */
public class TeacherFragmentHome extends RxFragmentBase implements View.OnClickListener {
    private LinearLayout recentLayout;
    private SmartRefreshLayout refreshLayout;
    private BannerViewPager<BannerItem> bannerViewPager;
    private RecyclerView demoRecyclerView;
    private LinearLayout substituteLayout;
    /**
     * Created in initView before initRecyclerView passes it to the adapter; fetchData refills this
     * same instance and then notifies the adapter.
     */
    private List<DemoItem> demoList;
    private DemoGridRecyclerViewAdapter demoGridRecyclerViewAdapter;

    @Override
    public void initTitle() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle s, View view) {
        // Must exist before initRecyclerView hands it to DemoGridRecyclerViewAdapter below.
        demoList = new ArrayList<>();
        //状态栏
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        StatusBarUtil.setMargin(getContext(), view.findViewById(R.id.head_space));

        // 代码设置 AppBarLayout 的状态动画
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        // The state-list animator is loaded from a resource and set in code so that the app bar
        // uses it in place of its default one.
        StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(getContext(), R.animator.appbar_elevation_flat);
        appBarLayout.setStateListAnimator(stateListAnimator);

        recentLayout = view.findViewById(R.id.recent_layout);
        substituteLayout = view.findViewById(R.id.substitute_layout);

        TextView seeMoreCourse = view.findViewById(R.id.text_see_more_course);
        seeMoreCourse.setOnClickListener(this);

        LinearLayout noticeLayout = view.findViewById(R.id.notice_layout);
        LinearLayout signInLayout = view.findViewById(R.id.sign_in_layout);
        LinearLayout classListLayout = view.findViewById(R.id.class_list_layout);
        LinearLayout sectionCourseLayout = view.findViewById(R.id.section_course_layout);
        noticeLayout.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        classListLayout.setOnClickListener(this);
        sectionCourseLayout.setOnClickListener(this);

        // Each helper stores the views that the later fetch callbacks use: bannerViewPager,
        // refreshLayout, and demoRecyclerView with its adapter.
        initBanner(view);
        initRefreshLayout(view);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        //演示
        TextView textSeeMoreDemo = view.findViewById(R.id.text_see_more_demo);
        textSeeMoreDemo.setOnClickListener(this);
        demoGridRecyclerViewAdapter = new DemoGridRecyclerViewAdapter(getActivity(), demoList);
        demoRecyclerView = view.findViewById(R.id.recyclerview);
        // The grid has two columns, and the decoration is given the same span count of 2 with a 5
        // dp gap converted to pixels, so changing the column count means changing both.
        demoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        demoRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, ViewUtils.dp2px(5), false));
        demoRecyclerView.setAdapter(demoGridRecyclerViewAdapter);
        // Taps are caught by a touch listener on the list, not by views inside the adapter; it
        // opens the video for the tapped position via launchDemoPlayer.
        demoRecyclerView.addOnItemTouchListener(new SkillDemoClickListener(this, demoRecyclerView));
    }

    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        // The lambda parameter shadows the field; it routes through dispatchRefresh to
        // onRefreshRequested, which calls fetchData.
        refreshLayout.l0 = refreshLayout -> dispatchRefresh(this, refreshLayout);
        // Called right after the callback is installed; onResume calls the same method while
        // demoList is still empty.
        refreshLayout.r();
    }

    private void initBanner(View view) {
        bannerViewPager = view.findViewById(R.id.banner_view);
        // Clipping to the outline, with a 20 px corner radius computed from the view's current
        // size each time, rounds the banner's corners.
        bannerViewPager.setClipToOutline(true);
        bannerViewPager.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20); // 设置圆角半径
            }
        });
        // The values below are written straight into the object returned by h.a() and its n
        // member, and h() is called only after all of them are set.
        bannerViewPager.h.a().k = 600;
        bannerViewPager.h.a().a = 2;
        // The pager is registered as an observer of this fragment's lifecycle.
        getLifecycle().addObserver(bannerViewPager);
        bannerViewPager.h.a().n.b = 0;
        bannerViewPager.h.a().n.c = 3;
        bannerViewPager.h.a().b = 3000;
        bannerViewPager.h.a().e = 4;
        // The dimension in pixels is doubled for both n.j and n.i; if dp2 resolves to 4 px, both
        // get 8.
        int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.dp2);
        bannerViewPager.h.a().n.j = indicatorWidth * 2;
        bannerViewPager.h.a().n.i = indicatorWidth * 2;
        bannerViewPager.h.a().m = true;
        int normalColor = getColor(R.color.color_l6);
        int selectedColor = getColor(R.color.color_main_yellow);
        // Set the indicator color
        bannerViewPager.h.a().n.e = normalColor; // Unselected color
        bannerViewPager.h.a().n.f = selectedColor; // Selected color
        bannerViewPager.j = new MultiViewTypesAdapter();
        bannerViewPager.k = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerViewPager.getCurrentItem();
            }
        };
        // Banner taps go through dispatchPageClick to onPageClicked with the tapped position.
        bannerViewPager.d = (itemView, position) -> dispatchPageClick(TeacherFragmentHome.this, itemView, position);
        bannerViewPager.h();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if, but a view has one id, so at most one
        // branch starts an activity per click.
        if (v.getId() == R.id.section_course_layout) {
            startActivity(new Intent(getContext(), SectionedCourseActivity.class));
        }
        if (v.getId() == R.id.class_list_layout) {
            startActivity(new Intent(getContext(), TeacherClazzListActivity.class));
        }
        if (v.getId() == R.id.sign_in_layout) {
            startActivity(new Intent(getContext(), TeacherSignInActivity.class));
        }
        if (v.getId() == R.id.notice_layout) {
            startActivity(new Intent(getContext(), TeacherNoticeActivity.class));
        }
        if (v.getId() == R.id.text_see_more_demo) {
            startActivity(new Intent(getContext(), TeacherSkillDemoActivity.class));
        }
        if (v.getId() == R.id.text_see_more_course) {
            startActivity(new Intent(getContext(), TeacherRecentCourseActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.blankj.utilcode.util.LogUtils.d("HomeFragment", "onResume");
        // demoList stays empty until a fetch succeeds with at least one demo, so returning after a
        // failed or empty load calls r() again; once demos are shown, resuming does not refetch.
        if (demoList == null || demoList.isEmpty()) {
            refreshLayout.r();
        }
    }

    private void fetchData() {
        /* 获取轮播图列表 */
        Observable<List<BannerItem>> observableBannerList = getBannerObserver();
        /* 获取最近课程列表 */
        Observable<List<RecentLesson>> observableRecentLesson = getRecentCourseObserver();
        /* 获取演示列表 */
        Observable<List<DemoItem>> observableDemoList = getDemoListObserver();
        // Fails fast with a NullPointerException carrying these messages if any source is null,
        // before zip is built.
        Objects.requireNonNull(observableBannerList, "source1 is null");
        Objects.requireNonNull(observableRecentLesson, "source2 is null");
        Objects.requireNonNull(observableDemoList, "source3 is null");
        /* 合并三个请求的结果 */
        Observable<TeacherHomeDataWrapper> objectObservable = Observable.zip(observableBannerList, observableRecentLesson, observableDemoList, TeacherHomeDataWrapper::new)
                .compose(RxUtil.rxSchedulerHelper(this, true));
        objectObservable
                .subscribe(new ResponseObserver<TeacherHomeDataWrapper>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(TeacherHomeDataWrapper teacherHomeDataWrapper) {
                        // getActivity() is null once the fragment is detached, and in that case
                        // the result is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                List<BannerItem> bannerList = teacherHomeDataWrapper.getBannerList();
                                // Posting defers the banner update to a later turn of the pager's
                                // message queue.
                                bannerViewPager.post(() -> bannerViewPager.refreshData(bannerList));
                                /* 布局显示最近课程 */
                                List<Object> recentIds = new ArrayList<>();
                                for (RecentLesson recentLesson : teacherHomeDataWrapper.getRecentList()) {
                                    recentIds.add(recentLesson.getClazz().getClazzId());
                                }
                                // Walks the children backwards so that removing index i does not
                                // shift the indexes still to be visited. Untagged children are
                                // kept, and contains uses equals, so a tag only matches an id of
                                // the same boxed type.
                                for (int i = recentLayout.getChildCount() - 1; i >= 0; i--) {
                                    Object tag = recentLayout.getChildAt(i).getTag();
                                    if (tag != null && !recentIds.contains(tag)) {
                                        recentLayout.removeViewAt(i);
                                    }
                                }
                                // Existing rows are updated in place and new ones appended by
                                // buildClazzView. A reused row keeps its old position, so the
                                // on-screen order can differ from the response order.
                                for (RecentLesson recentLesson : teacherHomeDataWrapper.getRecentList()) {
                                    buildClazzView(recentLesson);
                                }
                                // Refills the shared list in place so the adapter holding this
                                // instance sees the new items, then redraws the whole grid.
                                demoList.clear();
                                demoList.addAll(teacherHomeDataWrapper.getDemoList());
                                demoGridRecyclerViewAdapter.notifyDataSetChanged();
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The refresh layout's t() is called here, in onFinish, rather than in
                        // onSuccess.
                        refreshLayout.t();
                    }
                });
    }

    private void buildClazzView(RecentLesson recentLesson) {
        // Rows are looked up by class-id tag, so each class gets at most one row; a second
        // RecentLesson with the same class id in one response overwrites that row's contents.
        View rootView = recentLayout.findViewWithTag(recentLesson.getClazz().getClazzId());
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.teacher_home_list_item_recent_class, null);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp.
            linearLayoutParams.leftMargin = 5;
            linearLayoutParams.rightMargin = 5;
            rootView.setTag(recentLesson.getClazz().getClazzId());
            recentLayout.addView(rootView, linearLayoutParams);
        }

        TextView courseTitle = rootView.findViewById(R.id.text_course_title);
        TextView lessonTitle = rootView.findViewById(R.id.text_lesson_title);
        TextView captureView = rootView.findViewById(R.id.text_capture);
        TextView lessonPrepare = rootView.findViewById(R.id.btn_lesson_prepare);
        TextView lessonLecture = rootView.findViewById(R.id.btn_lesson_teach);
        ImageView lessonImage = rootView.findViewById(R.id.image_lesson);

        courseTitle.setText(recentLesson.getClazz().getClazzName());
        // Remaining lectures are the repeat limit minus the lectures given: a limit of 5 and a
        // count of 3 shows 2. The value is not clamped, so a count above the limit shows a
        // negative number.
        captureView.setText(getString(R.string.text_could_lecture_tips, recentLesson.getLesson().getRepeatLimit() - recentLesson.getLesson().getLectureCount()));
        lessonTitle.setText(recentLesson.getLesson().getLessonName());

        // Listeners are set again on each refresh, replacing the earlier ones, so a reused row
        // always opens the latest lesson.
        lessonPrepare.setOnClickListener(view -> openLessonPrepare(this, recentLesson, view));
        lessonLecture.setOnClickListener(v -> {
            // The lecture screen receives the class and course objects themselves, while the
            // prepare screen receives only their ids.
            Intent intent = new Intent(getContext(), TeacherLessonLectureActivity.class);
            intent.putExtra("clazz", recentLesson.getClazz());
            intent.putExtra("course", recentLesson.getCourse());
            intent.putExtra("lessonId", recentLesson.getLesson().getLessonId());
            startActivity(intent);
        });

        // The thumbnail URL is CONST.SERVER followed by the small-media path that
        // CONST.getSmallMediaUrl derives from the lesson's capture.
        String imageUrl = CONST.SERVER + CONST.getSmallMediaUrl(recentLesson.getLesson().getCapture());
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(10));
        // Loading is skipped when there is no context, which leaves the previous image in place.
        if (getContext() != null) {
            Glide.with(getContext()).load(imageUrl)
                    .centerCrop()
                    .apply(options)
                    .into(lessonImage);
        }
    }

    public static TeacherFragmentHome newInstance() {
        return new TeacherFragmentHome();
    }

    /**
     * Uses the same tag-based reuse as buildClazzView, keyed by demo id, for equally weighted demo
     * cards in a LinearLayout; the margins are raw pixels.
     */
    private void buildDemoView(LinearLayout demoLayout, DemoItem demoItem) {
        View demoView = demoLayout.findViewWithTag(demoItem.getDemoId());
        if (demoView == null) {
            demoView = View.inflate(getContext(), R.layout.teacher_home_list_item_demo, null);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.weight = 1;
            linearLayoutParams.topMargin = 5;
            linearLayoutParams.bottomMargin = 5;
            linearLayoutParams.leftMargin = 8;
            linearLayoutParams.rightMargin = 8;
            demoView.setTag(demoItem.getDemoId());
            demoLayout.addView(demoView, linearLayoutParams);
        }
        if (getContext() != null) {
            ImageView imageView = demoView.findViewById(R.id.image_demo);
            // Thumbnails load from CONST.url_upload plus the item's thumb path, are cached on disk
            // as both source and transformed images, and fall back to ic_test on failure.
            String url = CONST.url_upload + demoItem.getThumbUrl();
            Glide.with(getContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .error(R.mipmap.ic_test)
                    .into(imageView);
            TextView textView = demoView.findViewById(R.id.text_demo);
            textView.setText(demoItem.getDescription());
            demoView.setOnClickListener(v -> dispatchDemoClick(this, demoItem, v));
        }
    }

    /**
     * The refresh layout argument is not used; every refresh starts a full fetch of all three
     * sections.
     */
    private void onRefreshRequested(u9.i_2 refreshLayout) {
        fetchData();
    }

    private void onPageClicked(View v, int position) {
        BannerItem bannerItem = bannerViewPager.getData().get(position);
    }

    private void startDemoVideo(DemoItem demoItem, View view) {
        // 启动新的 Activity 用于展示视频
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("title", demoItem.getDescription());
        intent.putExtra("videoUrl", demoItem.getVideoUrl());
        intent.putExtra("thumbUrl", demoItem.getThumbUrl());
        // The activity is started from the context, which getContext() returns only while the
        // fragment is attached.
        getContext().startActivity(intent);
    }

    /**
     * Forwards to the instance method; the banner, refresh, demo and lesson-prepare callbacks all
     * pass through static helpers like this one.
     */
    private static void dispatchPageClick(TeacherFragmentHome model, View v, int position) {
        model.onPageClicked(v, position);
    }

    private static void dispatchRefresh(TeacherFragmentHome fragmentHome, u9.i_2 refreshLayout) {
        fragmentHome.onRefreshRequested(refreshLayout);
    }

    private static void dispatchDemoClick(TeacherFragmentHome fragmentHome, DemoItem demoItem, View view) {
        fragmentHome.startDemoVideo(demoItem, view);
    }

    private void startLessonPrepare(RecentLesson recentLesson, View v) {
        Intent intent = new Intent(getContext(), TeacherLessonPrepareActivity.class);
        intent.putExtra("clazzId", recentLesson.getClazz().getClazzId());
        intent.putExtra("courseId", recentLesson.getCourse().getCourseId());
        intent.putExtra("lessonId", recentLesson.getLesson().getLessonId());
        startActivity(intent);
    }

    private static void openLessonPrepare(TeacherFragmentHome fragmentHome, RecentLesson recentLesson, View v) {
        fragmentHome.startLessonPrepare(recentLesson, v);
    }

    private Observable<List<BannerItem>> getBannerObserver() {
        // Each request subscribes on the IO scheduler, so the three calls zipped in fetchData run
        // at the same time instead of one after another.
        return RetrofitGenerator.getApiSerVice().getBannerList().subscribeOn(Schedulers.io());
    }

    private Observable<List<RecentLesson>> getRecentCourseObserver() {
        return RetrofitGenerator.getApiSerVice().getTeacherRecentCourseList().subscribeOn(Schedulers.io());
    }

    private Observable<List<DemoItem>> getDemoListObserver() {
        return RetrofitGenerator.getApiSerVice().getDemoList(4, "").subscribeOn(Schedulers.io());
    }

    private void launchDemoPlayer(int position) {
        // position is an adapter position from the grid and indexes demoList directly;
        // requireContext throws IllegalStateException if the fragment is not attached.
        DemoItem item = demoList.get(position);
        Intent intent = new Intent(requireContext(), VideoPlayActivity.class);
        intent.putExtra("title", item.getDescription());
        intent.putExtra("videoUrl", item.getVideoUrl());
        intent.putExtra("thumbUrl", item.getThumbUrl());
        startActivity(intent);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies empty creation extras instead of the ones the base Fragment would build.
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Turns touches on the demo grid into item clicks. It holds the fragment through a
     * WeakReference, so the listener kept by the RecyclerView does not keep the fragment
     * reachable.
     */
    public static class SkillDemoClickListener extends RecyclerViewItemClickListener {

        private final WeakReference<TeacherFragmentHome> fragmentWeakReference;

        public SkillDemoClickListener(TeacherFragmentHome fragmentHome, RecyclerView recyclerView) {
            super(recyclerView);
            this.fragmentWeakReference = new WeakReference<>(fragmentHome);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
            // Reads the holder's current absolute position instead of the position argument.
            // NO_POSITION occurs while an item is being removed or a layout is pending, and such
            // clicks are ignored.
            int adapterPosition = viewHolder.getAbsoluteAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            fragmentWeakReference.get().launchDemoPlayer(adapterPosition);
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        }
    }

}
