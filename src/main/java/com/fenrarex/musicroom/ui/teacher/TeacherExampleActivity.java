/*
 * Lets a teacher pick a video, preview it with a thumbnail, write a caption and upload it together
 * with the class, course, edition and lesson ids. onCreate reads those ids and any initial media
 * paths from the intent, then opens the video picker at once. onActivityResult either closes the
 * screen on cancel or fills videoFile and thumbFile, making a thumbnail on a background task when
 * the picker gives none. Send shows the upload dialog and calls uploadExample; example_upload
 * callbacks either finish with RESULT_OK or re-enable sending. The keyboard is raised whenever the
 * window gains focus, and the player follows resume, pause and destroy.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.RequestBuilder;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherExampleActivity extends BaseActivity implements
        View.OnClickListener, KalleBase.OnHttpResponseListener, DialogInterface.OnCancelListener {
    private KalleTeacherHomeDataRequest clazzRequest;
    private String clazzId;
    private String courseId;
    private String editionId;
    private String lessonId;
    /**
     * Paths shared by the picker result, the thumbnail task, the preview and the upload. Both are
     * set together before updateVideoPreview runs.
     */
    private String videoFile;
    private String thumbFile;
    private KeyboardSenseView keyboardSenseView;
    private LinearLayout commentLayout;
    private FrameLayout compoundLayout;
    private LinearLayout controlLayout;
    private TextView sendButton;
    private EditText contentEdit;
    private WaitDialog waitThumbDialog;
    private WaitDialog waitUploadDialog;
    private StandardGSYVideoPlayer videoPlayer;
    private ImageView videoThumbImage;
    private OrientationUtils orientationUtils;
    private FrameLayout playerLayout;
    /**
     * Starts at 400 and is replaced by the height reported each time the keyboard becomes visible.
     */
    private int keyboardHeight = 400;
    /**
     * Filled by getViewMeasureHeight before the keyboard is shown.
     */
    private int commentLayoutHeight;

    private static void doNothing(View view) {

    }

    /**
     * Used as the text field's click listener; it consumes the click without doing anything.
     */
    public static void ignoreClick(View view) {
        doNothing(view);
    }
    /**
     * Uses UNSPECIFIED specs so the measured value is the comment layout's natural height, not a
     * size limited by its parent.
     */
    private void getViewMeasureHeight(){
        int width_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height_spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(width_spec, height_spec);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
    }

    /**
     * The thumbnail ImageView is created here and attached to the player; updateVideoPreview later
     * loads the chosen thumbnail into it.
     */
    private void initVideoPlayer() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.head_player_view);
        videoThumbImage = new ImageView(this);
        videoThumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(videoThumbImage);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fullscreen button rotates the screen through OrientationUtils, which
                // onDestroy releases.
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initializeView() {
        keyboardSenseView = (KeyboardSenseView) findViewById(R.id.keyboard_sense_view);
        commentLayout = (LinearLayout) findViewById(R.id.comment_edit_layout);
        compoundLayout = (FrameLayout) findViewById(R.id.compound_layout);
        sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        keyboardSenseView.setKeyboardListener(new KeyboardSenseView.KeyboardStateListener() {
            // Records the keyboard height and hides compoundLayout while the keyboard is up. A
            // hidden keyboard changes nothing here.
            public void onKeyboardStateChanged(boolean visible, int height) {
                if (visible) {
                    if (keyboardHeight != height) {
                        keyboardHeight = height;
                    }
                    compoundLayout.setVisibility(View.GONE);
                }
            }
        });
        contentEdit = (EditText) findViewById(R.id.content_edit);
        contentEdit.setHint(R.string.media_example_hint);
        contentEdit.setOnClickListener(view -> ignoreClick(view));
        contentEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled whenever the field holds at least one character, including
                // whitespace only.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        // Focus is taken here so that showSoftInput later targets this field.
        contentEdit.requestFocus();
    }

    /**
     * Measures the comment layout before asking the input method to show the keyboard. A null
     * InputMethodManager simply skips the request.
     */
    private void showSoftKeyboard(){
        getViewMeasureHeight();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(contentEdit, 0);
        }
    }

    public static void showKeyboard(TeacherExampleActivity activity){
        activity.showSoftKeyboard();
    }

    private void startPlay() {
        videoPlayer.setUp(videoFile, true, "我的示范");
        videoPlayer.startPlayLogic();
    }

    private void updateVideoPreview() {
        // Skips the image load when there is no thumbnail path. DiskCacheStrategy.NONE makes Glide
        // read the file each time instead of its disk cache.
        if (!TextUtils.isEmpty(thumbFile)) {
            ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(thumbFile).centerCrop())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).into(videoThumbImage);
        }
        // The player is prepared even when there is no thumbnail, so play can start from
        // videoFile.
        videoPlayer.setUp(videoFile, true, "我的示范");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes this screen and passes the same code back to the caller.
        if (resultCode != RESULT_OK) {
            // Because the picker opens as soon as the screen starts, cancelling it closes this
            // screen and passes the same result code back to the caller.
            setResult(resultCode);
            finish();
        } else {
            if (requestCode == CONST.ActivityRequestCode.video.ordinal() && data != null) {
                // Only the first selected item is used, even though the picker was opened in
                // multi-select mode.
                List<MediaItem> ret = com.spongedify.media.picker.MediaPickerActivity.getSelectedMediaItems(data);
                if (ret != null && ret.size() > 0) {

                    MediaItem itemWraper = ret.get(0);
                    String thumbPath = itemWraper.getThumbPath();
                    // Without a thumbnail, one is extracted off the main thread. The dialog stays
                    // up until ThumbnailAsyncTask.onPostExecute fills the fields and refreshes the
                    // preview.
                    if (TextUtils.isEmpty(thumbPath)) {
                        String videoPath = itemWraper.getMediaPath();
                        waitThumbDialog.show();
                        new TeacherExampleActivity.ThumbnailAsyncTask(this).execute(videoPath);

                    } else {
                        videoFile = itemWraper.getMediaPath();
                        thumbFile = itemWraper.getThumbPath();
                        updateVideoPreview();
                    }
                } else {
                    // Fallback when the picker returns no item list: both paths come from extras
                    // instead.
                    videoFile = data.getStringExtra("video_filename");
                    thumbFile = data.getStringExtra("thumb_filename");
                    updateVideoPreview();
                }
            }

        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_image:
                play();
                break;
            case R.id.send_button: // send button
                // Disabled before the request so repeated taps can't start another upload. The
                // failure callbacks turn it back on.
                sendButton.setEnabled(false);
                waitUploadDialog.show();
                // Uploads the current video and thumbnail files with the four ids from the intent
                // and the caption text.
                clazzRequest.uploadExample(clazzId, courseId, editionId, lessonId, new File(videoFile), new File(thumbFile), contentEdit.getText().toString());
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_example);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert_example));
        setSupportActionBar(toolbar);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initVideoPlayer();
        initializeView();
        Intent intent = getIntent();
        // The request object and the picker launch both depend on the intent extras, so both
        // happen only when an intent is present.
        if(intent != null){
            clazzId = intent.getStringExtra("clazzId");
            courseId = intent.getStringExtra("courseId");
            editionId = intent.getStringExtra("editionId");
            lessonId = intent.getStringExtra("lessonId");
            videoFile = intent.getStringExtra("mediaUri");
            thumbFile = intent.getStringExtra("thumbUri");
            clazzRequest = new KalleTeacherHomeDataRequest(this);
            clazzRequest.setResponseListener(this);
            MediaOptions.Builder builder = new MediaOptions.Builder();
            builder.maxHeight = false;
            builder.requestedOrientation = 1;
            builder.selectVideo();
            builder.singleSelection = false;
            MediaOptions options = builder.build();
            // The video picker is launched immediately, and its result returns through
            // onActivityResult with the video constant's ordinal.
            MediaPickerActivity.open(this, CONST.ActivityRequestCode.video.ordinal(), options);
        }

        // Both dialogs block back-press dismissal. onCancel is empty, so a cancelled dialog does
        // not stop the work behind it.
        waitThumbDialog = new WaitDialog(this,getResources().getString(R.string.loading));
        waitThumbDialog.setCancelable(false);
        waitThumbDialog.setOnCancelListener(this);
        waitUploadDialog = new WaitDialog(this,getResources().getString(R.string.wait_dialog_upload));
        waitUploadDialog.setCancelable(false);
        waitUploadDialog.setOnCancelListener(this);
    }

    public void onHttpSucceed(int requestType) {
        // Only the example_upload success closes the screen; RESULT_OK tells the caller the upload
        // finished.
        if (requestType == CONST.HttpRequestType.example_upload.ordinal()) {
            waitUploadDialog.dismiss();
            ToastUtil.show("示范视频上传成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Posted to the decor view so the keyboard request runs after the current focus change
            // finishes. It runs again each time the window regains focus.
            getWindow().getDecorView().post(() -> showKeyboard(this));
        }
    }

    public void onCancel(DialogInterface dialog) {
    }

    public void onHttpFailed(int requestType) {
        // Same handling as the errorNo overload below: hide the dialog and re-enable send only if
        // a caption remains.
        if (requestType == CONST.HttpRequestType.example_upload.ordinal()) {
            waitUploadDialog.dismiss();
            sendButton.setEnabled(contentEdit.getText().length() > 0);
        }
    }

    public void onHttpSucceed(int requestType, String response) {

    }

    public void onHttpFailed(int requestType, long errorNo) {
        if (requestType == CONST.HttpRequestType.example_upload.ordinal()) {
            waitUploadDialog.dismiss();
            sendButton.setEnabled(contentEdit.getText().length() > 0);
        }
    }

    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    public void onHttpSucceed(int requestType, JSONObject response) {

    }

    public void onResume() {
        super.onResume();
        // The player follows the activity lifecycle: it is paused in onPause, resumed here and
        // released in onDestroy.
        videoPlayer.getCurrentPlayer().onVideoResume();
    }

    public void onPause() {
        super.onPause();
        videoPlayer.getCurrentPlayer().onVideoPause();
    }

    private void play() {
        startPlay();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        videoPlayer.getCurrentPlayer().release();
        // orientationUtils is released only if initVideoPlayer created it.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Makes a thumbnail for a video path in the background, then refreshes the preview on the main
     * thread. The weak reference lets the activity be collected while the task runs.
     */
    public static class ThumbnailAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private WeakReference<TeacherExampleActivity> activityWeakReference;

        public ThumbnailAsyncTask(TeacherExampleActivity activity){
            activityWeakReference = new WeakReference<>(activity);
        }

        public Boolean doInBackground(String... videos) {
            String videoFile = null;
            String thumbFile = null;
            // Only the first path passed to execute is used.
            String video = videos[0];
            thumbFile = ImageUtil.getVideoThumbnail(video);
            videoFile = video;
            TeacherExampleActivity activity = activityWeakReference.get();
            if (activity != null) {
                // The paths are written into the activity from the background thread;
                // onPostExecute then reads them on the main thread through updateVideoPreview.
                activity.videoFile = videoFile;
                activity.thumbFile = thumbFile;
            }
            return true;
        }

        public void onProgressUpdate(Integer... integers) {
        }

        public void onPreExecute() {
        }

        public void onPostExecute(Boolean result) {
            TeacherExampleActivity activity = activityWeakReference.get();
            // If the activity has already been collected, the dialog and preview are left alone.
            if (activity == null) {
                return;
            }
            activity.waitThumbDialog.dismiss();
            activity.updateVideoPreview();
        }
    }
}
