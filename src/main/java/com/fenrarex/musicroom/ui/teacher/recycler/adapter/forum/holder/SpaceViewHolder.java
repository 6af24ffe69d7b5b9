/*
 * Placeholder holder that wraps the given item view and binds no fields or behavior.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * title: 占位
 */
public class SpaceViewHolder extends RecyclerView.ViewHolder {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }
}
