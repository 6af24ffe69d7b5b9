/*
 * A View-based Indicator that paints one filled, anti-aliased rounded rectangle. onDraw draws
 * whatever rectangle bounds currently holds, using roundRadius on both axes and the shared paint.
 * The colors, mode, interpolators, offsets and line size are only stored and returned through
 * getters and setters. None of them is read by onDraw, so they change what is drawn only through
 * what ends up in bounds and paint.
 */
package com.fenrarex.smartindicator.indicator;

import util.Base64Codec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.List;

import navigation.Indicator;

public class LineIndicator extends View implements Indicator {
    public List<Integer> colors;
    /**
     * Defaults to match_edge; unlike the interpolator setters, setMode stores null as given.
     */
    public LineMode mode = LineMode.match_edge;
    public Interpolator startInterpolator = new LinearInterpolator();
    public Interpolator endInterpolator = new LinearInterpolator();
    public float yOffset;
    public float xOffset;
    public float roundRadius;
    public float lineHeight;
    public float lineWidth;

    public Paint paint;
    /**
     * Created once and drawn as-is, so the line moves only when this rectangle is changed or
     * replaced and the view redraws.
     */
    public RectF bounds = new RectF();

    public LineIndicator(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Default thickness 3.0 and length 10.0 are passed through Base64Codec.dpToPx with this
        // view's context.
        lineHeight = Base64Codec.dpToPx(context, 3.0);
        lineWidth = Base64Codec.dpToPx(context, 10.0);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public LineMode getMode() {
        return mode;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, roundRadius, roundRadius, paint);
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array, so the stored list has a fixed size: add or
        // remove on it throws UnsupportedOperationException. Calling with no arguments stores an
        // empty list.
        this.colors = Arrays.asList(colors);
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator;
        // A null argument is swapped for a new LinearInterpolator, so after this setter
        // getEndInterpolator does not return null.
        if (endInterpolator == null) {
            endInterpolator = new LinearInterpolator();
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setMode(LineMode mode) {
        this.mode = mode;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        this.startInterpolator = interpolator;
        // Same null substitution as the end interpolator, keeping getStartInterpolator non-null
        // after this call.
        if (startInterpolator == null) {
            startInterpolator = new LinearInterpolator();
        }
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public enum LineMode {
        match_edge,
        wrap_content,
        exactly
    }
}
