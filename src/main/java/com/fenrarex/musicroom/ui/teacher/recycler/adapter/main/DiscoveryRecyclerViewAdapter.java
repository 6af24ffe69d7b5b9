/*
 * Supplies a RecyclerView with list rows that are all inflated from the lecture layout, and lets
 * callers find which part of a row a touch falls on. The view type doubles as the layout resource
 * id, so onCreateViewHolder inflates whatever getItemViewType returns. Each holder looks up its
 * row widgets once, and getHitView then tests a touch point against two of those labels.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.main;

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
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class DiscoveryRecyclerViewAdapter extends RecyclerView.Adapter<DiscoveryRecyclerViewAdapter.DiscoveryViewHolder> {

    private WeakReference<Context> contextWeakReference;
    private AbstractExpandableDataProvider dataProvider;

    public DiscoveryRecyclerViewAdapter(Context context, AbstractExpandableDataProvider provider) {
        super();
        // Holding the context weakly lets it be garbage collected while the adapter is still
        // alive.
        contextWeakReference = new WeakReference<>(context);
        dataProvider = provider;
        // With stable ids off, RecyclerView does not use getItemId to match rows across data
        // changes.
        setHasStableIds(false);
    }

    @NonNull
    @Override
    public DiscoveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params for the new row, while attachToRoot is false because
        // RecyclerView attaches the view itself.
        return new DiscoveryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull DiscoveryViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 32.
        return 32;
    }

    public static class DiscoveryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout attendLayout;
        private LinearLayout practiceLayout;

        private ImageView stateImage;
        private TextView titleText;
        private TextView contentText;

        private TextView stateText;
        private TextView prepareText;
        private TextView lectureText;

        public DiscoveryViewHolder(@NonNull View itemView) {
            super(itemView);

            // These lookups run once per holder, so the same references serve every position the
            // holder is recycled into.
            attendLayout = itemView.findViewById(R.id.attend_layout);
            practiceLayout = itemView.findViewById(R.id.practice_layout);

            stateImage = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(android.R.id.text1);
            contentText = itemView.findViewById(R.id.content);

            stateText = itemView.findViewById(R.id.state);
            prepareText = itemView.findViewById(R.id.prepare);
            lectureText = itemView.findViewById(R.id.lecture);

        }

        /**
         * prepareText is tested before lectureText, so a point inside both returns prepareText,
         * and a point inside neither returns the whole row.
         */
        public View getHitView(View view, int x, int y){
            if (ViewUtils.isTouchInView(view, prepareText, x, y)) {
                return prepareText;
            } else if (ViewUtils.isTouchInView(view, lectureText, x, y)) {
                return lectureText;
            } else {
                return itemView;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one view type, so every recycled holder can be reused at any
        // position.
        return R.layout.lecture;
    }
}
