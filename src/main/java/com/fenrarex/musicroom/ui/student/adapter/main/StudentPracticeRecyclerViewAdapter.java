/*
 * Drives a list whose first row is a fixed header and whose remaining rows show the class practice
 * page held by the request, offset by one. getItemViewType picks a layout resource for each row,
 * and onCreateViewHolder inflates that resource directly, so the type value and the layout are the
 * same number. onBindViewHolder applies the same thumbnail and guide-note test as getItemViewType,
 * so each branch fills only the views of the layout that was inflated for that row. The holder
 * looks up every view id once, and each branch then uses only some of them.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.student.KalleStudentClazzRequest;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import transform.RoundCorners;

import java.lang.ref.WeakReference;

public class StudentPracticeRecyclerViewAdapter extends RecyclerView.Adapter<StudentPracticeRecyclerViewAdapter.PracticeViewHolder> {

    /**
     * Both references are read with get() and used without a check in every method, so the caller
     * must keep the context and the request alive while the adapter is attached.
     */
    private WeakReference<Context> contextWeakReference;
    private WeakReference<KalleStudentClazzRequest> requestWeakReference;

    public StudentPracticeRecyclerViewAdapter(Context context, KalleStudentClazzRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        // No getItemId override exists, so stable ids stay off and rows are matched by position.
        setHasStableIds( false );
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header row, and it uses its own layout.
        if ( position == 0 ) return R.layout.student_item_main_mine;

        // Data rows are shifted by one for the header, so position 3 reads list index 2.
        StudentPractice practice = (StudentPractice) requestWeakReference.get().getPracticePage().getDataList().get( position -1);
        // A row with no thumbnail but with a guide note is a pure guidance entry and gets the
        // guidance layout. Any other row, including one with neither field, gets the practice
        // layout.
        if( TextUtils.isEmpty( practice.getThumbUrl() ) && !TextUtils.isEmpty( practice.getGuideNote() )) {
            return R.layout.student_item_main_practice_guidance;
        }
        return R.layout.student_item_main_practice;
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeViewHolder holder, int position) {

        // The header has no data to bind.
        if ( position == 0 ) return;

        KalleStudentClazzRequest request = requestWeakReference.get();
        Context context = contextWeakReference.get();

        StudentPractice practice = (StudentPractice) request.getPracticePage().getDataList().get( position - 1);
        if( TextUtils.isEmpty( practice.getThumbUrl() ) && !TextUtils.isEmpty( practice.getGuideNote() )) {
            holder.guidanceText.setText( practice.getGuideNote() );
            holder.teacherText.setText( practice.getTeacherName() );
            holder.timeText.setText( practice.getGuideTime() );
            // Guidance rows have no thumbnail, so the bundled default drawable fills the image
            // through the same RoundCorners transform.
            Glide.with( context ).load( R.drawable.student_bg_default ).transform( new RoundCorners(3) )
                    .diskCacheStrategy( DiskCacheStrategy.ALL ).into( holder.practiceImage );
        }
        else {
            // The thumbnail path is relative and is appended to the upload base URL.
            String thumbUrl = CONST.url_upload + practice.getThumbUrl();
            Glide.with(context).load(thumbUrl).centerCrop().transform( new RoundCorners(3) )
                    .diskCacheStrategy( DiskCacheStrategy.ALL ).into( holder.practiceImage );
            holder.courseText.setText( practice.getCourseName() );
            holder.timeText.setText( practice.getSubmitTime() );

            // Both fields are reset when there is no note, because holders are recycled and would
            // otherwise keep a previous row's referee and note.
            if( !TextUtils.isEmpty( practice.getGuideNote() ) ) {
                holder.refereeText.setText( practice.getTeacherName() );
                holder.guidanceText.setText( practice.getGuideNote() );
            }
            else {
                holder.refereeText.setText( "" );
                holder.guidanceText.setText( "" );
            }
            // A practice marked as guided but with no note text shows a fixed label instead of an
            // empty guidance line.
            if( practice.isGuided() && TextUtils.isEmpty( practice.getGuideNote() ) ) {
                holder.guidanceText.setText( "老师已点评" );
            }
        }
    }

    @NonNull
    @Override
    public PracticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id from getItemViewType, so it is inflated as is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new PracticeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty practice list still yields one row.
        return requestWeakReference.get().getPracticePage().getDataList().size() + 1;
    }

    public static class PracticeViewHolder extends RecyclerView.ViewHolder {

        private ImageView practiceImage;
        private TextView timeText;
        private TextView refereeText;
        private TextView guidanceText;
        private TextView courseText;
        private TextView lessonText;
        private TextView teacherText;

        public PracticeViewHolder( View view ) {
            super( view );

            practiceImage = (ImageView) view.findViewById( R.id.student_item_main_practice_image );
            courseText = (TextView) view.findViewById( R.id.student_item_main_course );
            lessonText = (TextView) view.findViewById( R.id.student_item_main_lesson );
            timeText = (TextView) view.findViewById( R.id.student_item_main_time );
            refereeText = (TextView) view.findViewById( R.id.student_item_main_referee );
            guidanceText = (TextView) view.findViewById( R.id.student_item_main_guidance );
            teacherText = (TextView) view.findViewById( R.id.student_item_main_teacher );
        }
    }
}
