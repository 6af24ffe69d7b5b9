/*
 * Lists course notices in a RecyclerView that uses one row layout. getItemViewType hands the
 * layout resource id to onCreateViewHolder, which inflates it. The holder caches the row's flag
 * image and text views by id when it is created. onBindViewHolder writes nothing into those views,
 * and getItemCount reports a fixed number of rows, so every row shows the layout's own content.
 */
package com.fenrarex.musicroom.ui.student.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;

import java.lang.ref.WeakReference;

public class StudentCourseNoticeRecyclerViewAdapter
        extends RecyclerView.Adapter<StudentCourseNoticeRecyclerViewAdapter.NoticeViewHolder> {

    private WeakReference<Context> contextWeakReference;

    public StudentCourseNoticeRecyclerViewAdapter(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        // Declares that item ids are stable; this adapter does not override getItemId.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // without a lookup; attachToRoot is false because RecyclerView adds the view itself.
        View view = inflater.inflate(viewType, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count does not depend on any data; it is always 25.
        return 25;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one layout, so its resource id is the only view type.
        return R.layout.frame_student_course_notice_default;
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder{
        private ImageView noticeFlagImage;
        private TextView titleText;
        private TextView contentText;
        private TextView releaseUserText;
        private TextView releaseTimeText;
        private TextView confirmText;

        /**
         * Finds each view once when the holder is built, so recycled rows need no further tree
         * searches.
         */
        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            noticeFlagImage = itemView.findViewById(R.id.notice_flag_image);
            titleText = itemView.findViewById(R.id.title_text);
            contentText = itemView.findViewById(R.id.content_text);
            releaseUserText = itemView.findViewById(R.id.release_user_text);
            releaseTimeText= itemView.findViewById(R.id.release_time_text);
            confirmText = itemView.findViewById(R.id.confirm_text);
        }
    }
}
