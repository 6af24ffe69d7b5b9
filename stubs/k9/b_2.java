// Stand-in for DrawingView's minified drawing step (com.raed.drawingview, served by no registry
// here): a copy of the drawing's pixels inside a rectangle; applying the step puts them back.
// Undo, redo and clear hand these around (see DrawingView).
package k9;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class b_2 {
    public final Bitmap bitmap;
    public final Rect rect;

    public b_2(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}
