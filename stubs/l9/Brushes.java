// Stand-in for DrawingView's brush list (com.raed.drawingview, served by no registry here): the
// screens select brushes 0 (free), 2 (locked) and 5 (marker); a(index) is null outside the list.
package l9;

public class Brushes {
    private final Brush[] brushes = new Brush[6];

    Brushes() {
        for (int i = 0; i < brushes.length; i++) {
            brushes[i] = new Brush(0.25f);
        }
    }

    public Brush a(int index) {
        return index >= 0 && index < brushes.length ? brushes[index] : null;
    }
}
