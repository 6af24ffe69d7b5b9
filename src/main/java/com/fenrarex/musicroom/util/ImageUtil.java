package com.fenrarex.musicroom.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: rounded card backgrounds, JPEG compression of picked pictures before upload,
 * and the thumbnail of a recorded video.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Returns a copy of src of the same size with rounded corners (cornerRadius, in pixels) that
     * sits shadowRadius pixels inside the edges and casts a soft grey shadow of that radius around
     * itself. A null src gives null.
     */
    public static Bitmap roundBitmap(Bitmap src, int cornerRadius, int shadowRadius) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rect = new RectF(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius);

        if (shadowRadius > 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(Color.WHITE);
            shadowPaint.setShadowLayer(shadowRadius, 0, 0, 0x40000000);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return output;
    }

    /**
     * Decodes the image at srcPath and writes it as a JPEG of the given quality (0-100) to
     * outPath, making its folder if needed. Returns false when the image can't be read or written.
     */
    public static boolean compressImage(String srcPath, String outPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        try {
            return saveJpeg(bitmap, outPath, quality);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Takes a frame of the local video at videoPath and saves it as a JPEG beside the video (same
     * name, extension .jpg). Returns the thumbnail's path, or null when no frame could be had.
     * Slow: call it off the main thread, as the upload tasks do.
     */
    public static String getVideoThumbnail(String videoPath) {
        if (!FileUtil.fileExists(videoPath)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            return null;
        }
        String thumbPath = FileUtil.changeFileExtension(videoPath, ".jpg");
        boolean saved = saveJpeg(frame, thumbPath, 80);
        frame.recycle();
        return saved ? thumbPath : null;
    }

    private static boolean saveJpeg(Bitmap bitmap, String outPath, int quality) {
        File outFile = new File(outPath);
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(outFile)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
