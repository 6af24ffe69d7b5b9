/*
 * Shows the teacher's courses as a sectioned, vertically scrolling list. fetchData requests the
 * class list on an IO thread and handles the response on the main thread. It flattens each class's
 * courses into one TeacherCourseWithLesson entry per class-course pair, and each entry is added to
 * the adapter together with its lesson list. Taps reach CourseItemClickListener, which finds the
 * touched view and either toggles the section or opens a teacher screen, passing ids read back
 * from the entry at that adapter position. The adapter and refresh layout fields are assigned in
 * initView and then read by onResume, fetchData and every launch method.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.home;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseForumActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherCourseMaterialActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherExampleActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonLectureActivity;
import com.fenrarex.musicroom.ui.teacher.TeacherLessonPrepareActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.bean.CourseItem;
import com.fenrarex.musicroom.ui2.bean.LessonItem;
import com.fenrarex.musicroom.ui2.bean.TeacherCourseWithLesson;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherCourseViewHolder;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherLessonViewHolder;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.converter.ClazzListResponseData;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * Every entry built in fetchData registers this fragment as its CourseBase.ClickListener, while
 * row taps are dispatched by the nested CourseItemClickListener.
 */
public class TeacherFragmentCourse extends RxFragmentBase implements
    CourseBase.ClickListener {
  /**
   * Holds one section per class-course pair; the launch methods look their entry up again by
   * absolute adapter position.
   */
  private SectionedRecyclerViewAdapter sectionedAdapter;
  private SmartRefreshLayout refreshLayout;
  /**
   * Assigned in initView; only the forum screen is started through it, so only that screen's
   * result reaches handleCourseForumResult.
   */
  private ActivityResultLauncher<Intent> courseForumLauncher;

  public static TeacherFragmentCourse newInstance() {
    return new TeacherFragmentCourse();
  }

  /**
   * Returns empty extras, so view models made by the default factory receive none of this
   * fragment's arguments through CreationExtras.
   */
  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public int getLayout() {
    return R.layout.teacher_fragment_course;
  }

  @Override
  public void initTitle() {

  }

  /**
   * subscribeOn(io) makes the network call run off the main thread; nothing is requested until
   * fetchData subscribes.
   */
  private Observable<ClazzListResponseData> getCourseListObservable() {
    return RetrofitGenerator.getApiSerVice().getCourseList()
                            .subscribeOn(Schedulers.io());
  }

  @Override
  public void initView(Bundle savedInstanceState, View view) {
    Toolbar toolbar = view.findViewById(R.id.head_bar);
    StatusBarUtil.setPaddingSmart(getActivity(), toolbar);

    StatusBarUtil.setMargin(
        getContext(),
        view.findViewById(R.id.cl_root)
    );

    AppBarLayout appBar = view.findViewById(R.id.app_bar);
    appBar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(
        getContext(), R.animator.appbar_elevation_off));

    initRecyclerView(view);
    initRefreshLayout(view);

    // A static method reference is passed as the callback, so the registered callback holds no
    // reference to this fragment instance.
    courseForumLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        TeacherFragmentCourse::handleCourseForumResult
    );
  }

  /**
   * Creates a new adapter on each call, so running initView again starts from an empty list. The
   * touch listener holds both the fragment and the RecyclerView only through weak references.
   */
  private void initRecyclerView(View view) {
    sectionedAdapter = new SectionedRecyclerViewAdapter();
    RecyclerView recyclerView = view.findViewById(R.id.score_rank_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                                                          RecyclerView.VERTICAL,
                                                          false));
    recyclerView.setAdapter(sectionedAdapter);
    recyclerView.addOnItemTouchListener(
        new CourseItemClickListener(this, recyclerView));
  }

  private void initRefreshLayout(View view) {
    refreshLayout = view.findViewById(R.id.rl_class_home_page);
    // Pulling to refresh reloads the course list
    refreshLayout.l0 = layout -> fetchData();
  }

  /**
   * Left empty; for course rows, section toggling happens in CourseItemClickListener instead.
   */
  @Override
  public void onHeaderRootViewClicked(CourseBase sectionItem) {
  }

  @Override
  public void onItemRootViewClicked(final CourseBase sectionItem,
                                    final int itemAdapterPosition) {

  }

  /**
   * Kept static so that initView can pass it as a method reference without capturing the fragment.
   */
  private static void handleCourseForumResult(ActivityResult result) {
    result.getResultCode();
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtils.d("HomeFragment", "onPause");
  }

  /**
   * The refresh layout is only called while the adapter has no items, as on first display or after
   * a response with a null class list. Returning to a filled list leaves it as it is.
   */
  @Override
  public void onResume() {
    super.onResume();
    LogUtils.d("HomeFragment", "onResume");
    if (sectionedAdapter.getItemCount() == 0) {
      refreshLayout.r();
    }
  }

  /**
   * observeOn(mainThread) ensures the adapter and refresh layout are touched only on the UI
   * thread. For example, one class with two courses and another class with one course gives three
   * sections, and each repeats its class's fields.
   */
  @SuppressLint("NotifyDataSetChanged")
  private void fetchData() {
    getCourseListObservable()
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
            // A null class list skips the whole block, so the adapter keeps its previous contents.
            if (data.getClazzList() != null) {
              com.blankj.utilcode.util.LogUtils.d("userId");
              sectionedAdapter.s();
              for (ClazzItem clazzItem : data.getClazzList()) {
                // Flattens the response: every course becomes its own entry that carries a copy of
                // its class's fields.
                for (CourseItem courseItem : clazzItem.getCourseList()) {
                  TeacherCourseWithLesson itemVo = new TeacherCourseWithLesson();
                  itemVo.setClazzId(clazzItem.getClazzId());
                  itemVo.setClazzName(clazzItem.getClazzName());
                  itemVo.setRoom(clazzItem.getRoom());
                  // The school address is written first and is replaced only by a non-empty campus
                  // address. A campus with an empty address therefore keeps the school's address.
                  if (clazzItem.getSchool() != null) {
                    itemVo.setSchool(clazzItem.getSchool());
                    itemVo.setAddress(clazzItem.getSchool().getAddress());
                  }
                  if (clazzItem.getCampus() != null) {
                    itemVo.setCampus(clazzItem.getCampus());
                    if (!TextUtils.isEmpty(clazzItem.getCampus().getAddress())) {
                      itemVo.setAddress(clazzItem.getCampus().getAddress());
                    }
                  }
                  itemVo.setCourseId(courseItem.getCourseId());
                  itemVo.setCourseName(courseItem.getCourseName());
                  // repeatLimit comes from the class, not the course, so every course of one class
                  // shares the same value.
                  itemVo.setRepeatLimit(clazzItem.getRepeatLimit());
                  if (courseItem.getSubject() != null) {
                    itemVo.setSubject(courseItem.getSubject());
                  }
                  // editionId is only set when the course has an edition; otherwise the entry
                  // keeps the field's default value.
                  if (courseItem.getEdition() != null) {
                    itemVo.setEdition(courseItem.getEdition());
                    itemVo.setEditionId(courseItem.getEdition().getEditionId());
                  }
                  itemVo.setLessonList(courseItem.getLessonList());
                  itemVo.setClickListener(TeacherFragmentCourse.this);
                  sectionedAdapter.m(itemVo);
                }
              }
              // One full notify after all sections are added; the method-level SuppressLint is
              // there for this call.
              sectionedAdapter.notifyDataSetChanged();
            }
          }
        });
  }

  /**
   * The cast relies on fetchData adding only TeacherCourseWithLesson entries to the adapter.
   */
  private void launchCourseMaterial(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    Intent intent = new Intent(getContext(), TeacherCourseMaterialActivity.class);
    intent.putExtra("courseId", item.getCourseId());
    startActivity(intent);
  }

  /**
   * Started through the registered launcher rather than startActivity, so the forum screen's
   * result is delivered back to this fragment.
   */
  private void launchCourseForum(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    Intent intent = new Intent(getContext(), TeacherCourseForumActivity.class);
    intent.putExtra("courseId", item.getCourseId());
    courseForumLauncher.launch(intent);
  }

  /**
   * Course-level examples send class, course and edition ids but no lesson id;
   * launchExample4Practice adds one.
   */
  private void launchExample4Course(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    Intent intent = new Intent(getContext(), TeacherExampleActivity.class);
    intent.putExtra("clazzId", item.getClazzId());
    intent.putExtra("courseId", item.getCourseId());
    intent.putExtra("editionId", item.getEditionId());
    startActivity(intent);
  }

  /**
   * The value from the adapter, held as positionInSection, is used as an index into the entry's
   * lesson list. Anything outside 0..size-1 returns without starting a screen; for example, 3 is
   * rejected when there are three lessons.
   */
  private void launchExample4Practice(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    int positionInSection = sectionedAdapter.o(adapterPosition);
    if (positionInSection < 0 || positionInSection >= item.getLessonList().size()) {
      return;
    }
    LessonItem lessonVo = item.getLessonList().get(positionInSection);
    Intent intent = new Intent(getContext(), TeacherExampleActivity.class);
    intent.putExtra("clazzId", item.getClazzId());
    intent.putExtra("courseId", item.getCourseId());
    intent.putExtra("editionId", item.getEditionId());
    intent.putExtra("lessonId", lessonVo.getLessonId());
    startActivity(intent);
  }

  /**
   * Same guard as launchExample4Practice, but this screen receives no edition id.
   */
  private void launchLessonPrepare(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    int positionInSection = sectionedAdapter.o(adapterPosition);
    if (positionInSection < 0 || positionInSection >= item.getLessonList().size()) {
      return;
    }
    LessonItem lessonVo = item.getLessonList().get(positionInSection);
    Intent intent = new Intent(getContext(), TeacherLessonPrepareActivity.class);
    intent.putExtra("clazzId", item.getClazzId());
    intent.putExtra("courseId", item.getCourseId());
    intent.putExtra("lessonId", lessonVo.getLessonId());
    startActivity(intent);
  }

  /**
   * Instead of passing the entry, this builds new ClazzItem and CourseItem objects that hold only
   * the fields copied here. The entry's edition goes on both objects.
   */
  private void launchLessonLecture(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    int positionInSection = sectionedAdapter.o(adapterPosition);
    if (positionInSection < 0 || positionInSection >= item.getLessonList().size()) {
      return;
    }
    Intent intent = new Intent(getContext(), TeacherLessonLectureActivity.class);
    ClazzItem clazzItem = new ClazzItem();
    clazzItem.setClazzId(item.getClazzId());
    clazzItem.setClazzName(item.getClazzName());
    clazzItem.setSchool(item.getSchool());
    clazzItem.setCampus(item.getCampus());
    clazzItem.setEdition(item.getEdition());
    CourseItem courseVo = new CourseItem();
    courseVo.setCourseId(item.getCourseId());
    courseVo.setCourseName(item.getCourseName());
    courseVo.setEdition(item.getEdition());
    intent.putExtra("clazz", clazzItem);
    intent.putExtra("course", courseVo);
    intent.putExtra("lessonId", item.getLessonList().get(positionInSection).getLessonId());
    startActivity(intent);
  }

  /**
   * Unlike launchLessonLecture, this passes the whole TeacherCourseWithLesson entry under the
   * "clazz" key.
   */
  private void launchClazzOpen(int adapterPosition) {
    TeacherCourseWithLesson item = (TeacherCourseWithLesson) sectionedAdapter.p(
        adapterPosition);
    Intent intent = new Intent(getContext(), TeacherClazzActivity.class);
    intent.putExtra("clazz", item);
    startActivity(intent);
  }

  /**
   * Maps a tapped row and the child view under the touch to either a section toggle or one of the
   * fragment's launch methods. The weak references keep this listener from holding the fragment or
   * the RecyclerView in memory.
   */
  public static class CourseItemClickListener extends RecyclerViewItemClickListener {
    private final WeakReference<TeacherFragmentCourse> fragmentWeakReference;
    private final WeakReference<RecyclerView> recyclerViewReference;

    public CourseItemClickListener(final TeacherFragmentCourse fragment,
                                   final RecyclerView recyclerView) {
      super(recyclerView);
      fragmentWeakReference = new WeakReference<>(fragment);
      recyclerViewReference = new WeakReference<>(recyclerView);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position, int id) {
      RecyclerView recyclerView = recyclerViewReference.get();
      TeacherFragmentCourse courseFragment = fragmentWeakReference.get();

      // The absolute position is used both for the adapter lookup and for the launch methods, so
      // both refer to the same entry.
      final int adapterPosition = holder.getAbsoluteAdapterPosition();
      // Course header holders and lesson holders are told apart by type; taps on any other holder
      // type are ignored.
      if (holder instanceof TeacherCourseViewHolder) {
        CourseBase item
            = (CourseBase) courseFragment.sectionedAdapter.p(
            adapterPosition);
        View hitView = ((TeacherCourseViewHolder) holder)
            .getHitView(recyclerView, position, id);
        // The expanded flag and the content count are both read before the flag flips, so the
        // collapse branch gets the count as it was while the section was expanded.
        if (hitView.getId() == R.id.section_root_view) {
          // Toggle the section between expanded and collapsed
          final SectionAdapter sectionedAdapterSection
              = courseFragment.sectionedAdapter.n(item);
          boolean expanded = item.isExpanded();
          int contentItemsTotal = item.getContentItemsTotal();
          item.setExpanded(!expanded);
          sectionedAdapterSection.e();
          if (expanded) {
            sectionedAdapterSection.f(contentItemsTotal);
          } else {
            sectionedAdapterSection.d();
          }
        } else {
          // Each text view opens its own screen; a hit on any other view in the header does
          // nothing.
          if (hitView.getId() == R.id.example_text) {
            courseFragment.launchExample4Course(adapterPosition);
          } else if (hitView.getId() == R.id.discuss_text) {
            courseFragment.launchCourseForum(adapterPosition);
          } else if (hitView.getId() == R.id.material_text) {
            courseFragment.launchCourseMaterial(adapterPosition);
          } else if (hitView.getId() == R.id.clazz_text) {
            courseFragment.launchClazzOpen(adapterPosition);
          }
        }
      } else if (holder instanceof TeacherLessonViewHolder) {
        View hitView = ((TeacherLessonViewHolder) holder)
            .getHitView(recyclerView, position, id);
        if (hitView.getId() == R.id.example_text) {
          courseFragment.launchExample4Practice(adapterPosition);
        } else if (hitView.getId() == R.id.prepare_text) {
          courseFragment.launchLessonPrepare(adapterPosition);
        } else if (hitView.getId() == R.id.lecture_text) {
          courseFragment.launchLessonLecture(adapterPosition);
        }
      }
    }

    /**
     * Long presses are deliberately not handled.
     */
    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder,
                                int position, int id) {
    }
  }
}
