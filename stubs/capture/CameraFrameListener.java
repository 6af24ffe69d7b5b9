// Stand-in for the RTMP encoder library's camera-frame callback.
package capture;

import media.Frame;

public interface CameraFrameListener {
    void onYuvData(Frame frame);
}
