/*
 * Draws the image as usual, then, when tag text is set, a filled rectangle in the top-left corner
 * with the text in white on it. The setters only change the string or a paint and call invalidate,
 * so the next onDraw repaints the tag. A null or empty text draws no tag at all.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 带角标的图像控件：在左上角画一块底色标签和文字（如练习视频封面上的“示范”“练习”“推优”）。
 */
public class TaggedImageView extends AppCompatImageView {

    /**
     * Tag background paint; it keeps Paint's default black until setTagBackgroundColor is called.
     */
    private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tagText;

    public TaggedImageView(Context context) {
        this(context, null);
    }

    public TaggedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        // 12 density-independent pixels scaled by display density, e.g. 36 px at density 3; the
        // user's font scale is not applied.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setTagText(String text) {
        tagText = text;
        invalidate();
    }

    public void setTagBackgroundColor(int color) {
        tagPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(tagText)) {
            return;
        }
        // Padding is half the text size: with 36 px text the tag is the text width plus 36 px wide
        // and 54 px high.
        float padding = textPaint.getTextSize() / 2;
        float width = textPaint.measureText(tagText) + padding * 2;
        float height = textPaint.getTextSize() + padding;
        canvas.drawRect(0, 0, width, height, tagPaint);
        // The baseline sits a quarter text size plus the descent above the rectangle's bottom, so
        // descenders stay inside the tag.
        canvas.drawText(tagText, padding, height - padding / 2 - textPaint.descent(), textPaint);
    }
}
