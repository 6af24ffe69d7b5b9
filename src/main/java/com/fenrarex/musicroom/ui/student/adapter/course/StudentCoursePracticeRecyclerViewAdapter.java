/*
 * Lists course practice entries in a RecyclerView that uses one row layout. getItemViewType
 * supplies the layout resource id, which onCreateViewHolder inflates. The holder looks up the
 * row's flag image and text views once, by id. onBindViewHolder sets nothing, and getItemCount
 * reports a fixed number of rows, so each row shows the layout as inflated.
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

public class StudentCoursePracticeRecyclerViewAdapter
        extends RecyclerView.Adapter<StudentCoursePracticeRecyclerViewAdapter.PracticeViewHolder> {

    private WeakReference<Context> contextWeakReference;

    public StudentCoursePracticeRecyclerViewAdapter(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        // Declares that item ids are stable; getItemId is not overridden in this adapter.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public PracticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the layout resource id from getItemViewType, inflated without attaching,
        // because RecyclerView attaches the view itself.
        View view = inflater.inflate(viewType, parent, false);
        return new PracticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is constant: always 15, whatever the data.
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout is used, and its resource id serves as the view type.
        return R.layout.frame_student_course_practice_default;
    }

    public static class PracticeViewHolder extends RecyclerView.ViewHolder{
        private ImageView noticeFlagImage;
        private TextView titleText;
        private TextView contentText;
        private TextView releaseUserText;
        private TextView releaseTimeText;
        private TextView confirmText;

        /**
         * Looks up the same view ids as the notice holder, so the practice row layout must declare
         * those ids.
         */
        public PracticeViewHolder(@NonNull View itemView) {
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
