package com.fenrarex.musicroom.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new app version through the system DownloadManager; UpgradeReceiver installs it when
 * the download completes.
 */
public class UpgradeUtil {

    private static UpgradeUtil instance;

    private final DownloadManager downloadManager;

    private UpgradeUtil(Context context) {
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized UpgradeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeUtil(context);
        }
        return instance;
    }

    /**
     * Starts the download of url into the public Download folder as appName.apk, with a visible
     * notification; returns the download's id.
     */
    public long download(String url, String title, String description, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        return downloadManager.enqueue(request);
    }

    /**
     * The DownloadManager status of the download (STATUS_PENDING ... STATUS_FAILED), or -1 when
     * the system no longer knows it.
     */
    public int getDownloadStatus(long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Removes the download and its file. */
    public void clear(long downloadId) {
        downloadManager.remove(downloadId);
    }
}
