// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
package camera;

import com.fenrarex.streaming.base.AspectRatio;

public final class CameraConstants {

    public static final AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

    private CameraConstants() {
    }
}
