/*
 * Holder for a forum post row of the URL type: it hands TYPE_URL to the base holder and only
 * checks that the stub it gets is not null.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder;

import android.view.View;
import android.view.ViewStub;

/**
 * title: 带网址帖子
 */
public class ForumUrlHolder extends ForumBaseHolder {

    public ForumUrlHolder(View view) {
        super(view, ForumBaseHolder.TYPE_URL);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
