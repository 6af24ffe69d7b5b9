/*
 * Same dispatch for sectioned lists: mode 0 casts the section to CourseItem and calls
 * onItemRootClicked, and any other mode casts it to StudentCourseWithLesson and calls
 * notifyItemClicked, passing the captured position and clicked view.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.view.View;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public final class SectionItemClickListener implements View.OnClickListener {
    public final int mode;

    public final Section section;

    public final int position;

    public SectionItemClickListener(Section section, int position, int mode) {
        this.mode = mode;
        this.section = section;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        // The cast runs on each click, so a section of the wrong type fails only when it is
        // tapped.
        switch (mode) {
            case 0: {
                ((CourseItem) section).onItemRootClicked(position, view);
                return;
            }
            default: {
                ((StudentCourseWithLesson) section).notifyItemClicked(position, view);
                return;
            }
        }
    }
}
