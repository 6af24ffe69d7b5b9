/*
 * Long-click handler built for one comment row, keeping that row's CommentListView, a
 * ClockRunnable and the row position in public final fields.
 */
package com.fenrarex.musicroom.view;

import android.view.View;

import c8.ClockRunnable;

/**
 * 评论行的长按：不消费事件，交给列表处理。
 */
public class CommentLongClickListener implements View.OnLongClickListener {
    public final CommentListView commentView;
    public final ClockRunnable movementMethod;
    public final int position;

    public CommentLongClickListener(CommentListView commentView, ClockRunnable movementMethod, int position) {
        this.commentView = commentView;
        this.movementMethod = movementMethod;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
