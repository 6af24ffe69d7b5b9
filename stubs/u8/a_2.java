// Stand-in for the RTMP library's display streamer (RtmpDisplay on DisplayBase), under its minified
// name: there is no MediaProjection, codec or RTMP server here. Recording (k(path) .. m()) writes
// the activity's screen as JPEG frames (a motion-JPEG file, one frame every 100 ms) to the path;
// streaming (l(url)) reports to the checker that the server can't be reached.
package u8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {

    /** The screen-capture service: its consent intent opens the stand-in prompt. */
    public static class CaptureManager {
        public final Context context;

        public CaptureManager(Context context) {
            this.context = context;
        }

        public Intent createScreenCaptureIntent() {
            return new Intent(context, CapturePermissionActivity.class);
        }
    }

    /** Video encoder settings: l(...) prepares, k and l are the width and height. */
    public static class VideoEncoder {
        public int k = 640;
        public int l = 480;
        public int fps = 30;
        public int bitrate;

        public boolean l(int width, int height, int fps, int bitrate, int rotation, boolean hardwareRotation,
                         int iFrameInterval, com.pedro.encoder.video.FormatVideoEncoder format, int profile, int level) {
            this.k = width;
            this.l = height;
            this.fps = fps;
            this.bitrate = bitrate;
            return true;
        }
    }

    /** Microphone settings: a(sampleRate, stereo). */
    public static class Microphone {
        public int sampleRate;
        public boolean stereo;

        public void a(int sampleRate, boolean stereo) {
            this.sampleRate = sampleRate;
            this.stereo = stereo;
        }
    }

    /** AAC encoder settings: l(bitrate, sampleRate, stereo) prepares. */
    public static class AudioEncoder {
        public int bitrate;
        public int sampleRate;

        public boolean l(int bitrate, int sampleRate, boolean stereo) {
            this.bitrate = bitrate;
            this.sampleRate = sampleRate;
            return true;
        }
    }

    /** The FLV muxer's audio settings: d.g the sound size, l the sample rate. */
    public static class FlvMuxer {
        public static class Audio {
            public int g;
        }

        public final Audio d = new Audio();
        public int l;
    }

    public w8.c_2 a;
    public final Context b;
    public final zd.b_2 c;
    public final CaptureManager d;
    public final VideoEncoder e = new VideoEncoder();
    public final Microphone f = new Microphone();
    public final AudioEncoder g = new AudioEncoder();
    public boolean h;
    public int i = 320;
    public int k;
    public Intent l;
    public final FlvMuxer o = new FlvMuxer();

    private final Handler main = new Handler(Looper.getMainLooper());
    private FileOutputStream out;
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (out == null) {
                return;
            }
            writeFrame();
            main.postDelayed(this, 100);
        }
    };

    public a_2(Context context, zd.b_2 checker) {
        this.b = context;
        this.c = checker;
        this.d = new CaptureManager(context);
    }

    /** True while recording. */
    public boolean h() {
        return out != null;
    }

    /** Starts recording the screen to path. */
    public void k(String path) throws IOException {
        out = new FileOutputStream(path);
        writeFrame();
        main.postDelayed(frameTask, 100);
    }

    /** Starts streaming to url. */
    public void l(final String url) {
        h = true;
        new Thread(() -> c.g("no RTMP server for " + url), "rtmp-connect").start();
    }

    /** Stops recording. */
    public void m() {
        main.removeCallbacks(frameTask);
        if (out != null) {
            try {
                writeFrame();
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    /** Stops streaming. */
    public void n() {
        h = false;
    }

    private void writeFrame() {
        Bitmap bitmap = Bitmap.createBitmap(e.k, e.l, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (b instanceof Activity) {
            View screen = ((Activity) b).getWindow().getDecorView();
            if (screen.getWidth() > 0 && screen.getHeight() > 0) {
                canvas.scale((float) e.k / screen.getWidth(), (float) e.l / screen.getHeight());
                screen.draw(canvas);
            }
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
