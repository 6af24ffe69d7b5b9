// Stand-in for DrawingView's minified brush settings (com.raed.drawingview, served by no registry
// here), under the names the screens use: a the brushes, b the selected brush, c the colour;
// c(index) selects a brush, b(colour) sets the colour, d(size) sets the selected brush's size
// (0 to 1). DrawingView reads them for each new stroke.
package l9;

public class c_2 {
    public final Brushes a = new Brushes();
    public int b;
    public int c = 0xFF000000;

    public void c(int brush) {
        b = brush;
    }

    public void b(int color) {
        c = color;
    }

    public void d(float size) {
        Brush brush = a.a(b);
        if (brush != null) {
            brush.b = Math.max(0f, Math.min(1f, size));
        }
    }
}
