/*
 * Runs a camera screen that takes a single photo, saves it and returns its path to the caller.
 * onCreate wires the camera view, toolbar and capture button. onResume starts the preview once all
 * three permissions are held; otherwise it asks for them or shows a confirmation dialog. A capture
 * press goes to the camera controller, which autofocuses first when autofocus is on. The camera
 * callback then writes the bytes on a background thread, sets the result and finishes the
 * activity.
 */
package com.fenrarex.recording;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenrarex.streaming.base.AspectRatio;
import com.fenrarex.streaming.view.CameraView;
import com.fenrarex.streaming.view.RtmpCameraView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import camera.AutoFocusPictureCallback;
import controller.CameraController;
import cameraview.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakePictureActivity extends AppCompatActivity implements View.OnClickListener, FragmentAspectRatio.OnAspectRatioSelectedListener {
    /**
     * Checked in onResume, requested together, and passed whole to the rationale dialog.
     * onRequestPermissionsResult relies on the camera being at index 1.
     */
    public static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    // Flash modes passed to setFlash(), in the same order as the icons and titles: auto, off, on.
    public static final int[] FLASH_MODES = {3, 0, 2};
    public static final int[] FLASH_ICONS = {R.drawable.ic_flash_auto, R.drawable.ic_flash_off, R.drawable.ic_flash_on};
    public static final int[] FLASH_TITLES = {R.string.flash_auto, R.string.flash_off, R.string.flash_on};
    public RtmpCameraView cameraView;
    /**
     * Index into the three parallel flash arrays. It starts at 0 (auto) and wraps after 2.
     */
    public int flashIndex;
    /**
     * Created on the first picture and quit in onDestroy.
     */
    public Handler backgroundHandler;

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

    /**
     * ** INTERFACE IMPLEMENTATIONS *********************************************************************************************
     */

    @Override
    public void onClick(View v) {
        // Only the capture button is handled; clicks on any other view do nothing.
        final int id = v.getId();
        if (id == R.id.record_button){
            if (null != this.cameraView) {
                // Capturing needs an opened camera. Pressing before the preview has started does
                // nothing.
                CameraController controller = this.cameraView.cameraController;
                if (!controller.isCameraOpened()) {
                    return;
                }
                // With autofocus on, a running focus pass is cancelled and a new one is started
                // with a callback built on the controller. Otherwise the picture is taken at once.
                if (controller.isAutoFocus()) {
                    controller.camera.cancelAutoFocus();
                    controller.camera.autoFocus(new AutoFocusPictureCallback(controller));
                } else {
                    controller.takePictureInternal();
                }
            }
        }
    }

    /**
     * Activity Life Cycle
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_take_picture);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.show();

            actionBar.setHomeAsUpIndicator(R.drawable.icon_menu_back_normal);
        }

        this.cameraView = (RtmpCameraView) findViewById(R.id.camera);
        if (null != this.cameraView) {
            // cameraListener is a field initialiser, so it is already set when onCreate adds it
            // here.
            this.cameraView.listeners.callbacks.add(this.cameraListener);
        }

        // The button is cast to ImageButton but kept as a View; its clicks come to this activity's
        // onClick.
        View recordButton = (ImageButton) findViewById(R.id.record_button);
        if (recordButton != null) {
            recordButton.setOnClickListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the video screen's menu, which holds the aspect-ratio, flash and facing items
        // handled below.
        getMenuInflater().inflate(R.menu.menu_record_video, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.backgroundHandler != null) {
            // quitSafely lets a queued picture write finish before the background looper stops.
            this.backgroundHandler.getLooper().quitSafely();
            this.backgroundHandler = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setting a result, so the caller gets the default
        // canceled code.
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == R.id.aspect_ratio) {
            FragmentManager fm = getSupportFragmentManager();
            // The shared "dialog" tag keeps a second picker from stacking, and the permission
            // dialog uses the same tag.
            if (null != this.cameraView && fm.findFragmentByTag("dialog") == null) {
                FragmentAspectRatio.newInstance(cameraView.getSupportedAspectRatios(), cameraView.getAspectRatio())
                        .show(fm, "dialog");
            }
            return true;
        } else if (item.getItemId() == R.id.switch_flash) {
            if (null != this.cameraView) {
                // Cycles the index 0 to 1 to 2 to 0: auto (mode 3), then off (mode 0), then on
                // (mode 2).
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
        // The preview stops on every pause and restarts in onResume only after the permission
        // check.
        this.cameraView.stopPreview();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A reply for this code must list exactly three results, matching PERMISSIONS; any
            // other length throws.
            if (permissions.length != 3 || grantResults.length != 3) {
                throw new RuntimeException("Error on requesting camera permission.");
            }

            // Results follow PERMISSIONS, where the camera is at index 1.
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.camera_permission_not_granted,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean allGranted = true;
        // The first permission that is not granted ends the loop.
        for (int i = 0; i < PERMISSIONS.length; i++){
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) !=
                    PackageManager.PERMISSION_GRANTED){
                allGranted = false;
                break;
            }
        }

        // The camera permission alone decides whether the dialog is shown. The dialog's arguments
        // and the direct request both carry all three permissions.
        if (allGranted) {
            this.cameraView.startPreview();
        } else if (ActivityCompat
                .shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message", R.string.camera_permission_confirmation);
            args.putStringArray("permissions", PERMISSIONS);
            // This is the request code that onRequestPermissionsResult matches on.
            args.putInt("request_code", REQUEST_CAMERA_PERMISSION);
            args.putInt("not_granted_message", R.string.camera_permission_not_granted);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS,
                    REQUEST_CAMERA_PERMISSION);
        }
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
            // Shows the chosen preview size when the camera view reports one.
            Size size = cameraView.getPreviewSize();
            if (cameraView.getPreviewSize() != null) {
                Toast.makeText(TakePictureActivity.this, "已选择分辨率" + size.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Context context = cameraView.getContext();
            Toast.makeText(context, R.string.picture_taken, Toast.LENGTH_SHORT).show();
            // The background HandlerThread is made once and reused for later pictures.
            if (backgroundHandler == null) {
                HandlerThread thread = new HandlerThread("background");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each capture gets a fresh temp_<timestamp>.jpg name, milliseconds included,
                    // so separate captures are written to separate files.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS", Locale.getDefault()).format(new Date());
                    String thumbFilename = "temp_" + timestamp + ".jpg";

                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            thumbFilename);
                    OutputStream os = null;
                    // Set only after both the write and the close succeed; it decides the result
                    // code.
                    boolean saved = false;
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                        saved = true;
                    } catch (IOException e) {
                        // The caller is told the capture was not saved.
                        file.delete();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                        // The path is returned under image_filename whether or not the write
                        // worked, with RESULT_OK only when the picture was saved. The activity
                        // finishes after this capture.
                        Intent intent = new Intent();
                        intent.putExtra("image_filename", file.getAbsolutePath());
                        setResult(saved ? RESULT_OK : RESULT_CANCELED, intent);
                        finish();
                    }
                }
            });
        }
    };

    /**
     * Builds the permission rationale dialog from the arguments set by onResume. Both buttons
     * receive this fragment and the same bundle.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            // The message is a string resource id.
            int message = args.getInt("message");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new TakePicturePermissionClickListener(
                    ConfirmationDialogFragment.this, args));
            builder.setNegativeButton(android.R.string.cancel, new TakePictureNotGrantedClickListener(
                    ConfirmationDialogFragment.this, args));
            return builder.create();
        }
    }

    /**
     * Marks the permission request so onRequestPermissionsResult can recognise its reply.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
}
