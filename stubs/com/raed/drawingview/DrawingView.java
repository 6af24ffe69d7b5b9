// Stand-in for the DrawingView library (com.raed.drawingview, served by no registry here): a view
// showing a background image with a drawing layer over it. A finger draws a stroke with the selected
// brush (the eraser clears); undo/redo keep whole-layer snapshots; in zoom mode touches don't draw.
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

import com.raed.drawingview.brushes.Brushes;

import java.util.ArrayDeque;
import java.util.Deque;

public class DrawingView extends View {
    private final Brushes brushes = new Brushes();
    private Bitmap backgroundBitmap;
    private Bitmap drawingBitmap;
    private Canvas drawingCanvas;
    private final Path path = new Path();
    private Paint strokePaint;
    private boolean drawing;
    private boolean zoomMode;
    private boolean cleared;
    private Deque<Bitmap> undoStack;
    private Deque<Bitmap> redoStack;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrushSettings getBrushSettings() {
        return brushes.getBrushSettings();
    }

    public void setUndoAndRedoEnable(boolean enabled) {
        undoStack = enabled ? new ArrayDeque<>() : null;
        redoStack = enabled ? new ArrayDeque<>() : null;
    }

    /** Shows the image under the drawing; what was drawn before is cleared, with no undo. */
    public void setBackgroundImage(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        drawingBitmap = null;
        if (undoStack != null) {
            setUndoAndRedoEnable(true);
        }
        invalidate();
    }

    public boolean clear() {
        if (cleared || layer() == null) {
            return false;
        }
        if (undoStack != null) {
            undoStack.push(Bitmap.createBitmap(drawingBitmap));
            redoStack.clear();
        }
        drawingCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        invalidate();
        cleared = true;
        return true;
    }

    public boolean isCleared() {
        return cleared;
    }

    public boolean undo() {
        if (undoStack == null) {
            throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        if (undoStack.isEmpty() || drawing) {
            return false;
        }
        redoStack.push(Bitmap.createBitmap(drawingBitmap));
        restore(undoStack.pop());
        return true;
    }

    public boolean redo() {
        if (redoStack == null) {
            throw new IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        if (redoStack.isEmpty() || drawing) {
            return false;
        }
        undoStack.push(Bitmap.createBitmap(drawingBitmap));
        restore(redoStack.pop());
        return true;
    }

    public boolean isUndoStackEmpty() {
        return undoStack == null || undoStack.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return redoStack == null || redoStack.isEmpty();
    }

    public boolean enterZoomMode() {
        if (drawing) {
            return false;
        }
        zoomMode = true;
        return true;
    }

    public void exitZoomMode() {
        zoomMode = false;
    }

    public boolean isInZoomMode() {
        return zoomMode;
    }

    /** The background with the drawing over it. */
    public Bitmap exportDrawing() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomMode || layer() == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (undoStack != null) {
                    undoStack.push(Bitmap.createBitmap(drawingBitmap));
                    redoStack.clear();
                }
                drawing = true;
                cleared = false;
                strokePaint = brushes.getBrush(getBrushSettings().getSelectedBrush()).getPaint();
                if (getBrushSettings().getSelectedBrush() == Brushes.ERASER) {
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    path.lineTo(event.getX(), event.getY());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    path.lineTo(event.getX(), event.getY());
                    drawingCanvas.drawPath(path, strokePaint);
                    path.reset();
                    drawing = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (drawingBitmap != null) {
            canvas.drawBitmap(drawingBitmap, 0, 0, null);
        }
        if (drawing && strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    private Bitmap layer() {
        if (drawingBitmap == null && getWidth() > 0 && getHeight() > 0) {
            drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawingBitmap);
        }
        return drawingBitmap;
    }

    private void restore(Bitmap snapshot) {
        cleared = false;
        drawingCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawingCanvas.drawBitmap(snapshot, 0, 0, null);
        invalidate();
    }
}
