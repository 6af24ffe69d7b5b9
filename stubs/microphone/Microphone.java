// Stand-in for the RTMP encoder library's microphone (no microphone here): while started, a
// thread hands the listener 20 ms frames of silence at the chosen sample rate.
package microphone;

import media.Frame;

public class Microphone {
    public final PcmDataListener listener;
    public int sampleRate = 44100;
    public boolean stereo;
    private volatile Thread thread;

    public Microphone(PcmDataListener listener) {
        this.listener = listener;
    }

    public void create(int sampleRate, boolean stereo) {
        this.sampleRate = sampleRate;
        this.stereo = stereo;
    }

    public void start() {
        final int bytes = sampleRate / 50 * 2 * (stereo ? 2 : 1);
        Thread t = new Thread(() -> {
            while (thread == Thread.currentThread()) {
                listener.onPcmData(new Frame(new byte[bytes], 0, 0));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "microphone");
        thread = t;
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
