// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The microphone is a device: this one hands its listener a frame of silence every 100 ms on the
// main thread while started.
package microphone;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import media.Frame;

public class Microphone {

    private final PcmDataListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int sampleRate = 16000;
    private boolean running;

    public Microphone(PcmDataListener listener) {
        this.listener = listener;
    }

    public void create(int sampleRate, boolean echoCanceler) {
        this.sampleRate = sampleRate;
    }

    public void start() {
        if (running) return;
        running = true;
        handler.post(this::tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void tick() {
        if (!running) return;
        listener.onPcmData(new Frame(new byte[sampleRate / 10 * 2], SystemClock.uptimeMillis() * 1000));
        handler.postDelayed(this::tick, 100);
    }
}
