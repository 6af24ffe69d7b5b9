// Stand-in for SectionedRecyclerViewAdapter (served by no registry here): a RecyclerView adapter
// over sections, each shown as its header (if it has one) followed by its items. The code calls
// it by minified names: m adds a section, n gives a section's SectionAdapter, o the position
// inside the section, p the section at a position, s removes all sections.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Section> sections = new ArrayList<>();

    /** Adds a section at the end. */
    public void m(Section section) {
        sections.add(section);
    }

    /** The adapter of one section, to tell of its changes. */
    public SectionAdapter n(Section section) {
        return new SectionAdapter(this, section);
    }

    /** The position of an item inside its section; -1 for a header. */
    public int o(int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                return position - start - (section.parameters.hasHeader() ? 1 : 0);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** The section at a position. */
    public Section p(int position) {
        int start = 0;
        for (Section section : sections) {
            start += section.getSectionItemsTotal();
            if (position < start) {
                return section;
            }
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Removes all sections. */
    public void s() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    // Two view types per section: even for its header, odd for its items.
    @Override
    public int getItemViewType(int position) {
        Section section = p(position);
        return sections.indexOf(section) * 2 + (o(position) < 0 ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        int layout = header ? section.parameters.getHeaderResourceId() : section.parameters.getItemResourceId();
        boolean provided = header ? section.parameters.headerViewWillBeProvided : section.parameters.itemViewWillBeProvided;
        View view = provided ? (header ? section.getHeaderView(parent) : section.getItemView(parent))
                : layout != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)
                : new FrameLayout(parent.getContext());
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = p(position);
        int positionInSection = o(position);
        if (positionInSection < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, positionInSection);
        }
    }

    // The adapter position of a section's first row (its header, or its first item).
    int getSectionPosition(Section section) {
        int start = 0;
        for (Section s : sections) {
            if (s == section) {
                return start;
            }
            start += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section not in this adapter");
    }
}
