// Stand-in for the camera device (none here): its frames and pictures are drawn from a generated
// bitmap (a colour gradient with the time), and autofocus succeeds at once on the main thread.
package camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class Camera {

    public interface AutoFocusCallback {
        void onAutoFocus(boolean success, Camera camera);
    }

    public final int facing;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Camera(int facing) {
        this.facing = facing;
    }

    public void autoFocus(final AutoFocusCallback callback) {
        main.post(() -> callback.onAutoFocus(true, Camera.this));
    }

    public void cancelAutoFocus() {
    }

    /** The picture in front of the "lens" now. */
    public Bitmap frame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width, height,
                facing == 1 ? Color.MAGENTA : Color.CYAN, Color.DKGRAY, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 12f);
        canvas.drawText(String.valueOf(System.currentTimeMillis()), width / 10f, height / 2f, paint);
        return bitmap;
    }

    public byte[] takePicture(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
