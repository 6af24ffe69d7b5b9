// Stand-in for the camera library's Camera1 controller on the stand-in camera.Camera: start()
// "opens" it, shows its frame in the preview and hands a frame to the frame listener every 50 ms;
// takePictureInternal() hands a JPEG to the camera view's callbacks (the library's callback bridge).
package controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenrarex.streaming.base.AspectRatio;
import com.fenrarex.streaming.view.CameraView;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.TreeSet;

import camera.Camera;
import camera.CameraBase;
import camera.PreviewSize;
import capture.CameraFrameListener;
import media.Frame;
import preview.PreviewView;

public class CameraController {
    public final CameraBase.Callback callback;
    public final PreviewView preview;
    public final CameraFrameListener frameListener;
    public Camera camera;
    public int facing;
    public int flash;
    public AspectRatio aspectRatio;
    public PreviewSize previewSize;
    public boolean autoFocus;
    public int displayOrientation;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            android.graphics.Bitmap bitmap = camera.frame(previewSize.width, previewSize.height);
            ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(pixels);
            frameListener.onYuvData(new Frame(pixels.array(), previewSize.width, previewSize.height));
            main.postDelayed(this, 50);
        }
    };

    public CameraController(CameraBase.Callback callback, PreviewView preview, CameraFrameListener frameListener) {
        this.callback = callback;
        this.preview = preview;
        this.frameListener = frameListener;
    }

    public void start() {
        // Unlike a real controller, which opens the device camera and chooses among the preview
        // sizes it reports, this stub uses a fixed width of 640 and derives the height from the
        // ratio, so 4:3 gives 640 by 480.
        camera = new Camera(facing);
        AspectRatio ratio = aspectRatio != null ? aspectRatio : AspectRatio.of(4, 3);
        previewSize = new PreviewSize(640, 640 * ratio.getY() / ratio.getX());
        preview.view.setImageBitmap(camera.frame(previewSize.width, previewSize.height));
        for (CameraView.Callback c : callbacks()) {
            c.onOpened();
        }
        main.postDelayed(frameTask, 50);
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        camera = null;
        main.removeCallbacks(frameTask);
        for (CameraView.Callback c : callbacks()) {
            c.onClosed((CameraView) preview.parent);
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public View getView() {
        return preview.view;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * Flash and auto-focus are only stored here and change nothing in the picture, where a real
     * controller applies them to the camera's parameters.
     */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    /**
     * Always the same three ratios, not the ratios the device's camera reports.
     */
    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new TreeSet<>();
        ratios.add(AspectRatio.of(4, 3));
        ratios.add(AspectRatio.of(16, 9));
        ratios.add(AspectRatio.of(1, 1));
        return ratios;
    }

    /** True when the ratio changed; an open camera restarts with the new preview size. */
    public boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null || ratio.equals(aspectRatio)) {
            return false;
        }
        aspectRatio = ratio;
        if (camera != null) {
            stop();
            start();
        }
        return true;
    }

    public void takePictureInternal() {
        byte[] jpeg = camera.takePicture(previewSize.width, previewSize.height);
        for (CameraView.Callback c : callbacks()) {
            c.onPictureTaken((CameraView) preview.parent, jpeg);
        }
    }

    private java.util.List<CameraView.Callback> callbacks() {
        return new java.util.ArrayList<>(((CameraView.Listeners) callback).callbacks);
    }
}
