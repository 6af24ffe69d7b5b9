// Stand-in for the DrawingView library (com.raed.drawingview, served by no registry here): the six
// brushes by id, as the library numbers them, and their settings.
package com.raed.drawingview.brushes;

import com.raed.drawingview.BrushSettings;

public class Brushes {
    public static final int PENCIL = 0;
    public static final int PEN = 1;
    public static final int CALLIGRAPHY = 2;
    public static final int AIR_BRUSH = 3;
    public static final int MARKER = 4;
    public static final int ERASER = 5;

    private final Brush[] brushes = {
            new Brush(2, 20, 255),
            new Brush(4, 40, 255),
            new Brush(4, 40, 255),
            new Brush(10, 80, 120),
            new Brush(10, 60, 160),
            new Brush(10, 80, 255),
    };
    private final BrushSettings brushSettings = new BrushSettings(this);

    public Brush getBrush(int id) {
        return id >= 0 && id < brushes.length ? brushes[id] : null;
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }
}
