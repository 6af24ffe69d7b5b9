// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The H.264 encoder: a plain stand-in. Started, it reports an AVC format; each camera frame offered
// to frameQueue while running comes out at once as one key-frame sample.
package video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.pedro.encoder.video.FormatVideoEncoder;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import media.Frame;

public class StreamEncoder {

    private final CountdownTextRunnable listener;
    public volatile boolean running;
    public int width = 640;
    public int height = 480;
    public int rotation;
    public int bitrate;

    public final LinkedBlockingQueue<Frame> frameQueue = new LinkedBlockingQueue<Frame>() {
        @Override
        public boolean offer(Frame frame) {
            encode(frame);
            return true;
        }
    };

    public StreamEncoder(CountdownTextRunnable listener) {
        this.listener = listener;
    }

    public boolean prepare(int width, int height, int fps, int bitrate, int rotation, boolean hardwareRotation,
                           int iFrameInterval, FormatVideoEncoder format, int avcProfile, int avcProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.rotation = rotation;
        return true;
    }

    public void start(boolean resetTs) {
        running = true;
        listener.onVideoFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height));
    }

    public void reset() {
    }

    public void stop() {
        running = false;
    }

    private void encode(Frame frame) {
        if (!running) return;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.buffer.length, frame.timeStampUs, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        listener.onVideoData(ByteBuffer.wrap(frame.buffer), info);
    }
}
