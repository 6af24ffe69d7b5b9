// Stand-in for SectionedRecyclerViewAdapter (served by no registry here): one section of a
// SectionedRecyclerViewAdapter, an optional header and its items, with the layouts given in its
// parameters (dc.a_2).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dc.a_2;

public abstract class Section {

    final a_2 parameters;

    public Section(a_2 parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    // The header view, for a section whose parameters say it provides one.
    public View getHeaderView(ViewGroup parent) {
        throw new UnsupportedOperationException("This section provides no header view");
    }

    // An item view, for a section whose parameters say it provides them.
    public View getItemView(ViewGroup parent) {
        throw new UnsupportedOperationException("This section provides no item view");
    }

    // The header, if any, and the items.
    int getSectionItemsTotal() {
        return (parameters.hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
