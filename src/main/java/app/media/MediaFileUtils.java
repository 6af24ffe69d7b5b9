package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 媒体文件工具。
 */
public final class MediaFileUtils {

    private MediaFileUtils() {
    }

    /**
     * 从视频取一帧存为 JPEG 封面；取不到画面时存一张黑色封面，保证封面文件存在。
     */
    public static void createThumbnail(String videoPath, String thumbPath) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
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
            frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        try (FileOutputStream out = new FileOutputStream(thumbPath)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
