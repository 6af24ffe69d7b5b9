/*
 * Routes a row click to one of two course types chosen by mode: mode 0 treats target as a
 * ClazzItem, any other mode as a CourseWithPractice, and both receive the stored position and the
 * clicked view.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.view.View;

public final class CourseItemClickListener implements View.OnClickListener {
    public final int mode;

    public final CourseBase target;

    public final int position;

    public CourseItemClickListener(CourseBase target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        // A target whose type doesn't match the mode fails with ClassCastException only when the
        // row is tapped, not at construction.
        switch (mode) {
            case 0: {
                ((ClazzItem) target).handleItemClick(position, view);
                return;
            }
            default: {
                CourseWithPractice.dispatchItemRootClick((CourseWithPractice) target, position, view);
                return;
            }
        }
    }
}
