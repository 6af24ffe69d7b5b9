/*
 * Draws one name of a praise list in its own colour without an underline, and on a click calls the
 * item listener of the owning PraiseListView when one is set.
 */
package com.fenrarex.musicroom.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 点赞列表里的一个用户名：以给定颜色显示，点击时通知点赞列表的监听者。
 */
public class PraiseNameSpan extends ClickableSpan {
    private final PraiseListView praiseView;
    private final int color;
    private final int position;

    public PraiseNameSpan(PraiseListView praiseView, int color, int position) {
        this.praiseView = praiseView;
        this.color = color;
        this.position = position;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The listener is read at click time, so one set after the span was built still gets the
        // click; onItemClick receives neither the name nor its position.
        if (praiseView.itemClickListener != null) {
            praiseView.itemClickListener.onItemClick();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Not calling super keeps ClickableSpan from applying the link colour and underline, so
        // the colour given to the constructor is what shows.
        ds.setUnderlineText(false);
    }
}
