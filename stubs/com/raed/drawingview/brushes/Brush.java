// Stand-in for the DrawingView library (com.raed.drawingview, served by no registry here): one brush,
// its colour and its size as a fraction 0..1 of the range between its smallest and largest stroke.
package com.raed.drawingview.brushes;

import android.graphics.Paint;

public class Brush {
    private final int minSizePx;
    private final int maxSizePx;
    private final int alpha;
    private float sizeInPercentage = 0.5f;
    private int color = 0xFF000000;

    public Brush(int minSizePx, int maxSizePx, int alpha) {
        this.minSizePx = minSizePx;
        this.maxSizePx = maxSizePx;
        this.alpha = alpha;
    }

    public float getSizeInPercentage() {
        return sizeInPercentage;
    }

    public void setSizeInPercentage(float sizeInPercentage) {
        this.sizeInPercentage = sizeInPercentage;
    }

    public int getSizeInPixel() {
        return (int) (minSizePx + (maxSizePx - minSizePx) * sizeInPercentage);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** The paint a stroke of this brush is drawn with. */
    public Paint getPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(Math.max(1, getSizeInPixel()));
        return paint;
    }
}
