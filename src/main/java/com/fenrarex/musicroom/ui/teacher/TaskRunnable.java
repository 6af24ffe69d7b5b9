/*
 * Runnable that picks one of four UI actions by its kind code: hiding a comment input, measuring a
 * view on the comment screen, measuring the forum comment layout, or hiding the recommend screen's
 * input widget.
 */
package com.fenrarex.musicroom.ui.teacher;

public final class TaskRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public TaskRunnable(Object object, int typeCode) {
        this.kind = typeCode;

        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CommentInputClickListener.hideInputWidgetAction(
                        (CommentInputClickListener) this.target);
                break;
            case 1:
                ((TeacherCommentActivity) this.target).getViewMeasureHeight();
                break;
            case 2:
                TeacherCourseForumActivity.measureCommentLayout(
                        (TeacherCourseForumActivity) this.target);
                break;
            // Every code outside 0 to 2 reaches this branch, negatives included, so a stray kind
            // with a target of another class fails here with ClassCastException.
            default:
                ((TeacherRecommendActivity) this.target).hideInputWidget(false);
                break;
        }
    }
}
