/*
 * Runs a camera screen that records one video to a file and hands the video and cover paths back
 * to the caller. launch builds the intent with timestamped file names, and onCreate reads them and
 * wires the camera view, toolbar and record button. onResume starts the preview only once all
 * three permissions are held; otherwise it asks for them or shows a confirmation dialog. Recording
 * state lives in the tag of stateText, which onRecordClick reads and sets as it toggles between
 * starting and stopping. A Timer updates the elapsed-time label once a second on the UI thread,
 * and connection callbacks post their toasts the same way.
 */
package com.fenrarex.recording;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.fenrarex.musicroom.R;
import com.fenrarex.streaming.base.AspectRatio;
import com.fenrarex.streaming.view.CameraView;
import com.fenrarex.streaming.view.RtmpCameraView;

import app.media.MediaFileUtils;
import camera.PreviewSize;
import config.AppConfig;
import rtmp.ConnectChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecordVideoActivity extends AppCompatActivity implements
        FragmentAspectRatio.OnAspectRatioSelectedListener,
        ConnectChecker {
    // Flash modes passed to setFlash(), in the same order as the icons and titles: auto, off, on.
    public static final int[] FLASH_MODES = {3, 0, 2};
    public static final int[] FLASH_ICONS = {R.drawable.ic_flash_auto, R.drawable.ic_flash_off, R.drawable.ic_flash_on};
    public static final int[] FLASH_TITLES = {R.string.flash_auto, R.string.flash_off, R.string.flash_on};

    /**
     * Checked one by one in onResume and requested together when no rationale is due.
     */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Stored as the tag of stateText rather than in a field; onRecordClick only tells recording
     * apart from every other value.
     */
    public enum RecordState {
        idle,
        record_preparing,
        stream_preparing,
        recording,
        streaming
    }
    /**
     * Starts this screen for a result with fresh names for the video and its cover. Both names
     * start null, so the timestamp branch runs on each call.
     */
    public static void launch(Activity context, int requestCode){
        Intent intent = new Intent(context, RecordVideoActivity.class);

        String videoFilename = null;
        String thumbFilename = null;

        if (TextUtils.isEmpty(videoFilename)) {
            // One timestamp feeds both names, so the .mp4 and .jpg share a stem. SSSS adds the
            // milliseconds, so two launches in the same second still get different names.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS", Locale.getDefault()).format(new Date());
            videoFilename = "temp_" + timestamp + ".mp4";
            thumbFilename = "temp_" + timestamp + ".jpg";
        }

        // onCreate reads these keys back. They hold bare names, which onRecordClick later joins to
        // the output directory.
        intent.putExtra("video_filename", videoFilename);
        intent.putExtra("thumb_filename", thumbFilename);

        // The result comes from onRecordClick, which returns full paths under the same two keys.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Built when the fields are initialised, before onCreate runs, so it is ready when the record
     * button is wired.
     */
    public View.OnClickListener recordClickListener = this::onRecordClick;

    /**
     * A directory, not a file: it comes from AppConfig's outputDir and is the parent of both the
     * video and the cover.
     */
    public File outputFile;
    /**
     * Absolute video path. It is set when recording starts and read again on stop to make the
     * cover and fill the result.
     */
    public String outputPath;

    /**
     * At most one Timer is live: startTimer cancels any previous one first, and stopTimer sets
     * this back to null.
     */
    public Timer timer;
    /**
     * Seconds shown by the next tick; it is reset to zero at each recording start.
     */
    public int elapsedSeconds;

    /**
     * Index into the three parallel flash arrays. It starts at 0 (auto) and advances by one per
     * press, wrapping after 2.
     */
    public int flashIndex;

    public String rtmpUrl;
    public String videoFilename;
    public String thumbFilename;
    public String streamUrl;

    public RtmpCameraView cameraView;
    public MenuItem aspectRatioMenuItem;
    public Handler backgroundHandler;
    public ImageView progressImage;
    public TextView stateText;
    public ImageButton recordButton;
    public TextView timerText;

    /**
     * Activity Life Cycle
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_record_video);

        // Only a directory handle is made here; the directory is created on disk when recording
        // starts.
        this.outputFile = new File(AppConfig.getInstance().outputDir);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.show();

            actionBar.setHomeAsUpIndicator(R.drawable.icon_menu_back_normal);
        }

        streamUrl = getIntent().getStringExtra("stream_url");
        videoFilename = getIntent().getStringExtra("video_filename");
        thumbFilename = getIntent().getStringExtra("thumb_filename");

        this.cameraView = (RtmpCameraView) findViewById(R.id.camera);
        this.progressImage = (ImageView) findViewById(R.id.progress_image);
        this.stateText = (TextView) findViewById(R.id.state_text);
        // The screen starts idle. onRecordClick treats any tag other than recording as ready to
        // start.
        stateText.setTag(RecordState.idle);
        this.timerText = (TextView) findViewById(R.id.timer_text);

        if (null != this.cameraView) {
            // cameraListener is a field initialiser, so it is already set when it is added here,
            // even though it is declared further down.
            this.cameraView.listeners.callbacks.add(this.cameraListener);
        }

        recordButton = findViewById(R.id.record_button);
        if (recordButton != null) {
            recordButton.setOnClickListener(recordClickListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record_video, menu);
        this.aspectRatioMenuItem = menu.findItem(R.id.aspect_ratio);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from posting onTimerTick after the screen is
        // gone.
        this.stopTimer();
        if (this.backgroundHandler != null) {
            // quitSafely lets queued picture writes finish before the background looper ends.
            // Clearing the handler makes onPictureTaken build a new thread if it is called again.
            this.backgroundHandler.getLooper().quitSafely();
            this.backgroundHandler = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; this branch then falls through to the super call for its
        // return value.
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == R.id.aspect_ratio) {
            FragmentManager fm = getSupportFragmentManager();
            // The shared "dialog" tag keeps a second picker from stacking. The permission
            // confirmation uses the same tag, so it also blocks the picker while it is shown.
            if (null != this.cameraView && fm.findFragmentByTag("dialog") == null) {
                FragmentAspectRatio.newInstance(cameraView.getSupportedAspectRatios(), cameraView.getAspectRatio())
                        .show(fm, "dialog");
            }
            return true;
        } else if (item.getItemId() == R.id.switch_flash) {
            if (null != this.cameraView) {
                // Cycles the index 0 to 1 to 2 to 0. From the start (auto), one press selects off
                // and sends mode 0, a second selects on with mode 2, and a third returns to auto
                // with mode 3.
                this.flashIndex = (this.flashIndex + 1) % FLASH_MODES.length;
                item.setTitle(FLASH_TITLES[this.flashIndex]);
                item.setIcon(FLASH_ICONS[this.flashIndex]);
                this.cameraView.setFlash(FLASH_MODES[this.flashIndex]);
            }
            return true;
        } else if (item.getItemId() == R.id.switch_camera) {
            if (null != this.cameraView) {
                int index = cameraView.getFacing();
                // Facing 1 becomes 0, and any other value becomes 1.
                this.cameraView.setFacing(index == 1 ? 0 : 1);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The preview stops on every pause; onResume restarts it only after the permission check
        // passes.
        this.cameraView.stopPreview();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera entry is checked, so a denied audio or storage permission shows no
        // message.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // The result arrays must hold one entry per requested permission. Mismatched lengths
            // throw.
            if (permissions.length != grantResults.length) {
                throw new RuntimeException("Error on requesting camera permission.");
            }

            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])
                        && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.camera_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
            }
            // No need to start camera here; {@link #onResume()} will take care of it.
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean allGranted = true;
        // The bound 3 is the length of REQUIRED_PERMISSIONS. The first missing permission ends the
        // check.
        for (int i = 0; i < 3; i++){
            if (ContextCompat.checkSelfPermission(this, REQUIRED_PERMISSIONS[i]) !=
                    PackageManager.PERMISSION_GRANTED){
                allGranted = false;
                break;
            }
        }

        // Any missing permission blocks the preview. The camera permission alone decides whether
        // the rationale dialog is shown; otherwise all three permissions are requested at once.
        if (allGranted) {
            this.cameraView.startPreview();
        } else if (ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // The dialog's arguments carry only the camera permission, the request code that
            // onRequestPermissionsResult matches, and the message ids used by both buttons.
            ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message", R.string.camera_permission_confirmation);
            args.putStringArray("permissions", new String[]{Manifest.permission.CAMERA});
            args.putInt("request_code", REQUEST_CAMERA_PERMISSION);
            args.putInt("not_granted_message", R.string.camera_permission_not_granted);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(this,
                    REQUIRED_PERMISSIONS,
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * ** INTERFACE IMPLEMENTATIONS *********************************************************************************************
     */

    @Override
    public void onAspectRatioSelected(AspectRatio ratio) {
        // Receives the ratio chosen in the picker; it does nothing if the layout has no camera
        // view.
        if (null != this.cameraView) {
            cameraView.setAspectRatio(ratio);
        }
    }

    public void showProgress() {
        // The image's drawable must be Animatable, or this cast throws.
        this.progressImage.setVisibility(View.VISIBLE);
        ((Animatable) this.progressImage.getDrawable()).start();
    }

    public void startTimer() {
        // Clearing any running timer first means repeated starts never leave two tasks ticking.
        this.stopTimer();

        this.timer = new Timer();
        TimerTask record = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the tick is moved to the UI
                // thread before it touches timerText.
                RecordVideoActivity.this.runOnUiThread(RecordVideoActivity.this::onTimerTick);
            }
        };

        // Delay 0 and period 1000 ms: the first tick shows 00:00 at once, then one tick follows
        // per second. At a fixed rate, late ticks catch up rather than drift.
        this.timer.scheduleAtFixedRate(record, 0, 1000);
    }

    /**
     * 录制按钮：空闲时开始把视频录到 outputFile 目录下的 videoFilename；录制中再按一次停止录制，
     * 生成同名时间戳的封面 thumbFilename，把两个文件的完整路径交回调用者并关闭页面。
     */
    public void onRecordClick(View view) {
        // Any state other than recording, including record_preparing, starts a new recording.
        if (stateText.getTag() != RecordState.recording) {
            try {
                // mkdirs also creates any missing parent folders of the output directory.
                if (!outputFile.exists()) {
                    outputFile.mkdirs();
                }
                outputPath = new File(outputFile, videoFilename).getAbsolutePath();
                // record_preparing covers the span between prepare and start. If either call
                // throws IOException, the catch puts the tag back to idle.
                stateText.setTag(RecordState.record_preparing);
                cameraView.prepareVideo();
                cameraView.startRecord(outputPath);
                stateText.setTag(RecordState.recording);
                stateText.setText("录制中");
                recordButton.setImageResource(R.drawable.aar_ic_stop);
                // Reset before startTimer, so the first tick, which runs at once, shows 00:00.
                elapsedSeconds = 0;
                startTimer();
            } catch (IOException e) {
                stateText.setTag(RecordState.idle);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The recording is stopped before createThumbnail is handed outputPath. The result is
            // set before finish so that the caller receives it.
            cameraView.stopRecord();
            stopTimer();
            stateText.setTag(RecordState.idle);
            recordButton.setImageResource(R.drawable.aar_ic_rec);
            // The cover goes in the same directory as the video, under the name launch paired with
            // it.
            String thumbPath = new File(outputFile, thumbFilename).getAbsolutePath();
            MediaFileUtils.createThumbnail(outputPath, thumbPath);
            Intent intent = new Intent();
            // The result reuses the launch keys but now carries absolute paths instead of bare
            // names.
            intent.putExtra("video_filename", outputPath);
            intent.putExtra("thumb_filename", thumbPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 计时器每秒一次（在界面线程）：显示已录制的时间 mm:ss。
     */
    public void onTimerTick() {
        // Integer division splits the count. For example, 75 seconds gives 75 / 60 = 1 and 75 % 60
        // = 15, shown as 01:15.
        timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
        // Incremented after the display, so the label shows the count from before this tick.
        elapsedSeconds++;
    }

    public void stopTimer() {
        if (null != this.timer) {
            // cancel stops scheduled tasks and purge drops them from the queue. Setting the field
            // to null lets startTimer and onDestroy see that no timer is running.
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }


    /**
     * ** INTERFACE IMPLEMENTATIONS **********************************************************************************************
     */

    @Override
    public void onAuthError() {
        // runOnUiThread runs the body at once when already on the UI thread and otherwise posts
        // it, so the toast is shown on the UI thread whichever thread calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = RecordVideoActivity.this;
                Toast.makeText(context, "Auth error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConnectionSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = RecordVideoActivity.this;
                Toast.makeText(context, "Connection success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onConnectionFailed(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = RecordVideoActivity.this;

                Toast.makeText(context, "Connection failed. " + reason,
                        Toast.LENGTH_SHORT).show();
                // On failure, the stream is stopped and the button icon is reset to record, both
                // on the UI thread with the toast.
                cameraView.stopStream();
                recordButton.setImageResource(R.drawable.aar_ic_rec);
            }
        });
    }

    @Override
    public void onDisconnect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity context = RecordVideoActivity.this;

                Toast.makeText(context, "Disconnected", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ** INNER CLASSES **********************************************************************************************
     */

    /**
     * Camera callback information
     */
    public CameraView.Callback cameraListener = new CameraView.Callback() {
        @Override
        public void onOpened() {
        }

        @Override
        public void onClosed(CameraView cameraView) {
            // Reports the preview size only when the camera view has one.
            PreviewSize size = cameraView.getPreviewSize();
            if (cameraView.getPreviewSize() != null) {
                Toast.makeText(RecordVideoActivity.this, "已选择分辨率" + size.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Context context = cameraView.getContext();
            Toast.makeText(context, R.string.picture_taken, Toast.LENGTH_SHORT).show();
            // The HandlerThread is created on the first picture and reused after that; onDestroy
            // ends its looper.
            if (backgroundHandler == null) {
                HandlerThread thread = new HandlerThread("background");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every picture goes to the same picture.jpg in the app's external pictures
                    // folder, replacing the one before it.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            "picture.jpg");
                    OutputStream os = null;
                    // A write error is dropped and nothing is reported; the finally block closes
                    // the stream whether or not the write succeeded.
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                    } catch (IOException e) {
                        // Ignore
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Builds the camera rationale dialog from its arguments, so a bundle must be set before it is
     * shown.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            // The message is a string resource id put in by onResume.
            int message = args.getInt("message");
            builder.setMessage(message);
            // Both buttons get the fragment and the whole bundle, so each can read the
            // permissions, request code and not-granted message it needs.
            builder.setPositiveButton(android.R.string.ok, new RecordVideoPermissionClickListener(
                    ConfirmationDialogFragment.this, args));
            // Cancel shows the not_granted_message toast through PermissionDeniedClickListener.
            builder.setNegativeButton(android.R.string.cancel, new PermissionDeniedClickListener(
                    ConfirmationDialogFragment.this, args));
            return builder.create();
        }
    }

    /**
     * Marks the permission request so onRequestPermissionsResult can recognise its reply; the same
     * value goes into the dialog's arguments.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
}
