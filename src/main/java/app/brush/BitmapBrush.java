/*
 * Paints strokes by repeating a tinted, scaled copy of a source bitmap along the path. setSize
 * builds the stamp bitmap at the current brush width, keeping the source's aspect ratio, and
 * setColor redraws the source into it through a color filter. drawStroke and drawStamp then draw
 * that prepared stamp centered on each point. setSize has to run before setColor, because only
 * setSize creates the stamp that rebuildStamp draws into.
 */
package app.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapBrush extends Brush {

    public Bitmap stamp;
    public Canvas stampCanvas = new Canvas();
    public float offsetX;
    public float offsetY;
    public Bitmap sourceBitmap;

    public BitmapBrush(final Bitmap sourceBitmap, int minSize, int maxSize) {
        super(minSize, maxSize, 6);
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public final void setColor(int color) {
        // SRC_ATOP tints every visible pixel of the source while keeping its transparency, and the
        // paint alpha carries the color's own alpha into the stamp.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        paint.setAlpha(Color.alpha(color));
        rebuildStamp();
    }

    @Override
    public final void setSize(float progress) {
        super.setSize(progress);
        // Height keeps the source aspect ratio: size 40 with a 100x50 source gives a 40x20 stamp.
        stamp = Bitmap.createBitmap(size, (int) ((float) size / sourceBitmap.getWidth() * sourceBitmap.getHeight()), Bitmap.Config.ARGB_8888);
        stampCanvas.setBitmap(stamp);
        rebuildStamp();
        // Half the stamp size in whole pixels, so the stamp centers on the point; a 41-wide stamp
        // gives 20.
        offsetX = stamp.getWidth() / 2;
        offsetY = stamp.getHeight() / 2;
    }

    @Override
    public void drawStroke(Canvas canvas, float[] path, float x, float y) {
        float dx = x - path[0];
        float dy = y - path[1];
        float dist = (float) Math.sqrt(dx * dx + dy * dy);

        // Too short for the next stamp.
        if (dist < spacing) {
            return;
        }

        float step = spacing / dist;
        float t = 0;

        float dxFinal = x - path[0];
        float dyFinal = y - path[1];

        // Spacing 4 over a distance of 10 gives step 0.4, so stamps fall at t = 0, 0.4 and 0.8,
        // and t leaves the loop at 1.2.
        while (t <= 1) {
            float tx = path[0] + t * dxFinal;
            float ty = path[1] + t * dyFinal;
            canvas.drawBitmap(stamp, tx - offsetX, ty - offsetY, null);
            t += step;
        }

        // The start point moves on to where the next stamp would fall.
        path[0] += t * dxFinal;
        path[1] += t * dyFinal;
    }

    public final void rebuildStamp() {
        // Clearing first removes the old tint, since the source is drawn with alpha and would
        // otherwise blend over the previous stamp.
        stampCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        float scaleX = stamp.getWidth() / (float) sourceBitmap.getWidth();
        float scaleY = stamp.getHeight() / (float) sourceBitmap.getHeight();
        stampCanvas.scale(scaleX, scaleY);
        stampCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
        // Scaling back by the inverse restores the stamp canvas matrix, so the next rebuild starts
        // unscaled.
        stampCanvas.scale(1 / scaleX, 1 / scaleY);
    }

    @Override
    public void drawStamp(Canvas canvas, float x, float y) {
        canvas.drawBitmap(stamp, x - offsetX, y - offsetY, null);
    }
}
