// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// Told of each camera preview frame.
package capture;

import media.Frame;

public interface CameraFrameListener {

    void onYuvData(Frame frame);
}
