/*
 * Feeds an expandable RecyclerView from an AbstractExpandableDataProvider. The library asks for
 * group and child counts and ids, creates holders from the platform's single-line list layout and
 * binds each row's text by position. All of these values are read straight from the provider on
 * every call. Group and child rows share one holder type, and any group can be expanded or
 * collapsed.
 */
package com.fenrarex.musicroom.ui.student.adapter.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

/**
 * Expandable list over an AbstractExpandableDataProvider: a group row shows the group's text and
 * a child row the child's text. Ids come from the provider, so they stay stable across changes.
 */
public class StudentExpandableCoursePracticeRecyclerViewAdapter extends AbstractExpandableItemAdapter<StudentExpandableCoursePracticeRecyclerViewAdapter.TextViewHolder, StudentExpandableCoursePracticeRecyclerViewAdapter.TextViewHolder> {

    /**
     * The only store of rows, read live on each call, so the adapter must be notified after the
     * provider changes for the list to redraw.
     */
    private final AbstractExpandableDataProvider dataProvider;
    private boolean allowItemsMoveAcrossSections;

    public static class TextViewHolder extends AbstractExpandableItemViewHolder {
        public final TextView textView;

        public TextViewHolder(View v) {
            super(v);
            // android.R.id.text1 is the single TextView in simple_list_item_1, which both create
            // methods inflate.
            textView = v.findViewById(android.R.id.text1);
        }
    }

    public StudentExpandableCoursePracticeRecyclerViewAdapter(AbstractExpandableDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        // With stable ids, RecyclerView and the expandable library track rows by getGroupId and
        // getChildId, so those ids must be unique for each row.
        setHasStableIds(true);
    }

    public void setAllowItemsMoveAcrossSections(boolean allowed) {
        allowItemsMoveAcrossSections = allowed;
    }

    @Override
    public int getGroupCount() {
        return dataProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return dataProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    @Override
    public TextViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public TextViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(TextViewHolder holder, int groupPosition, int viewType) {
        holder.textView.setText(dataProvider.getGroupItem(groupPosition).getText());
    }

    @Override
    public void onBindChildViewHolder(TextViewHolder holder, int groupPosition, int childPosition, int viewType) {
        holder.textView.setText(dataProvider.getChildItem(groupPosition, childPosition).getText());
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(TextViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning true lets a tap at any x and y toggle the group, with no hit test against an
        // indicator.
        return true;
    }
}
