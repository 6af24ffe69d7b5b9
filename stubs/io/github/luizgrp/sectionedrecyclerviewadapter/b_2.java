// Stand-in for SectionedRecyclerViewAdapter (served by no registry here): the minified name one
// screen uses for SectionedRecyclerViewAdapter.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class b_2 extends SectionedRecyclerViewAdapter {
}
