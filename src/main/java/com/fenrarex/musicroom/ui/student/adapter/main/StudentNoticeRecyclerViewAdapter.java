/*
 * Shows notify items as cards. Every card carries the same fixed title label, and the content
 * comes from each item's notify text. The list passed to the constructor is used directly for both
 * the count and binding.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.model.StudentNotifyItem;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

import java.util.List;

public class StudentNoticeRecyclerViewAdapter extends RecyclerView.Adapter<StudentNoticeRecyclerViewAdapter.NoticeViewHolder> {

    private Context context;
    private List<StudentNotifyItem> notifyList;

    public StudentNoticeRecyclerViewAdapter(Context context, List<StudentNotifyItem> list) {
        this.context = context;
        // The list is not copied, so any change to it needs a notify call before RecyclerView sees
        // it.
        this.notifyList = list;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_card_item_notice, parent, false);

        NoticeViewHolder holder = new NoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // Row N shows element N of the list.
        StudentNotifyItem item = notifyList.get(position);
        // Every row gets the same fixed notice title; only the content differs per item.
        holder.titleTextView.setText("通知");
        holder.contentTextView.setText(item.getNotifyText());
    }

    @Override
    public int getItemCount() {
        return notifyList.size();
    }

    /**
     * Looks up the title, content, time and button-area views from the card layout.
     * onBindViewHolder sets only the title and content.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView titleTextView;
        public TextView contentTextView;
        public TextView timeTextView;
        public LinearLayout buttonLayout;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            this.titleTextView = (TextView) ViewUtils.find(itemView, R.id.text_title);
            this.contentTextView = (TextView) ViewUtils.find(itemView, R.id.text_content);
            this.timeTextView = (TextView) ViewUtils.find(itemView, R.id.text_time);
            this.buttonLayout = (LinearLayout) ViewUtils.find(itemView, R.id.layout_button);
        }
    }
}
