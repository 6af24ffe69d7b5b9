/*
 * A RecyclerView adapter that shows a student's practice submissions as a vertical timeline. Each
 * row has a connector line above and below its time label, and a comment view that appears only
 * when the item has a guide note. The constructor can reorder the supplied list newest-first
 * before binding, and every later call reads that list by position. Stable ids come from each
 * practice's numeric id.
 */
package com.fenrarex.musicroom.ui.student.adapter.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StudentPracticeTimelineRecyclerViewAdapter extends RecyclerView.Adapter<StudentPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder> {

    private List<StudentPractice> practiceList;
    /**
     * The context is held weakly so the adapter does not keep it alive, and `onBindViewHolder`
     * reads it back on each bind.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * When `sortByLatest` is true, the caller's list is reordered in place and kept by reference,
     * so the caller sees the new order too. Stable ids are turned on here, which makes `getItemId`
     * required for every position.
     */
    public StudentPracticeTimelineRecyclerViewAdapter(Context context, List<StudentPractice> practiceList, boolean sortByLatest) {
        contextWeakReference = new WeakReference<>(context);
        if (sortByLatest) {
            this.practiceList = rearrangeByDate(practiceList);
        } else {
            this.practiceList = practiceList;
        }
        setHasStableIds(true);
    }

    /**
     * This exchange sort compares each slot `i` with every later slot `j` and swaps whenever `i`
     * is not newer. Submit times comparing as 1, 3, 2 first become 3, 1, 2 and then 3, 2, 1. Equal
     * times are swapped as well. A pair where either time is null is left unchanged.
     */
    private static List<StudentPractice> rearrangeByDate(List<StudentPractice> objects) {
        List<StudentPractice> objList = objects;
        // An empty list or a null first element is returned as is, before any element is
        // dereferenced.
        if (objList.isEmpty() || null == objList.get(0)) {
            return objList;
        }
        // 按提交时间从新到旧排序
        int length = objList.size();
        for (int i = 0; i < length - 1; i++) {
            for (int j = i + 1; j < length; j++) {
                if (null != objList.get(i).getSubmitTime() && null != objList.get(j).getSubmitTime()) {
                    if (objList.get(i).getSubmitTime().compareTo(objList.get(j).getSubmitTime()) <= 0) {
                        Collections.swap(objList, i, j);
                    }
                }
            }
        }
        return objList;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id serves as the view type, so every row shares a single type, and
        // `onCreateViewHolder` ignores it.
        return R.layout.view_item_student_practice_timeline;
    }

    @NonNull
    @Override
    public PracticeVideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_student_practice_timeline, viewGroup, false);
        return new PracticeVideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeVideoHolder holder, int position) {
        Context context = contextWeakReference.get();
        // 密度
        float mDensity = context.getResources().getDisplayMetrics().density;
        StudentPractice practice = practiceList.get(position);
        // A list of one item hides both connector lines, so a lone entry shows no line at all.
        if (position == 0 && position == practiceList.size() - 1) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else if (position == 0) {// 起点
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setBackgroundColor(context.getResources().getColor(R.color.theme_green_88DC90));
            // The width is 2dp rounded to whole pixels. At density 2.75, 5.5 + 0.5 gives 6px.
            holder.lowerLineView.getLayoutParams().width = (int) ((mDensity * 2) + 0.5f);
        } else if (position == practiceList.size() - 1) {// 终点
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
            holder.upperLineView.setBackgroundColor(context.getResources().getColor(R.color.theme_green_88DC90));
            holder.upperLineView.getLayoutParams().width = (int) ((mDensity * 2) + 0.5f);
        } else {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
            int lineWidth = (int) ((mDensity * 2) + 0.5f);
            int upperLineColor = context.getColor(R.color.theme_green_88DC90);
            int lowerLineColor = context.getColor(R.color.theme_green_88DC90);
            holder.upperLineView.setBackgroundColor(upperLineColor);
            holder.lowerLineView.setBackgroundColor(lowerLineColor);
            holder.lowerLineView.getLayoutParams().width = lineWidth;
            holder.upperLineView.getLayoutParams().width = lineWidth;
        }

        // The submit time is shown as supplied, with no reformatting.
        holder.timelineText.setText(practice.getSubmitTime());

        // With an empty or null guide note, the comment view is removed from layout and the
        // practice area is shown. Otherwise only the comment text and its visibility are changed.
        if (TextUtils.isEmpty(practice.getGuideNote())) {
            holder.commentText.setVisibility(View.GONE);
            holder.practiceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentText.setText(practice.getGuideNote());
            holder.commentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return practiceList.size();
    }

    @Override
    public long getItemId(int position) {
        // The practice id must parse as a decimal long. Any other value throws
        // `NumberFormatException` while the RecyclerView asks for ids.
        return Long.parseLong(practiceList.get(position).getPracticeId());
    }

    /**
     * A new formatter is built on each call because `SimpleDateFormat` is not thread-safe. It
     * formats in the default time zone as year-month-day hour:minute.
     */
    private static String parseMinute(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * This holder caches the timeline row's child views, looked up once when the holder is created
     * so that binding does no view lookups.
     */
    public static class PracticeVideoHolder extends RecyclerView.ViewHolder {
        public View view;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;

        public FrameLayout practiceLayout;
        public PlayerView playerView;
        public ImageView previewImage;
        public ImageView playButton;
        public TextView commentText;

        public PracticeVideoHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            upperLineView = itemView.findViewById(R.id.upper_line_view);
            lowerLineView = itemView.findViewById(R.id.lower_line_view);

            timelineText = itemView.findViewById(R.id.timeline_text);

            practiceLayout = itemView.findViewById(R.id.practice_layout);
            commentText = itemView.findViewById(R.id.comment_text);
            playerView = itemView.findViewById(R.id.player_view);
            previewImage = itemView.findViewById(R.id.preview_image);
            playButton = itemView.findViewById(R.id.play_button);
        }
    }
}
