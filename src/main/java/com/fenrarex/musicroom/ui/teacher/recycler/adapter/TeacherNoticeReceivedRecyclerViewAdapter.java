/*
 * Shows received notices, one row per TeacherNotice, with title, content, sender and a send time
 * formatted by DateUtil.timeSemantic. The adapter keeps no stable ids and uses a single row
 * layout. Each bind reads the notice at its position from the list given to the constructor, so
 * changes to that list show only after the owner notifies the adapter.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.TeacherNotice;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TeacherNoticeReceivedRecyclerViewAdapter extends RecyclerView.Adapter<TeacherNoticeReceivedRecyclerViewAdapter.NoticeViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private List<TeacherNotice> noticeList;

    public TeacherNoticeReceivedRecyclerViewAdapter(Context context, List<TeacherNotice> list) {
        this.contextWeakReference = new WeakReference<>(context);
        // The list reference is stored as given, so the owner and the adapter share the same list.
        this.noticeList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        // The list is indexed directly, so the position must lie inside it.
        TeacherNotice notice = noticeList.get(position);
        holder.titleText.setText(notice.getTitle());
        holder.contentText.setText(notice.getContent());
        holder.senderText.setText(notice.getSender());
        holder.timeText.setText(DateUtil.timeSemantic(notice.getSendTime()));
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_notice_received_recycler_view, parent, false));
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public TextView senderText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // Three views are looked up through ViewUtils.find and cast to TextView, while the
            // sender uses findViewById directly. A missing sender id would leave that field null
            // and fail on bind.
            this.titleText = (TextView) ViewUtils.find(view, R.id.text_title);
            this.contentText = (TextView) ViewUtils.find(view, R.id.text_content);
            this.senderText = view.findViewById(R.id.text_sender);
            this.timeText = (TextView) ViewUtils.find(view, R.id.text_time);
        }
    }

}
