package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files made from recorded media.
 */
public final class MediaFileUtils {

    /**
     * Writes a JPEG thumbnail of the video's first frame to thumbPath; false when the video gives
     * no frame or the file can't be written.
     */
    public static boolean createThumbnail(String videoPath, String thumbPath) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime(0);
            if (bitmap == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(thumbPath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
