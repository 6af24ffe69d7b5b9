// Stand-in for com.raed.drawingview.DrawingView (served by no registry here): a View that draws
// touch strokes, in the selected brush's colour and size, on a bitmap over a background image,
// with undo and redo. Its minified insides are public because the lecture screen reaches into
// them: a the canvas on b, the drawing bitmap; e zoom mode (no strokes are drawn while it is on;
// the stand-in does not zoom); k the undo/redo record (null until setUndoAndRedoEnable(true));
// l.j true while a stroke is being drawn; o true after a clear, until something is drawn;
// b(step) the step that reverts step, d(step) applies a step.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import k9.UndoStack;
import k9.b_2;
import l9.Brush;
import l9.c_2;

public class DrawingView extends View {

    public static class StrokeState {
        public boolean j;
    }

    public Canvas a;
    public Bitmap b;
    public boolean e;
    public UndoStack k;
    public final StrokeState l = new StrokeState();
    public boolean o = true;

    private final c_2 brushSettings = new c_2();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stepPaint = new Paint();
    private final Path stroke = new Path();
    private Bitmap backgroundImage;
    private Bitmap beforeStroke;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        stepPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public c_2 getBrushSettings() {
        return brushSettings;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        k = enable ? new UndoStack() : null;
    }

    /** Shown under the drawing, stretched to the view. */
    public void setBackgroundImage(Bitmap image) {
        backgroundImage = image;
        invalidate();
    }

    /** The step that puts back what applying step would replace. */
    public b_2 b(b_2 step) {
        Rect rect = step.rect;
        return new b_2(Bitmap.createBitmap(b, rect.left, rect.top, rect.width(), rect.height()), new Rect(rect));
    }

    public void d(b_2 step) {
        a.drawBitmap(step.bitmap, null, step.rect, stepPaint);
        o = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = b;
        b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        a = new Canvas(b);
        if (old != null) {
            a.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (b != null) {
            canvas.drawBitmap(b, 0, 0, null);
        }
        if (l.j) {
            canvas.drawPath(stroke, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (b == null || (e && !l.j)) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (l.j) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        stroke.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    stroke.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (l.j) {
                    stroke.lineTo(x, y);
                    finishStroke();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                l.j = false;
                stroke.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void startStroke(float x, float y) {
        Brush brush = brushSettings.a.a(brushSettings.b);
        float size = brush == null ? 0.25f : brush.b;
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setColor(brushSettings.c);
        strokePaint.setStrokeWidth((2 + size * 38) * density);
        if (k != null) {
            beforeStroke = Bitmap.createBitmap(b);
        }
        stroke.reset();
        stroke.moveTo(x, y);
        // A tap with no move still leaves a dot.
        stroke.lineTo(x + 0.1f, y);
        l.j = true;
    }

    private void finishStroke() {
        a.drawPath(stroke, strokePaint);
        stroke.reset();
        l.j = false;
        o = false;
        if (k != null && beforeStroke != null) {
            k.a(new b_2(beforeStroke, new Rect(0, 0, b.getWidth(), b.getHeight())));
        }
        beforeStroke = null;
    }
}
