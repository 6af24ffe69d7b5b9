/*
 * Shows a course's lessons as a RecyclerView list, reading each row from child group 1 of an
 * expandable data provider. getItemCount and onBindViewHolder address that same group, so the
 * count and the positions stay in step. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id directly. The view holder looks up the row's views once, so
 * binding only sets text. The holder can also map a touch point to the review text, the practice
 * text or the whole row.
 */
package com.fenrarex.musicroom.ui.student.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.data.ClassroomDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class StudentCourseLessonRecyclerViewAdapter
        extends RecyclerView.Adapter<StudentCourseLessonRecyclerViewAdapter.LessonViewHolder> {

    private WeakReference<Context> contextWeakReference;

    /**
     * Source of the rows; only its group at index 1 is read, both for the count and for each child
     * position.
     */
    private AbstractExpandableDataProvider dataProvider;

    public StudentCourseLessonRecyclerViewAdapter(Context context, AbstractExpandableDataProvider dataProvider) {
        this.contextWeakReference = new WeakReference<>(context);
        this.dataProvider = dataProvider;
        // Ids are not stable, so RecyclerView tracks rows by position alone when the data changes.
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType carries the layout resource id from getItemViewType, so it is inflated as is;
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = inflater.inflate(viewType, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
        // Position indexes into group 1, the same group that getItemCount counts, so it stays
        // within range.
        final AbstractExpandableDataProvider.BaseData item = dataProvider.getChildItem(1, position);
        // Wraps the item's text in the Chinese lesson-number prefix and suffix; for example, text
        // "3" gives "第 3 课时".
        holder.titleText.setText(new StringBuilder("第 ").append(item.getText()).append(" 课时").toString());
        // Only ConcreteChildData carries content and state; other item types leave those two texts
        // unchanged.
        if(item instanceof ClassroomDataProvider.ConcreteChildData) {
            holder.contentText.setText(((ClassroomDataProvider.ConcreteChildData) item).getContent());
            String state = ((ClassroomDataProvider.ConcreteChildData) item).getState();
            holder.stateText.setText(state);
        }
    }

    @Override
    public int getItemCount() {
        return dataProvider.getChildCount(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and its resource id doubles as the view type that
        // onCreateViewHolder reads.
        return R.layout.frame_student_course_lesson_default;
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder{
        private ImageView stateImage;
        private TextView titleText;
        private TextView contentText;
        private TextView stateText;
        private TextView practiceText;
        private TextView reviewText;
        private LinearLayout practiceLayout;
        private LinearLayout attendLayout;


        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);

            attendLayout = itemView.findViewById(R.id.attend_layout);
            practiceLayout = itemView.findViewById(R.id.practice_layout);
            stateImage = itemView.findViewById(R.id.lesson_state_image);
            // The title is found under the framework id text1, so the row layout must declare its
            // title view with that id.
            titleText = itemView.findViewById(android.R.id.text1);
            contentText = itemView.findViewById(R.id.lesson_content_text);
            stateText = itemView.findViewById(R.id.lesson_state_text);
            reviewText = itemView.findViewById(R.id.review_text);
            practiceText = itemView.findViewById(R.id.practice_text);

        }

        /**
         * Checks the review text first, then the practice text, and falls back to the whole row
         * when the point is in neither; x and y go unchanged to ViewUtils.isTouchInView, with
         * itemView as the reference view.
         */
        public View getHitView(View itemView, int x, int y) {
            if (ViewUtils.isTouchInView(itemView, reviewText, x, y)) {
                return reviewText;
            } else if (ViewUtils.isTouchInView(itemView, practiceText, x, y)) {
                return practiceText;
            } else {
                return this.itemView;
            }
        }

    }
}
