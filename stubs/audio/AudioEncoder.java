// Stand-in for the RTMP encoder library's AAC encoder (no device codec here): each PCM frame it is
// handed comes out unchanged as one "AAC" buffer, after the format has been announced once.
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import media.Frame;

public class AudioEncoder {
    public final AacDataListener listener;
    public int bitrate;
    public int sampleRate;
    public boolean stereo;
    public boolean running;
    private boolean formatSent;
    private long startNanos;

    public AudioEncoder(AacDataListener listener) {
        this.listener = listener;
    }

    public boolean prepare(int bitrate, int sampleRate, boolean stereo) {
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.stereo = stereo;
        return true;
    }

    public void start(boolean resetTs) {
        running = true;
        formatSent = false;
        startNanos = System.nanoTime();
    }

    public void stop() {
        running = false;
    }

    public void onPcmData(Frame frame) {
        if (!running) {
            return;
        }
        if (!formatSent) {
            formatSent = true;
            listener.onAudioFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, stereo ? 2 : 1));
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.size, (System.nanoTime() - startNanos) / 1000, 0);
        listener.onAudioData(ByteBuffer.wrap(frame.buffer, 0, frame.size), info);
    }
}
