// Stand-in for the camera library's camera base (google cameraview CameraViewImpl): the callback
// type the camera view hands its controller.
package camera;

public abstract class CameraBase {
    public interface Callback {
    }
}
