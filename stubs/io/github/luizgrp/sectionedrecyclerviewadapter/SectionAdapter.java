// Stand-in for SectionedRecyclerViewAdapter (served by no registry here): tells the
// SectionedRecyclerViewAdapter about changes in one section. Minified names as the code calls
// them: e the header changed, d all items were inserted, f a number of items were removed.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {

    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** The header changed. */
    public void e() {
        if (section.parameters.hasHeader()) {
            adapter.notifyItemChanged(adapter.getSectionPosition(section));
        }
    }

    /** All the section's items were inserted. */
    public void d() {
        adapter.notifyItemRangeInserted(firstItemPosition(), section.getContentItemsTotal());
    }

    /** The first itemCount items of the section were removed. */
    public void f(int itemCount) {
        adapter.notifyItemRangeRemoved(firstItemPosition(), itemCount);
    }

    private int firstItemPosition() {
        return adapter.getSectionPosition(section) + (section.parameters.hasHeader() ? 1 : 0);
    }
}
