// Stand-in for the RTMP encoder library's RTMP client (no RTMP server here): it counts what it is
// sent and, on connect, reports to its checker that the server can't be reached.
package tls;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class RtmpStreamer {

    public static class StreamInfo {
        public ByteBuffer pps;
        public ByteBuffer sps;
        public int audioType;
    }

    public interface Checker {
        void onConnectionFailed(String reason);
    }

    public final StreamInfo streamInfo = new StreamInfo();
    public final Checker checker;
    public int sampleRate;
    public int width;
    public int height;
    public Thread connectThread;
    public long sentBytes;

    public RtmpStreamer(Checker checker) {
        this.checker = checker;
    }

    public void setVideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void sendAudio(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
        sentBytes += info.size;
    }

    public void sendVideo(ByteBuffer realData, MediaCodec.BufferInfo info) {
        sentBytes += info.size;
    }

    public void disconnect() {
    }
}
