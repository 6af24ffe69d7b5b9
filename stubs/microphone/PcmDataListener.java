// Stand-in for the RTMP encoder library's microphone callback.
package microphone;

import media.Frame;

public interface PcmDataListener {
    void onPcmData(Frame frame);
}
