// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The AAC encoder: a plain stand-in that reports an AAC format when started and hands on each PCM
// frame as one audio sample.
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import media.Frame;

public class AudioEncoder {

    private final AacDataListener listener;
    private int sampleRate = 16000;
    private boolean running;

    public AudioEncoder(AacDataListener listener) {
        this.listener = listener;
    }

    public boolean prepare(int bitrate, int sampleRate, boolean stereo) {
        this.sampleRate = sampleRate;
        return true;
    }

    public void start(boolean resetTs) {
        running = true;
        listener.onAudioFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1));
    }

    public void stop() {
        running = false;
    }

    public void onPcmData(Frame frame) {
        if (!running) return;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.buffer.length, frame.timeStampUs, 0);
        listener.onAudioData(ByteBuffer.wrap(frame.buffer), info);
    }
}
