// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The camera implementation's base; only its callback type is named.
package camera;

public abstract class CameraBase {

    /** Told of camera events; the view's listener set implements it. */
    public interface Callback {
    }
}
