/*
 * Lists received notices from a list passed in at construction. Each row shows the notice's title,
 * content, sender and a semantic send time. The list is held by reference and indexed directly, so
 * changes to it must be followed by a notify call.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.model.StudentNotice;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class StudentNoticeReceivedRecyclerViewAdapter extends RecyclerView.Adapter<StudentNoticeReceivedRecyclerViewAdapter.NoticeViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private List<StudentNotice> noticeList;

    public StudentNoticeReceivedRecyclerViewAdapter(Context context, List<StudentNotice> list) {
        // The context is held weakly; nothing in this adapter reads it back.
        contextWeakReference = new WeakReference<>(context);
        // The list is not copied. The item count and every bound row come straight from it.
        this.noticeList = list;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_card_item_received_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        // Row N shows element N of the list. A position past the list's end throws.
        StudentNotice notice = noticeList.get(position);
        holder.titleText.setText(notice.getTitle());
        holder.contentText.setText(notice.getContent());
        holder.senderText.setText(notice.getSender());
        // DateUtil.timeSemantic renders the send time rather than a fixed date pattern.
        holder.timeText.setText(DateUtil.timeSemantic(notice.getSendTime()));
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView titleText;
        public TextView contentText;
        public TextView senderText;
        public TextView timeText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Title, content and time views are found through ViewUtils.find, while the sender
            // view is found with findViewById.
            this.titleText = (TextView) ViewUtils.find(itemView, R.id.text_title);
            this.contentText = (TextView) ViewUtils.find(itemView, R.id.text_content);
            this.senderText = (TextView) itemView.findViewById(R.id.sender);
            this.timeText = (TextView) ViewUtils.find(itemView, R.id.text_time);
        }
    }
}
