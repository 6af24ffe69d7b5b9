/*
 * Shows lesson slides as a strip of thumbnails and marks one selected slide with a border. The
 * slide list is handed in from outside and read on each bind; the selected index starts at 0 and
 * changes through setCurrentSelected, which redraws only the old and new rows. A slide with a
 * capture loads a small-media version from the server through Glide, and one without shows a
 * placeholder.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.lesson;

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
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherLessonSlide;

import java.lang.ref.WeakReference;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TeacherSlidesRecyclerViewAdapter extends RecyclerView.Adapter<TeacherSlidesRecyclerViewAdapter.SlideItemHolder> {

    private List<TeacherLessonSlide> slideList;
    /**
     * Starts at 0, so the first slide is highlighted before any selection call.
     */
    private int currentSelected = 0;
    private WeakReference<Context> contextWeakReference;

    public static class SlideItemHolder extends RecyclerView.ViewHolder {

        public View view;
        public LinearLayout slideLayout;
        public ImageView slideImage;

        public SlideItemHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            slideLayout = itemView.findViewById(R.id.slide_layout);
            slideImage = itemView.findViewById(R.id.slide_image);
        }

    }

    public TeacherSlidesRecyclerViewAdapter(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Moving from 2 to 5 marks row 2 and row 5 changed; both rebind later against the new value,
     * so row 2 gets the plain background and row 5 the border. Selecting the current index does
     * nothing.
     */
    public void setCurrentSelected(int i) {
        if (i != currentSelected) {
            notifyItemChanged(currentSelected);
            currentSelected = i;
            notifyItemChanged(i);
        }
    }

    @NonNull
    @Override
    public SlideItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = contextWeakReference.get();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_teacher_slides_item, viewGroup, false);
        return new SlideItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlideItemHolder viewHolder, int i) {
        if (slideList == null) {
            return;
        }
        Context context = contextWeakReference.get();
        TeacherLessonSlide slide = slideList.get(i);
        // If the context has been collected, the row keeps whatever its recycled holder showed.
        if (context != null) {
            if (!TextUtils.isEmpty(slide.getCapture())) {
                RequestOptions imageOptions = new RequestOptions().transform(new RoundedCorners(5));
                // The capture is turned into its small-media path and prefixed with the server
                // base.
                String captureUrl = CONST.SERVER + CONST.getSmallMediaUrl(slide.getCapture());
                Glide.with(context)
                        .load(captureUrl)
                        .apply(imageOptions)
                        .into(viewHolder.slideImage);
            } else {
                // Clearing cancels any pending Glide load into this reused view, so a late image
                // from an earlier slide cannot replace the placeholder.
                Glide.with(context).clear(viewHolder.slideImage);
                viewHolder.slideImage.setImageResource(R.drawable.place_holder);
            }
            // Both states use the same 5-pixel padding; only the background differs, a border
            // drawable for the selected slide and a translucent colour for the rest.
            if (i == currentSelected) {
                viewHolder.slideLayout.setPadding(5, 5, 5, 5);
                viewHolder.slideLayout.setBackground(context.getDrawable(R.drawable.slide_image_border));
            } else {
                viewHolder.slideLayout.setPadding(5, 5, 5, 5);
                viewHolder.slideLayout.setBackgroundColor(context.getColor(R.color.transparent20));
            }
        }
    }

    @Override
    public int getItemCount() {
        return slideList == null ? 0 : slideList.size();
    }

    public List<TeacherLessonSlide> getSlideList() {
        return slideList;
    }

    /**
     * Stores the reference only and issues no notify, so the caller must refresh the list after
     * setting it.
     */
    public void setSlideList(List<TeacherLessonSlide> slideList) {
        this.slideList = slideList;
    }

    public int getCurrentSelected() {
        return currentSelected;
    }
}
