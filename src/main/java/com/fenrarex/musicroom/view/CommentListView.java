/*
 * A vertical LinearLayout for a post's comments whose public fields hold the rows' data, the
 * inflater and two colours; createNameSpan turns a user name into a coloured span for a row's
 * text.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.fenrarex.musicroom.ui.teacher.forum.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论列表：每条评论一行，由论坛适配器填充（datas、layoutInflater 由适配器设置）。
 */
public class CommentListView extends LinearLayout {
    public List<CommentItem> datas = new ArrayList<>();
    public LayoutInflater layoutInflater;
    /** 用户名颜色 */
    public int itemColor = Color.parseColor("#576B95");
    /** 点击时的背景色 */
    public int itemSelectorColor = Color.parseColor("#CCCCCC");

    public CommentListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 用户名片段：以 itemColor 显示的可点击名字。
     */
    public SpannableString createNameSpan(String username, String userId) {
        SpannableString nameText = new SpannableString(username);
        // The span reads itemColor each time the text is drawn, so a colour set later shows on the
        // next redraw; its click handler does nothing, and the underline a ClickableSpan draws by
        // default is turned off.
        nameText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(itemColor);
                ds.setUnderlineText(false);
            }
        }, 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameText;
    }
}
