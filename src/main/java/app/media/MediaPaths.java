/*
 * Resolves content URIs to file-system paths through a ContentResolver query, reading the DATA
 * column of the first row. Both methods follow the same steps and differ only in whether they read
 * the image or the video DATA column constant. The projection arrays list id and path columns,
 * with duration added for video, and video id and path for thumbnails.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

public final class MediaPaths {

    public static final String[] IMAGE_PROJECTION = new String[]{Images.Media._ID, Images.Media.DATA};
    public static final String[] VIDEO_PROJECTION = new String[]{Video.Media._ID, Video.Media.DATA, Video.Media.DURATION};
    public static final String[] THUMBNAIL_PROJECTION = new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA};

    public static String getFilePath(ContentResolver cr, Uri url) {
        Cursor cursor = cr.query(url, null, null, null, null);
        try {
            if (cursor == null) {
                // With no cursor, the URI's own path is returned instead.
                return url.getPath();
            }
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(Images.ImageColumns.DATA);
            try {
                // If getString throws, as on an empty cursor or a missing column where the index
                // is -1, the exception is dropped and null is returned after the cursor closes.
                return cursor.getString(index);
            } catch (Exception e) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getMediaFilePath(ContentResolver cr, Uri url) {
        Cursor cursor = cr.query(url, null, null, null, null);
        try {
            if (cursor == null) {
                return url.getPath();
            }
            cursor.moveToFirst();
            // Same flow as getFilePath, but reading the video DATA column.
            int index = cursor.getColumnIndex(Video.VideoColumns.DATA);
            try {
                return cursor.getString(index);
            } catch (Exception e) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
