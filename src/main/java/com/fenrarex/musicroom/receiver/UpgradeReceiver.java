/*
 * Reacts to download broadcasts from the system DownloadManager. When a download finishes, it
 * looks up the file's local path, wraps that file in a content URI from the app's FileProvider and
 * opens the package installer on it. When the download notification is tapped, it opens the system
 * downloads list. If no activity can take the install intent, a toast asks the user to install
 * from the notification by hand.
 */
package com.fenrarex.musicroom.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.fenrarex.musicroom.network.util.ToastUtil;

import java.io.File;

/**
 * 版本更新广播接收器
 */
public class UpgradeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // 下载完成
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is used when the broadcast carries no id.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The install steps below run only when the manager returns a URI for this id.
                Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
                if (downloadFileUri != null) {
                    downloadFileUri.toString();
                    DownloadManager downloadManager1 = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                    Cursor c = null;

                    String uriString = null;
                    try {
                        // The query is filtered by one id, so only the first row is read. The
                        // finally block closes the cursor even if getColumnIndexOrThrow throws.
                        c = downloadManager1.query(query);
                        if (c != null && c.moveToFirst()) {
                            int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                            uriString = c.getString(columnIndex);
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    final Uri uri = Uri.parse(uriString);
                    if ((uri != null) && (uri.getPath() != null)) {
                        File file = new File(uri.getPath()); // 更新软件
                        // The installer reads the file through the content URI, so it needs this
                        // read grant. getUriForFile throws IllegalArgumentException if the
                        // authority has no matching provider or the file lies outside that
                        // provider's paths.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(context, "com.fenrarex.musicroom.UpgradeFileProvider", file);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        // Checking resolveActivity first avoids an ActivityNotFoundException when
                        // nothing can install packages.
                        if (install.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(install);
                        } else {
                            ToastUtil.show("下载完成，请下拉通知栏点击下载通知手动安装");
                        }
                    }
                }
            }
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // A receiver has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to start an
            // activity from here.
            Intent view = new Intent("android.intent.action.VIEW_DOWNLOADS");
            view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(view);
        }
    }
}
