// Stand-in for the camera library's autofocus callback that takes the picture once focused.
package camera;

import controller.CameraController;

public class AutoFocusPictureCallback implements Camera.AutoFocusCallback {
    public final CameraController controller;

    public AutoFocusPictureCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        controller.takePictureInternal();
    }
}
