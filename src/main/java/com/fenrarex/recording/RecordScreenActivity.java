/*
 * Runs a screen capture that goes either to a URL or to a video file, using one static manager
 * shared across instances of this activity. onCreate reads the "stream_url", "video_filename" and
 * "thumb_filename" extras. A click on the record button either asks for screen-capture permission,
 * with request code 179 for the URL and 180 for the file, or starts or stops the manager directly.
 * onActivityResult configures the manager with fixed audio and video values, posts notification
 * 12345, and then starts the chosen output. The callback methods report connection events as
 * toasts on the UI thread.
 */
package com.fenrarex.recording;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import config.AppConfig;
import app.media.MediaFileUtils;

import com.pedro.encoder.video.FormatVideoEncoder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the record button's click listener and as the zd.b_2 callback target that onCreate
 * passes to the manager.
 */
public class RecordScreenActivity extends AppCompatActivity implements zd.b_2,
        View.OnClickListener {

    /**
     * Static, so it outlives a single activity instance; every method uses it without a null
     * check, so onCreate must run before any click or result arrives.
     */
    public static u8.a_2 streamManager;
    public ImageButton recordButton;
    public String streamUrl;
    public String videoFileName;
    public String thumbFileName;
    public File outputDir;
    public NotificationManager notificationManager;
    /**
     * videoPath and thumbPath are assigned only when this instance starts a file capture; the stop
     * branch of onClick reads them back for the thumbnail and the result extras.
     */
    public String videoPath;
    public String thumbPath;

    /**
     * Uses the same id, 12345, that onActivityResult posts under; it does nothing if the service
     * lookup in onCreate returned null.
     */
    public final void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(12345);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 179 and 180 continue only on RESULT_OK. Any other request or result code
        // restores the record icon, shows the toast and returns here.
        if ((requestCode != 179 && requestCode != 180) || resultCode != RESULT_OK) {
            recordButton.setImageResource(R.drawable.aar_ic_rec);
            Toast.makeText(this, "No permissions available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The value 32000 appears in these three lines and again in the g.l call below.
        streamManager.f.a(32000, true);
        streamManager.o.d.g = 2;
        streamManager.o.l = 32000;

        // On failure it returns before any notification is posted; the button keeps the stop icon
        // that onClick set.
        if (!streamManager.g.l(65536, 32000, true)) {
            Toast.makeText(this, "Error preparing stream, This device cant do it", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        streamManager.i = 320;
        // 1228800 equals 640 × 480 × 4.
        boolean videoPrepared = streamManager.e.l(640, 480, 30, 1228800, 0, true, 2,
                FormatVideoEncoder.SURFACE, -1, -1);
        // This block runs before videoPrepared is checked, so the renderer is replaced even when
        // preparation failed; it must follow the e.l call because it reads e.k and e.l.
        if (streamManager.a != null) {
            // recreate the renderer and size it to the prepared video encoder
            w8.c_2 renderer = new w8.c_2(streamManager.b);
            streamManager.a = renderer;
            renderer.a();
            renderer.l = streamManager.e.k;
            renderer.m = streamManager.e.l;
        }
        if (!videoPrepared) {
            Toast.makeText(this, "Error preparing stream, This device cant do it", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Only reached when both preparation calls returned true.
        Notification.Builder notificationBuilder = new Notification.Builder(this).setSmallIcon(
                R.drawable.notification_anim).setContentTitle("Streaming")
                .setContentText("Display mode stream")
                .setTicker("Stream in progress");
        notificationBuilder.setAutoCancel(true);

        if (notificationManager != null) {
            notificationManager.notify(12345, notificationBuilder.build());
        }

        // The permission intent and result code are stored on the manager before l or k is called,
        // so they are already set when capture starts.
        streamManager.l = data;
        streamManager.k = resultCode;
        if (requestCode == 179) {
            streamManager.l(streamUrl);
        } else {
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            try {
                // For example, outputDir "/data/out" with videoFileName "a.mp4" gives
                // "/data/out/a.mp4".
                videoPath = outputDir.getAbsolutePath() + "/" + videoFileName;
                thumbPath = outputDir.getAbsolutePath() + "/" + thumbFileName;
                streamManager.k(videoPath);
            } catch (IOException e) {
                // If k throws, m() is called and the icon goes back to record; the notification
                // posted above stays up.
                streamManager.m();
                recordButton.setImageResource(R.drawable.aar_ic_rec);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_button) {
            // A non-empty stream URL takes precedence over a file name; if both extras are empty,
            // the click does nothing.
            if (!TextUtils.isEmpty(streamUrl)) {
                if (!streamManager.h) {
                    // When h() is true, l is called at once with no permission request; otherwise
                    // code 179 sends the result to onActivityResult.
                    if (streamManager.h()) {
                        recordButton.setImageResource(R.drawable.aar_ic_stop);
                        streamManager.l(streamUrl);
                    } else {
                        recordButton.setImageResource(R.drawable.aar_ic_stop);
                        startActivityForResult(streamManager.d.createScreenCaptureIntent(), 179);
                    }
                } else {
                    // Taken when h is already true: the icon goes back to record and n() is
                    // called.
                    recordButton.setImageResource(R.drawable.aar_ic_rec);
                    streamManager.n();
                }

                // Runs after either branch; the notification is cancelled only when h and h() are
                // both false.
                if (!streamManager.h && !streamManager.h()) {
                    cancelNotification();
                }
            } else if (!TextUtils.isEmpty(videoFileName)) {
                if (!streamManager.h()) {
                    try {
                        // mkdir creates only the last directory, so the parent of outputDir has to
                        // exist already.
                        if (!outputDir.exists()) {
                            outputDir.mkdir();
                        }
                        // When h is false, permission is requested with code 180; otherwise k
                        // starts on the built path without a new request.
                        if (!streamManager.h) {
                            recordButton.setImageResource(R.drawable.aar_ic_stop);
                            Toast.makeText(this, "Recording... ", Toast.LENGTH_SHORT).show();
                            startActivityForResult(streamManager.d.createScreenCaptureIntent(), 180);
                        } else {
                            String date = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                    Locale.getDefault()).format(new Date());
                            videoPath = outputDir.getAbsolutePath() + "/" + videoFileName;
                            thumbPath = outputDir.getAbsolutePath() + "/" + thumbFileName;
                            streamManager.k(videoPath);
                            recordButton.setImageResource(R.drawable.aar_ic_stop);
                            Toast.makeText(this, "Recording... ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        streamManager.m();
                        recordButton.setImageResource(R.drawable.aar_ic_rec);
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (!streamManager.h && !streamManager.h()) {
                        cancelNotification();
                    }
                } else {
                    // Stop path: m() is called, a thumbnail is made from the stored paths, and
                    // both paths are returned as RESULT_OK extras before the activity finishes.
                    streamManager.m();
                    recordButton.setImageResource(R.drawable.aar_ic_rec);
                    MediaFileUtils.createThumbnail(videoPath, thumbPath);
                    if (!streamManager.h
                            && !streamManager.h()) {
                        cancelNotification();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("video_filename", videoPath);
                    intent.putExtra("thumb_filename", thumbPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu_back_normal);
        }

        setContentView(R.layout.activity_record_screen);
        // The directory is only created later, when a file capture is started in onClick.
        outputDir = new File(AppConfig.getInstance().outputDir);
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        // Any of these extras may be null; TextUtils.isEmpty treats null as empty, so a missing
        // extra skips its branch in onClick.
        streamUrl = getIntent().getStringExtra("stream_url");
        videoFileName = getIntent().getStringExtra("video_filename");
        thumbFileName = getIntent().getStringExtra("thumb_filename");
        recordButton = findViewById(R.id.record_button);
        if (recordButton != null) {
            recordButton.setOnClickListener(this);
        }

        // The field is static; it is rebuilt with this instance unless a stream or recording is
        // running, in which case the existing manager is reused.
        if (streamManager == null || (!streamManager.h && !streamManager.h())) {
            // This activity is passed as both constructor arguments.
            streamManager = new u8.a_2(this, this);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, but the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void b() {
        // runOnUiThread runs the toast at once on the main thread and queues it from any other
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RecordScreenActivity.this, "Auth error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Intentionally empty; this callback causes no UI change.
     */
    @Override
    public final void f() {
    }

    @Override
    public final void d() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RecordScreenActivity.this, "Connection success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void g(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, reason "timeout" shows "Connection failed. timeout"; after that the
                // notification is cancelled, n() is called and the record icon is restored.
                Toast.makeText(RecordScreenActivity.this, "Connection failed. " + reason,
                        Toast.LENGTH_SHORT).show();
                cancelNotification();
                streamManager.n();
                recordButton.setImageResource(R.drawable.aar_ic_rec);
            }
        });
    }

    @Override
    public final void i() {
        // Only shows a toast; the button icon and the notification are left as they are.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RecordScreenActivity.this, "Disconnected", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
