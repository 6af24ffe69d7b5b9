// Stand-in for the RTMP camera/encoder library (com.pedro rtmp-rtsp-stream-client and its camera
// view, served by no registry here; minified names as the code uses them).
// The camera is a device: this controller, while started, hands its frame listener a grey 640x480
// YUV frame every 100 ms on the main thread, and keeps the settings it is given.
package controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import camera.CameraBase;
import camera.CameraConstants;
import camera.PreviewSize;
import capture.CameraFrameListener;

import com.fenrarex.streaming.base.AspectRatio;

import java.util.LinkedHashSet;
import java.util.Set;

import media.Frame;
import preview.PreviewView;

public class CameraController {

    private final CameraBase.Callback callback;
    private final PreviewView view;
    private final CameraFrameListener frameListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private boolean autoFocus;
    public int facing;
    public int flash;
    public AspectRatio aspectRatio = CameraConstants.DEFAULT_ASPECT_RATIO;
    public PreviewSize previewSize = new PreviewSize(640, 480);

    public CameraController(CameraBase.Callback callback, PreviewView view, CameraFrameListener frameListener) {
        this.callback = callback;
        this.view = view;
        this.frameListener = frameListener;
    }

    public View getView() {
        return view;
    }

    public void start() {
        if (opened) return;
        opened = true;
        handler.post(this::tick);
    }

    public void stop() {
        opened = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void setDisplayOrientation(int degrees) {
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new LinkedHashSet<>();
        ratios.add(AspectRatio.of(4, 3));
        ratios.add(AspectRatio.of(16, 9));
        return ratios;
    }

    /** True when the ratio changed. */
    public boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null || ratio.equals(aspectRatio)) return false;
        aspectRatio = ratio;
        previewSize = new PreviewSize(640, 640 * ratio.getY() / ratio.getX());
        return true;
    }

    private void tick() {
        if (!opened) return;
        byte[] yuv = new byte[previewSize.width * previewSize.height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 0x80);
        frameListener.onYuvData(new Frame(yuv, SystemClock.uptimeMillis() * 1000));
        handler.postDelayed(this::tick, 100);
    }
}
