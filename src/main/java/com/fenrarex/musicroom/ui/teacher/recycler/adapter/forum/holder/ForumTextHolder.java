/*
 * Holder for plain text posts. It inflates no sub-layout and only requires that the row's stub
 * exists, throwing if it is missing.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.forum.holder;

import android.view.View;
import android.view.ViewStub;

/**
 * title: 纯文本帖子
 */
public class ForumTextHolder extends ForumBaseHolder {

    public ForumTextHolder(View view) {
        super(view, ForumBaseHolder.TYPE_TEXT);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if(viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
    }
}
