/*
 * Shows the teacher's classes as expandable sections whose rows are students. fetchData requests
 * the list on an IO thread and, on the main thread, adds each returned ClazzItem directly as a
 * section with this fragment as its click listener. A tap on a class header, whether it comes
 * through onHeaderRootViewClicked or through ClazzItemClickListener, flips that class's expanded
 * flag and updates its section. A student tap arrives at onItemRootViewClicked and opens
 * GuideListActivity with the class and the chosen student.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.home;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.TeacherClazzActivity;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.musicroom.ui2.activity.GuideListActivity;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CourseBase;
import com.fenrarex.musicroom.ui2.fragment.RxFragmentBase;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherClazzViewHolder;
import com.fenrarex.musicroom.ui2.network.api.RetrofitGenerator;
import com.fenrarex.musicroom.ui2.network.common.ResponseObserver;
import com.fenrarex.musicroom.ui2.network.loading.RxUtil;
import com.fenrarex.musicroom.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TeacherFragmentGuide extends RxFragmentBase
    implements CourseBase.ClickListener {
  /**
   * Holds one section per ClazzItem from the last successful response.
   */
  private SectionedRecyclerViewAdapter sectionedAdapter;
  private SmartRefreshLayout refreshLayout;

  private static final String DIALOG_TAG = "SectionItemInfoDialogTag";

  public static TeacherFragmentGuide newInstance() {
    return new TeacherFragmentGuide();
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public int getLayout() {
    return R.layout.teacher_fragment_guide;
  }

  @Override
  public void initTitle() {

  }

  /**
   * The request only starts once fetchData subscribes; subscribeOn(io) keeps the network call off
   * the main thread.
   */
  private Observable<List<ClazzItem>> getStudentListObservable() {
    return RetrofitGenerator.getApiSerVice()
                            .getStudentList()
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
  }

  /**
   * Creates a new adapter on each call and attaches a touch listener that holds the fragment and
   * RecyclerView only weakly.
   */
  private void initRecyclerView(View view) {
    sectionedAdapter = new SectionedRecyclerViewAdapter();
    RecyclerView recyclerView = view.findViewById(R.id.score_rank_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                                                          RecyclerView.VERTICAL,
                                                          false));
    recyclerView.setAdapter(sectionedAdapter);
    recyclerView.addOnItemTouchListener(
        new ClazzItemClickListener(this, recyclerView));
  }

  private void initRefreshLayout(View view) {
    refreshLayout = view.findViewById(R.id.rl_class_home_page);
    // Pulling to refresh reloads the student list
    refreshLayout.l0 = layout -> fetchData();
  }

  /**
   * The expanded state and content count are captured before the flag is flipped, so the collapse
   * branch receives the count from the expanded state. This is the same sequence
   * ClazzItemClickListener uses for header taps.
   */
  @Override
  public void onHeaderRootViewClicked(CourseBase sectionItem) {
    final SectionAdapter sectionedAdapterSection
        = sectionedAdapter.n(sectionItem);
    boolean expanded = sectionItem.isExpanded();
    int contentItemsTotal = sectionItem.getContentItemsTotal();
    sectionItem.setExpanded(!expanded);
    sectionedAdapterSection.e();
    if (expanded) {
      sectionedAdapterSection.f(contentItemsTotal);
    } else {
      sectionedAdapterSection.d();
    }
  }

  /**
   * The cast to ClazzItem holds because fetchData registers this fragment only on ClazzItem
   * entries. studentAdapterPosition is used directly as an index into that class's student list.
   * The cast to Parcelable makes putExtra pick the Parcelable overload.
   */
  @Override
  public void onItemRootViewClicked(final CourseBase clazzItem,
                                    final int studentAdapterPosition) {
    Intent intent = new Intent(getContext(), GuideListActivity.class);
    intent.putExtra("clazz", clazzItem);
    intent.putExtra("student",
                    (Parcelable) ((ClazzItem) clazzItem).getStudentList()
                                                        .get(studentAdapterPosition));
    startActivity(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtils.d("HomeFragment", "onPause");
  }

  /**
   * The null check covers a resume that happens before initView has created the adapter; after
   * that, the refresh layout is only called while the list is empty.
   */
  @Override
  public void onResume() {
    super.onResume();
    LogUtils.d("HomeFragment", "onResume");
    if (sectionedAdapter != null && sectionedAdapter.getItemCount() <= 0) {
      refreshLayout.r();
    }
  }

  /**
   * Unlike the course list, the returned classes become sections as they are, without being copied
   * into new objects.
   */
  @SuppressLint("NotifyDataSetChanged")
  private void fetchData() {
    getStudentListObservable()
        .compose(RxUtil.rxSchedulerHelper(this, true))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseObserver<List<ClazzItem>>() {
          @Override
          public void onFinish() {
            super.onFinish();
            refreshLayout.t();
          }

          @Override
          public void onSuccess(List<ClazzItem> data) {
            // The adapter call comes before the loop and the single notify after it, so the list
            // is redrawn once with the new sections.
            sectionedAdapter.s();
            for (ClazzItem clazzItem : data) {
              clazzItem.setClickListener(TeacherFragmentGuide.this);
              sectionedAdapter.m(clazzItem);
            }
            sectionedAdapter.notifyDataSetChanged();
          }
        });
  }

  /**
   * Passes the ClazzItem stored in the adapter under the "clazz" key.
   */
  private void launchClazzOpen(int adapterPosition) {
    ClazzItem item = (ClazzItem) sectionedAdapter.p(adapterPosition);
    Intent intent = new Intent(getContext(), TeacherClazzActivity.class);
    intent.putExtra("clazz", item);
    startActivity(intent);
  }

  /**
   * Handles taps on class header rows. The weak references keep the listener from holding the
   * fragment or the RecyclerView in memory.
   */
  public static class ClazzItemClickListener extends RecyclerViewItemClickListener {
    private final WeakReference<TeacherFragmentGuide> fragmentWeakReference;
    private final WeakReference<RecyclerView> recyclerViewReference;

    public ClazzItemClickListener(final TeacherFragmentGuide fragment,
                                  final RecyclerView recyclerView) {
      super(recyclerView);
      fragmentWeakReference = new WeakReference<>(fragment);
      recyclerViewReference = new WeakReference<>(recyclerView);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position, int id) {
      RecyclerView recyclerView = recyclerViewReference.get();
      TeacherFragmentGuide pageFragment = fragmentWeakReference.get();

      final int adapterPosition = holder.getAbsoluteAdapterPosition();
      // Only class header holders are handled here; taps on other holder types fall through with
      // no action.
      if (holder instanceof TeacherClazzViewHolder) {
        CourseBase item = (CourseBase) pageFragment.sectionedAdapter.p(adapterPosition);
        View hitView = ((TeacherClazzViewHolder) holder)
            .getHitView(recyclerView, position, id);
        // Reads the state before flipping it, as onHeaderRootViewClicked does, so collapsing uses
        // the count from the expanded state.
        if (hitView.getId() == R.id.clazz_root_view) {
          // Toggle the section between expanded and collapsed
          final SectionAdapter sectionedAdapterSection
              = pageFragment.sectionedAdapter.n(item);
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
          // Only the clazz_text view opens the class screen; any other hit inside the header does
          // nothing.
          if (hitView.getId() == R.id.clazz_text) {
            pageFragment.launchClazzOpen(adapterPosition);
          }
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
