/*
 * Shows notices the teacher has sent, with title, content, receiver and send time, in the same way
 * as the received list but with a receiver in place of a sender. Each row also carries modify and
 * delete labels that binding leaves as laid out. getHitView lets a caller map a touch point on a
 * row to one of those labels or to the whole row.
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

public class TeacherNoticeSendRecyclerViewAdapter extends RecyclerView.Adapter<TeacherNoticeSendRecyclerViewAdapter.NoticeViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private List<TeacherNotice> noticeList;

    public TeacherNoticeSendRecyclerViewAdapter(Context context, List<TeacherNotice> noticeList) {
        this.contextWeakReference = new WeakReference<>(context);
        // The list reference is kept as given and shared with the owner; binding indexes it by
        // position.
        this.noticeList = noticeList;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        TeacherNotice notice = noticeList.get(position);
        holder.titleText.setText(notice.getTitle());
        holder.contentText.setText(notice.getContent());
        holder.receiverText.setText(notice.getReceiver());
        holder.timeText.setText(DateUtil.timeSemantic(notice.getSendTime()));
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_notice_send_recycler_view, parent, false));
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
        public TextView receiverText;
        public TextView modifyText;
        public TextView deleteText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.titleText = (TextView) ViewUtils.find(view, R.id.text_title);
            this.contentText = (TextView) ViewUtils.find(view, R.id.text_content);
            this.receiverText = view.findViewById(R.id.text_receiver);
            this.timeText = (TextView) ViewUtils.find(view, R.id.text_time);

            // The modify and delete labels are looked up only for hit testing in getHitView;
            // onBindViewHolder never changes them.
            this.modifyText = view.findViewById(R.id.text_modify);
            this.deleteText = view.findViewById(R.id.text_delete);
        }

        /**
         * Tests the modify label first, then the delete label, and otherwise returns the holder's
         * itemView. x and y are checked by ViewUtils.isTouchInView against the passed view. For
         * example, a touch outside both labels returns itemView, which a caller can treat as a tap
         * on the whole notice.
         */
        public View getHitView(View view, int x, int y) {
            if (ViewUtils.isTouchInView(view, modifyText, x, y)) {
                return modifyText;
            } else if (ViewUtils.isTouchInView(view, deleteText, x, y)) {
                return deleteText;
            }
            return itemView;
        }

    }

}
