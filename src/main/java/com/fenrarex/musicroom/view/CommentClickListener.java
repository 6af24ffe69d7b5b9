/*
 * Click handler built for one comment row, keeping that row's CommentListView, a ClockRunnable and
 * the row position in public final fields; onClick takes no action.
 */
package com.fenrarex.musicroom.view;

import android.view.View;

import c8.ClockRunnable;

/**
 * 评论行的点击：回复哪条评论由论坛页面按触点判断（ForumItemClickListener），这里只记下行号。
 */
public class CommentClickListener implements View.OnClickListener {
    public final CommentListView commentView;
    public final ClockRunnable movementMethod;
    public final int position;

    public CommentClickListener(CommentListView commentView, ClockRunnable movementMethod, int position) {
        this.commentView = commentView;
        this.movementMethod = movementMethod;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    }
}
