/*
 * Supplies a RecyclerView with a fixed number of notice rows, each inflated from one notice
 * layout. getItemViewType hands that layout id to onCreateViewHolder, and NoticeViewHolder looks
 * up the row's flag image and text views once. Binding sets no values, so every row shows what the
 * layout itself defines.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class TeacherClazzNoticeRecyclerViewAdapter extends RecyclerView.Adapter<TeacherClazzNoticeRecyclerViewAdapter.NoticeViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive.
     */
    private WeakReference<Context> contextWeakReference;

    public TeacherClazzNoticeRecyclerViewAdapter(Context context) {
        contextWeakReference = new WeakReference<Context>(context);
        // Set here so it is decided before any observer registers.
        setHasStableIds(false);
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the item layout resource id
        final View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new NoticeViewHolder(v);
    }

    /**
     * Sets nothing on the holder, so each row keeps the text and image from the inflated layout.
     */
    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The row count is a constant 25 and does not depend on any data.
        return 25;
    }

    @Override
    public int getItemViewType(int position) {
        // The same layout id is returned for every position, giving a single view type.
        return R.layout.item_teacher_clazz_notice;
    }

    /**
     * Caches the flag image and the five text views of one notice row by id.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private ImageView noticeFlagImage;
        private TextView titleText;
        private TextView contentText;
        private TextView releaseUserText;
        private TextView releaseTimeText;
        private TextView confirmText;

        public NoticeViewHolder(View v) {
            super(v);
            noticeFlagImage = (ImageView) v.findViewById(R.id.img_notice_flag);
            titleText = (TextView) v.findViewById(R.id.tv_notice_title);
            contentText = (TextView) v.findViewById(R.id.tv_notice_content);
            releaseUserText = (TextView) v.findViewById(R.id.tv_notice_release_user);
            releaseTimeText = (TextView) v.findViewById(R.id.tv_notice_release_time);
            confirmText = (TextView) v.findViewById(R.id.tv_notice_confirm);
        }
    }

}
