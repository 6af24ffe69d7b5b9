/*
 * Binds a list of classes to rows showing class name, room, school, campus and an address drawn
 * from the campus, the school or the class itself. A single view type, the row layout id, lets
 * onCreateViewHolder inflate by type, and onBindViewHolder fills the holder's views from the list
 * item at that position. The list is held as given and read on every bind and count, so the caller
 * changes it and notifies the adapter.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui2.bean.ClazzItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class TeacherClazzListRecyclerViewAdapter extends RecyclerView.Adapter<TeacherClazzListRecyclerViewAdapter.ClazzViewHolder> {

    private WeakReference<Context> contextWeakReference;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder both read it, so it must not be
     * null.
     */
    private List<ClazzItem> clazzList;

    public static class ClazzViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public int viewType;

        public TextView clazzNameText;
        public TextView clazzRoomText;
        public TextView schoolNameText;
        public TextView campusNameText;
        public TextView addressText;
        public FlexibleRichTextView clazzTimeView;

        public ClazzViewHolder(View itemView, int viewType) {
            super(itemView);
            this.view = itemView;
            this.viewType = viewType;

            clazzNameText = itemView.findViewById(R.id.clazz_name_text);
            clazzRoomText = itemView.findViewById(R.id.clazz_room_text);

            schoolNameText = itemView.findViewById(R.id.school_name_text);
            campusNameText = itemView.findViewById(R.id.campus_name_text);
            addressText = itemView.findViewById(R.id.address_text);

            clazzTimeView = itemView.findViewById(R.id.clazz_time_text);
        }

    }

    public TeacherClazzListRecyclerViewAdapter(Context context, List<ClazzItem> clazzList) {
        this.contextWeakReference = new WeakReference<>(context);
        this.clazzList = clazzList;

        // Ids are declared unstable, so RecyclerView tracks rows by position only.
        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(ClazzViewHolder viewHolder, int position) {
        ClazzItem clazzItem = clazzList.get(position);

        viewHolder.clazzNameText.setText(clazzItem.getClazzName());
        viewHolder.clazzRoomText.setText(clazzItem.getRoom());

        // When school is null, this field is cleared.
        if (clazzItem.getSchool() != null) {
            viewHolder.schoolNameText.setText(clazzItem.getSchool().getCompanyName());
        } else {
            // Clearing matters because holders are recycled; without it a row would keep the
            // school name of the class it showed before.
            viewHolder.schoolNameText.setText("");
        }

        // When campus is null, this field is cleared.
        if (clazzItem.getCampus() != null) {
            viewHolder.campusNameText.setText(clazzItem.getCampus().getCampusName());
        } else {
            // Same reason as the school field: a recycled row must not show an earlier campus.
            viewHolder.campusNameText.setText("");
        }

        // Campus address wins when non-empty, then school address, then the class's own; e.g. a
        // class whose campus has an empty address and whose school has one shows the school
        // address.
        if (clazzItem.getCampus() != null && !TextUtils.isEmpty(clazzItem.getCampus().getAddress())) {
            viewHolder.addressText.setText(clazzItem.getCampus().getAddress());
        } else if (clazzItem.getSchool() != null && !TextUtils.isEmpty(clazzItem.getSchool().getAddress())) {
            viewHolder.addressText.setText(clazzItem.getSchool().getAddress());
        } else {
            // This branch sets the class address even when it is null or empty, which also wipes
            // text left from a recycled row.
            viewHolder.addressText.setText(clazzItem.getAddress());
        }
    }

    @Override
    public TeacherClazzListRecyclerViewAdapter.ClazzViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new ClazzViewHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        return clazzList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses this one layout, and its id doubles as the view type inflated in
        // onCreateViewHolder.
        return R.layout.teacher_clazz_list_item;
    }
}
