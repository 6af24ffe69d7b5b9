package com.fenrarex.musicroom.ui.teacher.recycler.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a list row that plays video: it keeps the adapter that bound it, so that the row can
 * have the whole list rebound (e.g. when its player leaves full screen).
 */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
