// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The RTMP client: there is no streaming server here, so it keeps what it is given and sends nothing.
package tls;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class RtmpStreamer {

    public static class StreamInfo {
        public ByteBuffer pps;
        public ByteBuffer sps;
        public int audioType;
    }

    public final StreamInfo streamInfo = new StreamInfo();
    public int sampleRate;
    public Thread connectThread;
    public int width;
    public int height;

    public void sendAudio(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
    }

    public void sendVideo(ByteBuffer h264Buffer, MediaCodec.BufferInfo info) {
    }

    public void disconnect() {
    }

    public void setVideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
