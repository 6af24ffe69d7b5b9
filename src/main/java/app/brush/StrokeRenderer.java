/*
 * Turns input events into brush strokes on an offscreen buffer and copies that buffer onto a
 * target canvas. handleEvent feeds each event's x,y pairs through addPoint, which keeps the stroke
 * anchor in points and lets the brush draw from it in place; draw then copies the buffer out. The
 * buffer, its canvas and the brush have to be set before events arrive, as handleEvent uses them
 * unchecked.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import app.input.StrokeEvent;
import app.drawing.BrushBase;
import app.drawing.StrokeSink;

public final class StrokeRenderer implements StrokeSink {

    public Bitmap buffer;
    public Canvas canvas;
    public Brush brush;

    public float[] points;

    @Override
    public final void handleEvent(final StrokeEvent event) {
        final float[] eventPoints = event.points;
        int eventPointCount = event.pointCount;
        // Action 0 starts a new stroke on a cleared layer.
        if (event.action == 0) {
            points = null;
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        // Adds every pair but the last: with 6 values, indices 0 and 2 pass and 4 stops, leaving
        // the last pair for the code below.
        for (int index = 0; index + 1 < eventPointCount - 2; index = index + 2) {
            this.addPoint(eventPoints[index], eventPoints[index + 1]);
        }
        if (eventPointCount != 0) {
            float x = eventPoints[eventPointCount - 2];
            float y = eventPoints[eventPointCount - 1];
            if (event.action != 1) {
                this.addPoint(x, y);
            } else {
                // Action 1 ends the stroke; a stroke that never moved still leaves one stamp.
                float startX = points[0];
                float startY = points[1];
                brush.drawStroke(canvas, points, x, y);
                // An unchanged anchor means drawStroke placed nothing, because the last move was
                // shorter than spacing.
                if (startX == points[0] && startY == points[1]) {
                    brush.drawStamp(canvas, x, y);
                }
            }
        }
    }

    public final void addPoint(float x, float y) {
        // The first point only becomes the anchor; later points let the brush stamp from the
        // anchor toward them and move the anchor in this array.
        if (points == null) {
            points = new float[]{x, y};
        } else {
            brush.drawStroke(canvas, points, x, y);
        }
    }

    @Override
    public final void setBrush(BrushBase brush) {
        // Only Brush subclasses work here; any other BrushBase fails this cast.
        this.brush = (Brush) brush;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
