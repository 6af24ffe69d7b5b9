// Stand-in for the DrawingView library (com.raed.drawingview, served by no registry here): the
// selected brush, the colour, and each brush's size (0..1).
package com.raed.drawingview;

import com.raed.drawingview.brushes.Brush;
import com.raed.drawingview.brushes.Brushes;

public class BrushSettings {
    private final Brushes brushes;
    private int selectedBrush = Brushes.PENCIL;
    private int color = 0xFF000000;

    public BrushSettings(Brushes brushes) {
        this.brushes = brushes;
    }

    public int getSelectedBrush() {
        return selectedBrush;
    }

    public void setSelectedBrush(int selectedBrush) {
        this.selectedBrush = selectedBrush;
        Brush brush = brushes.getBrush(selectedBrush);
        if (brush != null) {
            brush.setColor(color);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        Brush brush = brushes.getBrush(selectedBrush);
        if (brush != null) {
            brush.setColor(color);
        }
    }

    public void setSelectedBrushSize(float size) {
        setBrushSize(selectedBrush, size);
    }

    public float getSelectedBrushSize() {
        return getBrushSize(selectedBrush);
    }

    public void setBrushSize(int brushID, float size) {
        if (size > 1 || size < 0) {
            throw new IllegalArgumentException("Size must be between 0 and 1");
        }
        brushes.getBrush(brushID).setSizeInPercentage(size);
    }

    public float getBrushSize(int brushID) {
        return brushes.getBrush(brushID).getSizeInPercentage();
    }

    public Brushes getBrushes() {
        return brushes;
    }
}
