/*
 * Shows a lesson's slides as thumbnails and marks one position as selected. The selected index
 * starts at 0 and is changed through setCurrentSelected, which refreshes the previous row and the
 * new row so that onBindViewHolder moves the highlight padding and background. The slide list is
 * supplied through setSlideList and may be unset, in which case the list shows nothing.
 */
package com.fenrarex.musicroom.ui.student.adapter.lesson;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.model.StudentLessonSlide;
import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.lang.ref.WeakReference;
import java.util.List;

public class StudentSlideListRecyclerViewAdapter extends RecyclerView.Adapter<StudentSlideListRecyclerViewAdapter.SlideItemHolder> {

    private List<StudentLessonSlide> slideList;
    private WeakReference<Context> contextWeakReference;
    /**
     * Index of the highlighted slide; it is 0 by default, so the first slide is highlighted until
     * changed.
     */
    private int currentSelected = 0;

    public StudentSlideListRecyclerViewAdapter(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    public void setCurrentSelected(int position) {
        // Setting the same position again does nothing. Otherwise, moving from 2 to 5 rebinds row
        // 2, which loses its highlight, and row 5, which gains it.
        if (position != currentSelected) {
            notifyItemChanged(currentSelected);
            currentSelected = position;
            notifyItemChanged(currentSelected);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SlideItemHolder holder, int position) {
        Context context = contextWeakReference.get();

        StudentLessonSlide lessonSlide = slideList.get(position);
        // A slide with a capture path loads a thumbnail built from CONST.SERVER plus the
        // small-media path of that capture. A slide without one has any earlier Glide load
        // cleared, so a recycled holder does not show the previous slide's image.
        if (!TextUtils.isEmpty(lessonSlide.getCapture())) {
            // 裁剪圆角
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new RoundedCorners(5));
            String image_url = CONST.SERVER + CONST.getSmallMediaUrl(lessonSlide.getCapture());
            Glide.with(context)
                    .load(image_url)
                    .apply(requestOptions)
                    .into(holder.slideImage);
        } else {
            Glide.with(context).clear(holder.slideImage);
        }

        // The selected row gets 5-pixel padding around the selected background, and other rows get
        // zero padding with the plain background; both branches set both values, so a recycled
        // holder never keeps stale styling.
        if (position == currentSelected) {
            holder.slideLayout.setPadding(5, 5, 5, 5);
            holder.slideLayout.setBackground(context.getDrawable(R.drawable.layout_slide_item_selected));
        } else {
            holder.slideLayout.setPadding(0, 0, 0, 0);
            holder.slideLayout.setBackground(context.getDrawable(R.drawable.layout_slide_item_none));
        }
    }

    @NonNull
    @Override
    public SlideItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = contextWeakReference.get();
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_student_slide_list_item, parent, false);
        return new SlideItemHolder(itemView);
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    @Override
    public int getItemCount() {
        // A list that has not been set counts as empty.
        return slideList ==null ? 0 : slideList.size();
    }

    public List<StudentLessonSlide> getSlideList() {
        return slideList;
    }

    /**
     * Stores the list reference as given, without any notify call.
     */
    public void setSlideList(List<StudentLessonSlide> slideList) {
        this.slideList = slideList;
    }

    /**
     * Caches the slide image and its enclosing layout, whose padding and background mark the
     * selection.
     */
    public static class SlideItemHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView slideImage;
        public LinearLayout slideLayout;

        public SlideItemHolder(View v) {
            super(v);
            this.view = v;
            slideLayout = (LinearLayout) view.findViewById(R.id.linear_layout_slide_item);
            slideImage = (ImageView) view.findViewById(R.id.image_view_slide_image);
        }
    }
}
