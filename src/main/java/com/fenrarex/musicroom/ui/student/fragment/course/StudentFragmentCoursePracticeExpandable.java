/*
 * Shows a practice list as expandable groups and children in a RecyclerView, backed by a new
 * PracticeDataProvider each time the view is created. onViewCreated builds the pieces in order: a
 * linear layout manager, an expandable item manager restored from the saved Bundle, the adapter
 * wrapped by that manager, an item animator and a divider, and last attaches the manager to the
 * list. onSaveInstanceState writes the manager's state under one key, and onDestroyView releases
 * what onViewCreated built. When the user expands a group, the manager is asked to scroll to it.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentExpandableCoursePracticeRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.data.PracticeDataProvider;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

public class StudentFragmentCoursePracticeExpandable extends Fragment implements RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener {
    private static final String TAG = StudentFragmentCoursePracticeExpandable.class.getSimpleName();
    /**
     * Bundle key for the expandable manager's state; onSaveInstanceState writes it and
     * onViewCreated reads it back, so both must use this constant.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    private static final boolean ALLOW_ITEMS_MOVE_ACROSS_SECTIONS = false;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager recyclerViewExpandableItemManager;
    /**
     * The inner adapter, kept next to the wrapped one that the list actually displays; both are
     * null outside the view's lifetime.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter wrappedAdapter;

    public StudentFragmentCoursePracticeExpandable() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_student_course_practice, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager exists only between onViewCreated and onDestroyView; state saved outside
        // that window leaves the key out, so the next onViewCreated reads null and starts with
        // default expansion.
        if (this.recyclerViewExpandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, this.recyclerViewExpandableItemManager.getSavedState());
        }
    }

    /**
     * Teardown runs in this order: release the expand manager, detach the animator and adapter
     * from the list, then release the wrapped adapter. Fields are nulled so the next
     * onViewCreated starts fresh.
     */
    @Override
    public void onDestroyView() {
        if (this.recyclerViewExpandableItemManager != null) {
            this.recyclerViewExpandableItemManager.release();
            this.recyclerViewExpandableItemManager = null;
        }
        if (this.recyclerView != null) {
            this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
            this.recyclerView.setAdapter((RecyclerView.Adapter) null);
            this.recyclerView = null;
        }
        if (this.wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(this.wrappedAdapter);
            this.wrappedAdapter = null;
        }

        this.adapter = null;
        this.layoutManager = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain a RecyclerView with id recycler_view; getView() here is the view
        // just passed in.
        this.recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);

        final Context context = requireContext();
        // setup main layout
        this.layoutManager = new LinearLayoutManager(context);

        // initialize expandable item manager
        {

            // Null on a first creation; after recreation it carries the expansion state saved in
            // onSaveInstanceState.
            Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
            this.recyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
            // Both listeners are this fragment, so expansions reach onGroupExpand.
            this.recyclerViewExpandableItemManager.setOnGroupExpandListener(this);
            this.recyclerViewExpandableItemManager.setOnGroupCollapseListener(this);
        }

        // The data is rebuilt on each view creation; only the expansion state survives recreation.
        AbstractExpandableDataProvider dataProvider = getDataProvider();
        // Adapter
        final StudentExpandableCoursePracticeRecyclerViewAdapter adapter = new StudentExpandableCoursePracticeRecyclerViewAdapter(dataProvider);
        this.adapter = adapter;
        // The list is given the wrapped adapter, not the inner one.
        this.wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(adapter);  // wrap for expanding

        adapter.setAllowItemsMoveAcrossSections(ALLOW_ITEMS_MOVE_ACROSS_SECTIONS);

        // disable change animations
        final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
        // With change animations off, a changed item is rebound in place rather than cross-faded
        // between an old and a new holder.
        animator.setSupportsChangeAnimations(false);

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.wrappedAdapter);
        this.recyclerView.setItemAnimator(animator);
        // Size is not fixed because expanding or collapsing groups changes the number of rows.
        this.recyclerView.setHasFixedSize(false);

        supportsViewElevation();

        // additional decorations
        Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.practice_list_divider);
        this.recyclerView.addItemDecoration(new SimpleListDividerDecorator(divider, false));

        // Attached last, after the layout manager, wrapped adapter, animator and divider are in
        // place.
        this.recyclerViewExpandableItemManager.attachRecyclerView(this.recyclerView);

    }

    private boolean supportsViewElevation() {
        return true;
    }

    public AbstractExpandableDataProvider getDataProvider() {

        return new PracticeDataProvider();

    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Expansions not made by the user leave the scroll position alone.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        // Child row height comes from a dimension resource and the 16dp margin is converted to
        // pixels and truncated: density 2.0 gives 32 px, density 1.5 gives 24; the same margin is
        // passed for top and bottom.
        final int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        final int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        recyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, topMargin);
    }
}
