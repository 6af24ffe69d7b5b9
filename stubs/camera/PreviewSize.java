// Stand-in for the camera library's preview size, under the name the camera view uses; the screens
// read it as a cameraview.Size.
package camera;

import cameraview.Size;

public class PreviewSize extends Size {
    public PreviewSize(int width, int height) {
        super(width, height);
    }
}
