/*
 * Bitmap brush that turns each stamp about its own center by a varying angle. Strokes take angles
 * from a static table of 100 random angles, filled once when the class loads and walked in turn by
 * one index shared by every instance. Single stamps use a fresh random angle instead.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class RotatingBitmapBrush extends BitmapBrush {
    public static float[] angles = new float[100];
    public static int index;

    static {
        for (int i = 0; i < angles.length; i++) {
            angles[i] = (float) (Math.random() * 360.0);
        }
    }

    public RotatingBitmapBrush(Bitmap sourceBitmap, int minSize, int maxSize) {
        super(sourceBitmap, minSize, maxSize);
    }

    @Override
    public final void drawStroke(Canvas canvas, float[] path, float x, float y) {
        float dx = x - path[0];
        float dy = y - path[1];
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        if (distance < spacing) {
            return;
        }

        float step = spacing / distance;
        float t = 0;

        float dxFinal = x - path[0];
        float dyFinal = y - path[1];

        while (t <= 1) {
            float tx = path[0] + t * dxFinal;
            float ty = path[1] + t * dyFinal;
            // The opposite rotation after drawing restores the canvas matrix before the next
            // stamp.
            canvas.rotate(angles[index], tx, ty);
            canvas.drawBitmap(stamp, tx - offsetX, ty - offsetY, null);
            canvas.rotate(-angles[index], tx, ty);

            index++;
            // The index wraps after 100 stamps, so the angle sequence repeats.
            index = index % angles.length;

            t = t + step;
        }

        path[0] = path[0] + t * dxFinal;
        path[1] = path[1] + t * dyFinal;
    }

    @Override
    public final void drawStamp(Canvas canvas, float x, float y) {
        float angle = (float) (Math.random() * 360.0);
        canvas.rotate(angle, x, y);
        canvas.drawBitmap(stamp, x - offsetX, y - offsetY, null);
        canvas.rotate(-angle, x, y);
    }

    @Override
    public final int getExtent() {
        return size * 2;
    }
}
