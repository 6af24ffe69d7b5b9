// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// One raw frame (camera YUV or microphone PCM).
package media;

public class Frame {

    public final byte[] buffer;
    public final long timeStampUs;

    public Frame(byte[] buffer, long timeStampUs) {
        this.buffer = buffer;
        this.timeStampUs = timeStampUs;
    }
}
