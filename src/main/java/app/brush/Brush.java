/*
 * Base for brushes whose stroke width, picked between minSize and maxSize, sets the gap between
 * stamps, while subclasses draw the stamps themselves.
 */
package app.brush;

import android.graphics.Canvas;

import app.drawing.BrushBase;

public abstract class Brush extends BrushBase {
    public final int stepDivisor;
    public float spacing;

    public Brush(int minSize, int maxSize, int divisor) {
        super(minSize, maxSize);
        this.stepDivisor = divisor;
        spacing = this.size / stepDivisor;
        // Integer division can give 0, as with size 5 and divisor 6, so spacing is raised to 1; a
        // zero spacing would make drawStroke's step zero and its loop never end.
        if (spacing < 1) {
            spacing = 1;
        }
    }

    @Override
    public void setSize(float progress) {
        this.progress = progress;
        // Progress 0.5 between 10 and 50 gives size 30, and divisor 6 then makes spacing 5.
        this.size = (int) (minSize + progress * (maxSize - minSize));
        spacing = size / stepDivisor;
        if (spacing < 1) {
            spacing = 1;
        }
    }

    @Override
    public final float getSpacing() {
        return spacing;
    }

    public abstract void drawStroke(Canvas canvas, float[] path, float x, float y);

    public abstract void drawStamp(Canvas canvas, float x, float y);
}
