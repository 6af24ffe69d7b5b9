/*
 * Draws strokes as a chain of flat filled ovals tilted 45 degrees. The paint is antialiased and
 * uses SRC transfer mode, so each oval replaces the pixels beneath it rather than blending with
 * them. setSize derives the oval's half-axes from the brush width, and drawStroke places ovals
 * along each segment every spacing pixels, moving the anchor held in path forward as it goes.
 */
package app.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public final class OvalBrush extends Brush {

    public RectF bounds = new RectF();
    public float ovalHalfWidth;
    public float ovalHalfHeight;

    public OvalBrush(int minSize, int maxSize) {
        super(minSize, maxSize, 20);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public final void setSize(float progress) {
        super.setSize(progress);
        // Integer fractions of size: size 40 gives a 40 by 10 oval, four times wider than tall.
        ovalHalfHeight = size / 8;
        ovalHalfWidth = size / 2;
    }

    @Override
    public final void drawStroke(Canvas canvas, float[] path, float x, float y) {
        float dx = x - path[0];
        float dy = y - path[1];
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        // The anchor stays put when the move is shorter than spacing, so short moves add up until
        // one is long enough to place an oval.
        if (distance < spacing) {
            return;
        }

        float step = spacing / distance;
        float t = 0;

        float dxFinal = x - path[0];
        float dyFinal = y - path[1];

        while (t <= 1) {
            float rx = path[0] + t * dxFinal;
            float ry = path[1] + t * dyFinal;
            // Rotating about the oval's center tilts it in place; the opposite rotation after
            // drawing returns the canvas to its previous matrix for the next oval.
            canvas.rotate(-45.0f, rx, ry);
            bounds.left = rx - ovalHalfWidth;
            bounds.top = ry - ovalHalfHeight;
            bounds.right = rx + ovalHalfWidth;
            bounds.bottom = ry + ovalHalfHeight;
            canvas.drawOval(bounds, paint);
            canvas.rotate(45.0f, rx, ry);
            t = t + step;
        }

        // t has passed 1 here, so the anchor moves beyond (x, y) to where the next oval would
        // fall, keeping the gap even across calls.
        path[0] = path[0] + t * dxFinal;
        path[1] = path[1] + t * dyFinal;
    }

    @Override
    public final void drawStamp(Canvas canvas, float x, float y) {
        canvas.rotate(-45.0f, x, y);
        bounds.left = x - ovalHalfWidth;
        bounds.top = y - ovalHalfHeight;
        bounds.right = x + ovalHalfWidth;
        bounds.bottom = y + ovalHalfHeight;
        canvas.drawOval(bounds, paint);
        canvas.rotate(45.0f, x, y);
    }

    @Override
    public final void setColor(int color) {
        paint.setColor(color);
    }
}
