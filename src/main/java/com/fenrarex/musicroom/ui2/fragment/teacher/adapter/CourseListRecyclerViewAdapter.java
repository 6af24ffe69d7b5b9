/*
 * Shows CourseInfo records as rows with the course, class, campus and room names, a capacity line,
 * and a thumbnail taken from the first lesson. Rows use a single layout whose id serves as the
 * view type, passed from getItemViewType to onCreateViewHolder. The holder also caches two action
 * texts, material and discuss, that binding leaves alone. getHitView maps a touch point to one of
 * those texts or to the whole row.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter;

import android.content.Context;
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
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.ui2.bean.CourseInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class CourseListRecyclerViewAdapter extends RecyclerView.Adapter<CourseListRecyclerViewAdapter.CourseViewHolder> {

    private final WeakReference<Context> contextWeakReference;
    /**
     * Positions index straight into the caller's list, so later changes to it need an adapter
     * notification.
     */
    private final List<CourseInfo> courseInfoList;

    public CourseListRecyclerViewAdapter(Context context, List<CourseInfo> courseInfoList) {
        contextWeakReference = new WeakReference<>(context);
        this.courseInfoList = courseInfoList;

        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        CourseInfo courseInfo = courseInfoList.get(position);

        holder.courseNameText.setText(courseInfo.getCourseName());
        holder.clazzNameText.setText(courseInfo.getClazzName());

        holder.campusNameText.setText(courseInfo.getCampusName());
        holder.roomNameText.setText(courseInfo.getRoomName());

        // capacity_text is formatted with a fixed first argument of 0 and the repeat limit as the
        // second. For example, a limit of 30 formats with (0, 30).
        holder.repeatLimitText.setText(contextWeakReference.get().getString(
                R.string.capacity_text, 0, courseInfo.getRepeatLimit()));

        // getLessonList() must not be null. Only the first lesson's capture is used, and its URL
        // is CONST.SERVER followed by CONST.getSmallMediaUrl(capture).
        if(!courseInfo.getLessonList().isEmpty()){

            String url = CONST.SERVER + CONST.getSmallMediaUrl(courseInfo.getLessonList().get(0).getCapture());

            Glide.with(contextWeakReference.get())
                    .load(url)
                    .centerCrop()
                    .into(holder.lessonImage);
        } else {
            // Clearing the view cancels any pending load and removes the image left by the course
            // this recycled row showed before.
            Glide.with(contextWeakReference.get()).clear(holder.lessonImage);
        }


    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new CourseViewHolder(view, viewType);

    }

    @Override
    public int getItemCount() {
        return courseInfoList.size();
    }

    @LayoutRes
    @Override
    public int getItemViewType(int position) {
        return R.layout.course_list_item_l2;
    }


    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public int viewType;
        public ImageView lessonImage;
        public TextView courseNameText;

        public TextView clazzNameText;
        public TextView campusNameText;
        public TextView roomNameText;
        public TextView repeatLimitText;

        public TextView materialText;
        public TextView discussText;

        public CourseViewHolder(View view, int viewType) {
            super(view);

            this.view = view;
            this.viewType = viewType;

            lessonImage = (ImageView) view.findViewById(R.id.lesson_image);
            courseNameText = (TextView) view.findViewById(R.id.course_name_text);

            clazzNameText = (TextView) view.findViewById(R.id.clazz_name_text);
            campusNameText = (TextView) view.findViewById(R.id.campus_name_text);
            roomNameText = (TextView) view.findViewById(R.id.room_name_text);
            repeatLimitText = (TextView) view.findViewById(R.id.repeat_limit_text);

            // The two action fields come from the button ids in the layout and are used only for
            // hit testing.
            materialText = this.view.findViewById(R.id.material_upload_btn);
            discussText = this.view.findViewById(R.id.discuss_notify_btn);

        }

        // Returns the action text under the touch point, or the whole item view.
        public View getHitView(View neighbor, int x, int y) {
            View v;

            // materialText is checked before discussText, so a point inside both goes to material.
            // neighbor, x and y go to ViewUtils.isTouchInView unchanged.
            if (ViewUtils.isTouchInView(neighbor, materialText, x, y)) {
                v = materialText;
            } else if (ViewUtils.isTouchInView(neighbor, discussText, x, y)) {
                v = discussText;
            } else {
                // A touch that lands on neither action resolves to the whole row.
                v = itemView;
            }

            return v;
        }

    }
}
