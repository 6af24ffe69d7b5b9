// Stand-in for the RTMP encoder library's H.264 encoder (no device codec here): while running, a
// thread takes the frames queued in frameQueue and hands each one on, unchanged, as a key frame,
// after the format and the parameter sets have been announced once.
package video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.pedro.encoder.video.FormatVideoEncoder;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import media.Frame;

public class StreamEncoder {
    public final CountdownTextRunnable listener;
    public final LinkedBlockingQueue<Frame> frameQueue = new LinkedBlockingQueue<>(30);
    public volatile boolean running;
    public int width = 640;
    public int height = 480;
    public int fps = 30;
    public int bitrate;
    public int rotation;
    public FormatVideoEncoder format;
    private volatile Thread thread;
    private long startNanos;

    public StreamEncoder(CountdownTextRunnable listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library's encoder, which configures a MediaCodec and can fail, this only stores
     * the settings and always returns true, ignoring hardwareRotation, iFrameInterval, profile and
     * level.
     */
    public boolean prepare(int width, int height, int fps, int bitrate, int rotation, boolean hardwareRotation,
                           int iFrameInterval, FormatVideoEncoder format, int avcProfile, int avcProfileLevel) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.rotation = rotation;
        this.format = format;
        return true;
    }

    public void start(boolean resetTs) {
        startNanos = System.nanoTime();
        frameQueue.clear();
        running = true;
        Thread t = new Thread(() -> {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            listener.onVideoFormat(mediaFormat);
            listener.onParameterSets(ByteBuffer.wrap(new byte[]{0, 0, 0, 1}), ByteBuffer.wrap(new byte[]{0, 0, 0, 1}));
            while (thread == Thread.currentThread()) {
                Frame frame;
                try {
                    frame = frameQueue.poll(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                if (frame != null) {
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    // Each raw frame goes out flagged as a key frame, not encoded as H.264.
                    info.set(0, frame.size, (System.nanoTime() - startNanos) / 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    listener.onVideoData(ByteBuffer.wrap(frame.buffer, 0, frame.size), info);
                }
            }
        }, "video-encoder");
        thread = t;
        t.setDaemon(true);
        t.start();
    }

    public void reset() {
        frameQueue.clear();
    }

    public void stop() {
        running = false;
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
