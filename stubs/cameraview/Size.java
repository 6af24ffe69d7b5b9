// Stand-in for the camera library's (google cameraview) preview size: width x height in pixels.
package cameraview;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
