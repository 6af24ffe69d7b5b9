/*
 * Draws a vertical timeline of footprint items; each row has a date, an optional title and
 * description, a marker image with an optional coloured circle behind it, and line segments above
 * and below the marker. The constructor can first reorder the given list from latest to earliest
 * date, in place. At bind time, sizes given in dp are scaled by screen density. A colour of 0
 * means the layout's own colour, which the holder captures when it is created, so recycled rows
 * can be reset to it. The segment joining two rows takes its width and colour from the upper row
 * in both of them.
 */
package com.fenrarex.musicroom.ui.student.adapter.course;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.model.FootprintItem;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StudentFootprintTimelineRecyclerViewAdapter
        extends RecyclerView.Adapter<StudentFootprintTimelineRecyclerViewAdapter.TimelineViewHolder> {

    private static final String TAG = "StudentFootprintTimelineRecyclerViewAdapter";

    private WeakReference<Context> contextWeakReference;

    /**
     * Rows in display order; the list object itself is the one the caller passed, sorted in place
     * or not.
     */
    private List<FootprintItem> footprintRows;

    public StudentFootprintTimelineRecyclerViewAdapter(
            Context context, ArrayList<FootprintItem> footprintRows, boolean orderByDate) {
        this.contextWeakReference = new WeakReference<>(context);
        // Sorting changes the caller's list itself, newest first, and the adapter keeps that same
        // list.
        if (orderByDate) {
            this.footprintRows = rearrangeByDate(footprintRows);
        }else {
            this.footprintRows = footprintRows;
        }
        // Stable ids come from each FootprintItem's id through getItemId, so ids should be unique
        // within the list.
        setHasStableIds(true);

    }

    @Override
    public void onBindViewHolder(@NonNull TimelineViewHolder holder, int position) {

        Context context = contextWeakReference.get();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density converts dp to pixels as (int)(dp * scale + 0.5f), which rounds to the nearest
        // pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6 px.
        final float scale = metrics.density;
        FootprintItem footprintRow = this.footprintRows.get(position);

        footprintRow.getDescription();

        int totalItemCount = this.footprintRows.size();
        // A single row has no neighbours, so both line segments are hidden.
        if (position == 0 && position == totalItemCount - 1) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        }else if (position == 0) {
            int bellowLineSize = (int) (footprintRow.getBellowLineSize() * scale + 0.5f);  // 向下的线条尺寸
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setBackgroundColor(footprintRow.getBellowLineColor());
            holder.lowerLineView.getLayoutParams().width = bellowLineSize;
        }else if (position == totalItemCount - 1){
            int bellowLineSize = (int) (this.footprintRows.get(position-1).getBellowLineSize() * scale + 0.5f);  // 上一项向下的线条尺寸
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
            holder.upperLineView.setBackgroundColor(this.footprintRows.get(position-1).getBellowLineColor());
            holder.upperLineView.getLayoutParams().width = bellowLineSize;
        }else {

            // A middle row shows both segments: the upper one from the previous row's values and
            // the lower one from this row's, so a segment looks the same on both sides of a row
            // boundary.
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);

            int curBellowLineSize = (int) (footprintRow.getBellowLineSize() * scale + 0.5f);  // 向下的线条尺寸
            int prevBellowLineSize = (int) (this.footprintRows.get(position-1).getBellowLineSize() * scale + 0.5f);  // 上一项向下的线条尺寸
            int colorAbove = this.footprintRows.get(position-1).getBellowLineColor();
            int colorBellow = footprintRow.getBellowLineColor();
            String.format("%X", colorAbove);
            String.format("%X", colorBellow);

            footprintRow.getId();

            holder.upperLineView.setBackgroundColor(colorAbove);
            holder.lowerLineView.setBackgroundColor(colorBellow);
            holder.lowerLineView.getLayoutParams().width = curBellowLineSize;
            holder.upperLineView.getLayoutParams().width = prevBellowLineSize;
        }

        // The date is shown as year-month-day hour:minute.
        String date = parseMinute(footprintRow.getDate());
        holder.dateText.setText(date);
        // A colour of 0 means unset, so the layout's original colours are restored and a recycled
        // holder does not keep a colour from an earlier row.
        if (footprintRow.getDateColor() != 0) {
            holder.dateText.setTextColor(footprintRow.getDateColor());
        } else {
            holder.dateText.setTextColor(holder.defaultDateColors);
        }

        // Only null hides the title, with GONE so it takes no space; an empty string still leaves
        // the view visible.
        if (footprintRow.getTitle() == null) {
            holder.titleText.setVisibility(View.GONE);
        }else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(footprintRow.getTitle());
            if (footprintRow.getTitleColor() != 0) {
                holder.titleText.setTextColor(footprintRow.getTitleColor());
            } else {
                holder.titleText.setTextColor(holder.defaultTitleColors);
            }
        }

        // The description follows the same rules as the title: null hides it, and a colour of 0
        // restores the layout colour.
        if (footprintRow.getDescription() == null) {
            holder.descText.setVisibility(View.GONE);
        }else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(footprintRow.getDescription());
            if (footprintRow.getDescriptionColor() != 0){
                holder.descText.setTextColor(footprintRow.getDescriptionColor());
            } else {
                holder.descText.setTextColor(holder.defaultDescColors);
            }
        }

        if (footprintRow.getImage() != null) {
            holder.timelineImage.setImageBitmap(footprintRow.getImage());
        } else {
            // Clearing the image removes any bitmap a recycled holder still shows from an earlier
            // row.
            holder.timelineImage.setImageBitmap(null);
        }

        int imageSize = 0;
        // The image is square; its dp size is scaled and rounded like the line widths.
        imageSize = (int) (footprintRow.getImageSize() * scale + 0.5f);
        holder.timelineImage.getLayoutParams().width = imageSize;
        holder.timelineImage.getLayoutParams().height = imageSize;

        // A background colour of 0 removes the marker circle; otherwise the layout's original
        // drawable is put back, because an earlier bind may have removed it.
        if (footprintRow.getBackgroundColor() == 0) {
            holder.backgroundView.setBackground(null);
        } else {
            holder.backgroundView.setBackground(holder.markerBackground);
            // A background size of -1 makes the circle match the image size; any other value is
            // treated as dp and scaled.
            if (footprintRow.getBackgroundSize() == -1) {
                holder.backgroundView.getLayoutParams().width = imageSize;
                holder.backgroundView.getLayoutParams().height = imageSize;
            } else {
                int backgroundSize = (int) (footprintRow.getBackgroundSize() * scale + 0.5f);
                holder.backgroundView.getLayoutParams().width = backgroundSize;
                holder.backgroundView.getLayoutParams().height = backgroundSize;
            }

            // The layout background must be a GradientDrawable; a layout without a background
            // returns null here, hence the check.
            GradientDrawable gradientDrawable = (GradientDrawable)holder.backgroundView.getBackground();
            if (gradientDrawable != null) {
                gradientDrawable.setColor(footprintRow.getBackgroundColor());
            }
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)holder.timelineImage.getLayoutParams();
        // Top and bottom margins of minus half the image size, for example -24 px each for a 48 px
        // image, together offset its full height; with an odd size, integer division drops one
        // pixel on each side.
        marginLayoutParams.setMargins(0, imageSize / 2 * -1, 0, imageSize / 2 * -1);

    }

    @Override
    public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored; every row inflates the timeline row layout.
        View view = inflater.inflate(R.layout.row_student_course_footprint_timeline, parent, false);
        return new TimelineViewHolder(view);
    }

    /**
     * Sorts in place from latest to earliest date: for each slot i, every later item with an equal
     * or later date is swapped into slot i. For dates [1, 3, 2], slot 0 swaps with 3 to give [3,
     * 1, 2], then slot 1 swaps with 2 to give [3, 2, 1]. Items with a null date are skipped in
     * comparisons. An empty list, or one whose first element is null, is returned untouched.
     */
    private static ArrayList<FootprintItem> rearrangeByDate(ArrayList<FootprintItem> list) {
        if (list.isEmpty() || list.get(0) == null) {
            return list;
        }
        int n = list.size();
        for (int i = 0; i < n-1; i ++) {
            for (int j = i + 1; j < n; j++) {
                if (list.get(i).getDate() != null
                        && list.get(j).getDate() != null
                        && list.get(i).getDate().compareTo(list.get(j).getDate()) <= 0) {
                    // 通过交换将它们按日期从晚到早排列
                    Collections.swap(list, i, j);
                }
            }
        }
        return list;
    }

    private static String parseMinute(Date date) {
        // Builds a new formatter on each call, using the default locale and time zone; the date
        // must not be null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public int getItemCount() {
        return footprintRows.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id comes from its item, which backs the stable ids declared in the
        // constructor.
        return footprintRows.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // One layout serves every row, so its resource id is the only view type.
        return R.layout.row_student_course_footprint_timeline;
    }

    public static class TimelineViewHolder extends RecyclerView.ViewHolder {

        public View upperLineView;
        public View lowerLineView;
        public View backgroundView;
        public ImageView timelineImage;
        public TextView dateText;
        public TextView titleText;
        public TextView descText;
        /**
         * These defaults are read from the freshly inflated layout before any bind changes them,
         * so onBindViewHolder can restore them when an item leaves a colour or background unset.
         */
        private final ColorStateList defaultDateColors;
        private final ColorStateList defaultTitleColors;
        private final ColorStateList defaultDescColors;
        private final Drawable markerBackground;

        public TimelineViewHolder(View itemView) {
            super(itemView);

            this.upperLineView = itemView.findViewById(R.id.upper_line_view);
            this.lowerLineView = itemView.findViewById(R.id.lower_line_view);
            this.backgroundView = itemView.findViewById(R.id.background_view);
            this.timelineImage = (ImageView) itemView.findViewById(R.id.timeline_image);
            this.dateText = (TextView) itemView.findViewById(R.id.timeline_date_text);
            this.titleText = (TextView) itemView.findViewById(R.id.timeline_title_text);
            this.descText = (TextView) itemView.findViewById(R.id.timeline_desc_text);
            this.defaultDateColors = this.dateText.getTextColors();
            this.defaultTitleColors = this.titleText.getTextColors();
            this.defaultDescColors = this.descText.getTextColors();
            this.markerBackground = this.backgroundView.getBackground();
        }


    }
}
