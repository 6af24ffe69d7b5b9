// Stand-in for one of DrawingView's brushes (com.raed.drawingview, served by no registry here):
// b is its size, 0 to 1, as the lecture screen reads it.
package l9;

public class Brush {
    public float b;

    Brush(float size) {
        b = size;
    }
}
