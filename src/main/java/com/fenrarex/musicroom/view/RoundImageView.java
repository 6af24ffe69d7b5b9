/*
 * Draws its image clipped to a rectangle whose four corners are rounded with separate radii, each
 * falling back to a shared radius when zero. Radii are read once at construction, and onLayout
 * records the current size. onDraw builds the clip path from that size before the image itself is
 * drawn. When the view is too small for the corners, the image is drawn without clipping.
 */
package com.fenrarex.musicroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenrarex.musicroom.R;

/**
 * 圆角图像控件
 */
public class RoundImageView extends AppCompatImageView {

    /**统一圆角半径*/
    public int cornerRadius;
    /**左上角圆角半径*/
    public int topLeftRadius;
    /**右上角角圆角半径*/
    public int topRightRadius;
    /**右下角圆角半径*/
    public int bottomRightRadius;
    /**左下角圆角半径*/
    public int bottomLeftRadius;

    public Path clipPath = new Path();

    public float viewWidth, viewHeight;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

        // The indices address the styleable array directly, so reordering its attributes changes
        // which corner gets which value.
        cornerRadius = typedArray.getDimensionPixelOffset(2, 0);
        topLeftRadius = typedArray.getDimensionPixelOffset(1, 0);
        topRightRadius = typedArray.getDimensionPixelOffset(4, 0);
        bottomRightRadius = typedArray.getDimensionPixelOffset(3, 0);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(0, 0);

        // A zero corner takes the shared radius, so an explicit zero cannot override a nonzero
        // shared radius.
        if (topLeftRadius == 0) topLeftRadius = cornerRadius;
        if (topRightRadius == 0) topRightRadius = cornerRadius;
        if (bottomRightRadius == 0) bottomRightRadius = cornerRadius;
        if (bottomLeftRadius == 0) bottomLeftRadius = cornerRadius;

        typedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // w and h are the smallest size that fits the widest corners on each side: radii of 10,
        // 20, 30 and 5 for top-left, top-right, bottom-right and bottom-left give w = 10 + 30 = 40
        // and h = 20 + 30 = 50.
        int w = Math.max(topLeftRadius, bottomLeftRadius)
                + Math.max(topRightRadius, bottomRightRadius);

        int h = Math.max(topLeftRadius, topRightRadius)
                + Math.max(bottomLeftRadius, bottomRightRadius);

        // The width may equal w but the height must exceed h; otherwise no clip is set and the
        // full rectangle is drawn.
        if (viewWidth >= w && viewHeight > h) {
            // 每次重绘前清空上一次的路径，避免路径累积
            clipPath.reset();
            // The path runs clockwise from the end of the top-left curve, and each corner is a
            // quadratic curve whose control point is that corner of the rectangle.
            clipPath.moveTo(topLeftRadius, 0);

            clipPath.lineTo(viewWidth - topRightRadius, 0);
            clipPath.quadTo(viewWidth, 0, viewWidth, topRightRadius);

            clipPath.lineTo(viewWidth, viewHeight - bottomRightRadius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);

            clipPath.lineTo(bottomLeftRadius, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);

            clipPath.lineTo(0, topLeftRadius);
            clipPath.quadTo(0, 0, topLeftRadius, 0);

            // Clipping before super.onDraw confines the image drawing to the rounded shape.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // onDraw uses this cached size; until the first layout both values are 0, so no clip is
        // applied.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }
}
