// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
package microphone;

import media.Frame;

public interface PcmDataListener {

    void onPcmData(Frame frame);
}
