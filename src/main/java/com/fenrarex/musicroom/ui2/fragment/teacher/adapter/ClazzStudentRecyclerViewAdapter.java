/*
 * Shows ClazzStudent records as rows with the student's name, gender, avatar, one parent's name
 * and telephone, and four per-course counts. onBindViewHolder reads the Context through a weak
 * reference and uses it both for the Glide image loads and for formatting the count strings from
 * resources. As in the other adapters here, getItemViewType returns the layout id, which
 * onCreateViewHolder inflates directly. The holder finds all child views once, at creation.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClazzStudentRecyclerViewAdapter extends RecyclerView.Adapter<ClazzStudentRecyclerViewAdapter.StudentViewHolder> {

    private final WeakReference<Context> contextWeakReference;
    /**
     * Kept by reference, so positions match the caller's list only while the adapter is kept
     * notified of changes.
     */
    private final List<ClazzStudent> studentList;

    public ClazzStudentRecyclerViewAdapter(Context context, List<ClazzStudent> studentList) {
        contextWeakReference = new WeakReference<>(context);
        this.studentList = studentList;

        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        // The Context is read once per bind and shared by the image loads and the string
        // formatting below.
        Context context = contextWeakReference.get();

        ClazzStudent student = studentList.get(position);

        // getStudent() is dereferenced without a check, so every ClazzStudent in the list must
        // carry a student.
        holder.nameText.setText(student.getStudent().getRealName());

        holder.genderText.setText(student.getStudent().getGender());

        // Only the first relation is shown. If there are no relations, or the first has no other
        // party, the parent and telephone texts are cleared on this bind.
        if (student.getRelationList() != null && !student.getRelationList().isEmpty()
                && student.getRelationList().get(0).getOther() != null) {
            holder.parentText.setText(student.getRelationList().get(0).getOther().getRealName());
            holder.telephoneText.setText(student.getRelationList().get(0).getOther().getTelephone());
        } else {
            holder.parentText.setText("");
            holder.telephoneText.setText("");
        }

        // TextUtils.isEmpty treats null and "" the same, so either one falls through to the
        // default avatar. Otherwise the stored picture path is appended to CONST.url_upload.
        if (!TextUtils.isEmpty(student.getStudent().getPictures())) {
            // Loading into the holder's ImageView replaces any earlier request on that view, so a
            // recycled row does not end up showing the previous student's picture.
            Glide.with(context)
                    .load(CONST.url_upload + student.getStudent().getPictures())
                    .centerCrop()
                    .into(holder.avatarImage);
        } else {
            // No picture uploaded: show the default avatar
            Glide.with(context).load(R.drawable.avatar)
                    .into(holder.avatarImage);
        }

        // Each count is looked up by the toString name of a CourseCountType constant and inserted
        // into a formatted string resource. The same pattern repeats for the practice, guidance
        // and recommend counts.
        holder.attendanceCountText.setText(context.getString(R.string.count_attendance,
                student.getCountValue(CONST.CourseCountType.到课.toString())));

        holder.practiceCountText.setText(context.getString(R.string.count_practice,
                student.getCountValue(CONST.CourseCountType.练习次数.toString())));

        holder.guidanceCountText.setText(context.getString(R.string.count_guidance,
                student.getCountValue(CONST.CourseCountType.指导.toString())));

        holder.recommendCountText.setText(context.getString(R.string.count_recommend,
                student.getCountValue(CONST.CourseCountType.推优.toString())));

    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new StudentViewHolder(view, viewType);

    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    @LayoutRes
    @Override
    public int getItemViewType(int position) {
        // One layout serves every row, so all holders are interchangeable.
        return R.layout.clazz_student_item;
    }


    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public int viewType;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView genderText;
        public TextView parentText;
        public TextView telephoneText;

        public TextView attendanceCountText;
        public TextView practiceCountText;
        public TextView guidanceCountText;
        public TextView recommendCountText;

        /**
         * The name, gender, parent and telephone texts are stored here and overwritten on every
         * bind. This is why the parent branch above has to clear them explicitly.
         */
        public StudentViewHolder(View view, int viewType) {
            super(view);

            this.view = view;
            this.viewType = viewType;

            avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
            nameText = (TextView) view.findViewById(R.id.name_text);
            genderText = (TextView) view.findViewById(R.id.gender_text);
            parentText = view.findViewById(R.id.parent_text);
            telephoneText = view.findViewById(R.id.telephone_text);

            attendanceCountText = this.view.findViewById(R.id.attendance_count_text);
            practiceCountText = this.view.findViewById(R.id.practice_count_text);
            guidanceCountText = this.view.findViewById(R.id.guidance_count_text);
            recommendCountText = this.view.findViewById(R.id.recommend_count_text);

        }
    }




}
