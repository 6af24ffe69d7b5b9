/*
 * Lets the user pick a video, shows its thumbnail, plays it in place, and uploads it with a typed
 * description. onCreate reads class, course and edition ids and any media and thumbnail paths from
 * the launching Intent, then opens the media picker at once. onActivityResult stores the chosen
 * paths, or has ThumbnailTask make a thumbnail first, and then calls loadThumbnail. Every playback
 * start goes through the shared PlayerManager with an intent that createPlayIntent builds from
 * mediaUri. An upload starts from the upload button, which is enabled only while the description
 * is non-empty, and ends in the KalleHomeDataRequest callbacks, which dismiss the wait dialog and
 * either finish with RESULT_OK or enable the button again.
 */
package com.fenrarex.musicroom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.shared.media.player.PlayerManager;

import c.b.a.c_2;
import c.b.a.o.n.k;
import c.g.a.a.a1.d_2;
import c.g.a.a.i1.e0;
import c.g.a.a.k0;
import c.g.a.a.w;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenrarex.musicroom.base.BaseActivity;
import com.fenrarex.musicroom.model.CONST;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleHomeDataRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.KeyboardSenseView;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教学课程，示例视频上传页面。
 * 在上传之前展示上传的内容。
 */
public class ExampleActivity extends BaseActivity implements View.OnClickListener, KalleBase.OnHttpResponseListener, k0,
        PlayerControlView.d_2, PlayerManager.PlayerListener, DialogInterface.OnCancelListener {
    /**
     * Holds the thumbnail and the play button and takes turns with playerView: it hides when play
     * is tapped and shows again when playback reports state 4.
     */
    public FrameLayout coverLayout;
    public ImageView thumbImage;
    public PlayerView playerView;
    public ImageView playButton;
    /**
     * Comes from PlayerManager.getInstance, so the player is shared. onCreate sets this activity
     * as its listener, and onDestroy clears that only if the listener is still this activity.
     */
    public PlayerManager playbackHelper;
    public  LinearLayout contentLayout;

    public KeyboardSenseView keyboardSenseView;
    public FrameLayout frameLayout;
    public ImageButton uploadButton;
    public EditText descriptionInput;
    public WaitDialog thumbWaitDialog;
    public WaitDialog uploadWaitDialog;

    /**
     * Path of the chosen video. createPlayIntent parses it with Uri.parse for playback, and the
     * upload opens it as a File. It stays null until the Intent or the picker result supplies it,
     * and onStart and onResume check for that before starting the player.
     */
    public String mediaUri;
    public String thumbUri;
    public int sizeLimit = 400;

    // 上传的信息
    public long clazzId;               // 班级id
    public long courseId;              // 课程id
    public long editionId;             // 上传视频的版本id
    /**
     * Created only when the launching Intent is present. Its results come back through the
     * onHttpSucceed and onHttpFailed overloads below.
     */
    public KalleHomeDataRequest uploadRequest;     // 上传视频的请求

    /**
     * Builds the message the PlayerView shows for a playback error. It holds the activity only
     * through a WeakReference and uses it for string lookups.
     */
    public static class PlaybackErrorProvider implements c.g.a.a.i1.k<w> {
        public WeakReference<ExampleActivity> activityRef;

        public PlaybackErrorProvider(ExampleActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Pair<Integer, String> a(w e) {
            // The generic message is the fallback. A more specific one is chosen only when e.a_5
            // is 1 and the cause is a c.g.a.a.a1.b_2.a_2.
            String errorString = activityRef.get().getString(R.string.error_generic);
            if (e.a_5 == 1) {
                Exception cause = e.a();
                if (cause instanceof c.g.a.a.a1.b_2.a_2) {
                    c.g.a.a.a1.b_2.a_2 decoderInitializationException = (c.g.a.a.a1.b_2.a_2) cause;
                    // When c_4 is null, the message depends on whether the nested cause is a
                    // d_2.c_2 and then on flag b, with field a formatted in. Otherwise c_4 itself
                    // is formatted into the instantiation error.
                    if (decoderInitializationException.c_4 == null) {
                        if (decoderInitializationException.getCause() instanceof d_2.c_2) {
                            errorString = activityRef.get().getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.b) {
                            errorString = activityRef.get().getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.a);
                        } else {
                            errorString = activityRef.get().getString(R.string.error_no_decoder,
                                    decoderInitializationException.a);
                        }
                    } else {
                        errorString = activityRef.get().getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.c_4);
                    }
                }
            }
            // The first element is always 0; only the string differs from case to case.
            return Pair.create(0, errorString);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);

        Toolbar toolbar = findViewById(R.id.main_app_bar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more));
        setSupportActionBar(toolbar);

        // ORs the light-status-bar flag into the flags the decor view already has, so existing
        // flags are kept.
        View decor = getWindow().getDecorView();
        int vis = decor.getSystemUiVisibility();
        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(vis);

        // 初始化视图
        coverLayout = findViewById(R.id.cover_layout);
        thumbImage = findViewById(R.id.example_coverImage);
        playerView = findViewById(R.id.media_player_view);
        playButton = findViewById(R.id.media_player_playBtn);

        playButton.setOnClickListener(this);
        playerView.f();
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlaybackErrorProvider(this));
        // With auto-show off, the controls do not appear by themselves when playback starts or
        // ends.
        playerView.setControllerAutoShow(false);
        playerView.setPlaybackPreparer (this);

        keyboardSenseView = findViewById(R.id.example_root);
        contentLayout = findViewById(R.id.example_contentLayout);
        frameLayout = findViewById(R.id.example_descriptionLayout);
        uploadButton = findViewById(R.id.example_uploadButton);
        // Stays disabled until the description watcher sees text, so an upload cannot start
        // without a description.
        uploadButton.setEnabled(false);
        uploadButton.setOnClickListener(this);
        keyboardSenseView.setKeyboardListener(new KeyboardSenseView.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {

            }
        });

        descriptionInput = findViewById(R.id.example_description);
        descriptionInput.setHint(R.string.media_example_hint);
        descriptionInput.setOnClickListener(v -> {

        });
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the description disables upload again.
                uploadButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        // onWindowFocusChanged later shows the soft keyboard for this focused field.
        descriptionInput.requestFocus();

        // 初始化数据
        playbackHelper = PlayerManager.getInstance(this);
        // Replaces whatever listener the shared manager held. Playback state changes and errors
        // then arrive at a(boolean, int) and onPlayerError.
        playbackHelper.listener = this;

        Intent initIntent = getIntent();
        if (initIntent != null) {
            // Missing ids default to 0 and missing paths to null. The picker result later
            // overwrites both paths.
            clazzId = initIntent.getLongExtra("clazzId", 0);
            courseId = initIntent.getLongExtra("courseId", 0);
            editionId = initIntent.getLongExtra("editionId", 0);
            mediaUri = initIntent.getStringExtra("mediaUri");
            thumbUri = initIntent.getStringExtra("thumbUri");

            // 初始化网络
            uploadRequest = new KalleHomeDataRequest(this);
            uploadRequest.setResponseListener(this);


            MediaOptions.b_2 optionBuilder = new MediaOptions.b_2();
            optionBuilder.b = false;
            optionBuilder.c = 1;
            optionBuilder.g = true;
            optionBuilder.f = false;
            optionBuilder.k = false;
            MediaOptions options = new MediaOptions(optionBuilder, null);

            // The picker opens as soon as the screen is created, with the video request code. Its
            // answer comes to onActivityResult, and cancelling it finishes this activity with the
            // same result code.
            MediaPickerActivity.a(this, CONST.ActivityRequestCode.video.value, options);
        }

        // Shown while ThumbnailTask runs and dismissed in its onPostExecute.
        thumbWaitDialog = new WaitDialog(this, getResources().getString(R.string.loading));
        // Neither dialog can be cancelled by the user. Each is dismissed only by the thumbnail
        // task or by the upload response.
        thumbWaitDialog.setCancelable(false);
        thumbWaitDialog.setOnCancelListener(this);

        uploadWaitDialog = new WaitDialog(this, getResources().getString(R.string.wait_dialog_upload));
        uploadWaitDialog.setCancelable(false);
        uploadWaitDialog.setOnCancelListener(this);
    }

    /**
     * Builds a fresh intent from the current mediaUri on each call, so a path set later by the
     * picker or by ThumbnailTask is used on the next initializePlayer. Only the Uri is given; the
     * other three item arguments are null.
     */
    public final Intent createPlayIntent() {
        Uri uri = Uri.parse(mediaUri);
        PlayerManager.PlaybackItem playbackItem = new PlayerManager.PlaybackItem(uri, null, null, null);
        return playbackItem.buildIntent(this, false, "default", null);
    }

    /**
     * Does nothing while thumbUri is null or empty. Otherwise it passes thumbUri through the c_2
     * builder chain into thumbImage.
     */
    public final void loadThumbnail() {
        if (!TextUtils.isEmpty(thumbUri)) {
            c_2.a(this)
                    .a(thumbUri)
                    .b()
                    .a(k.b)
                    .a(thumbImage);
        }
    }

    /**
     * The player is handled in onStart and onStop when e0.a_5 is above 23, and in onResume and
     * onPause otherwise. Each of the four methods tests the same comparison, so exactly one of the
     * two pairs acts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (e0.a_5 > 23) {
            // Restarts only if the video view is visible, which holds between a tap on play and
            // state 4, and only if a path is known.
            if (playerView != null && playerView.getVisibility() == View.VISIBLE && mediaUri != null) {
                playbackHelper.initializePlayer(this, createPlayIntent(), playerView, true);
            }
            if (playerView != null) {
                playerView.f();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops the shared manager from calling back into a destroyed
        // activity, while leaving alone a listener that another screen has set since.
        if (playbackHelper != null && playbackHelper.listener == this) {
            playbackHelper.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (e0.a_5 > 23) {
            if (playerView != null) {
                playerView.e();
            }
            // Releases the player rather than pausing it, and onStart builds it again through
            // createPlayIntent.
            playbackHelper.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (e0.a_5 <= 23) {
            if (playerView != null) {
                playerView.e();
            }
            // Only pauses here, but onResume still calls initializePlayer again with a new intent.
            playbackHelper.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (e0.a_5 <= 23 && mediaUri != null) {
            playbackHelper.initializePlayer(this, createPlayIntent(), playerView, true);
            if (playerView != null) {
                playerView.f();
            }
        }
    }

    @Override
    public void a(int visibility) {

    }

    @Override
    public void a(TrackGroupArray trackGroups, c.g.a.a.f1.k trackSelections) {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // In state 4 the cover and play button come back, the video view hides, and the player is
        // released. The next tap on play therefore starts from initializePlayer again.
        if (playbackState == 4) {
            coverLayout.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playbackHelper.releasePlayer();
        }
    }

    @Override
    public void c(int repeatMode) {

    }

    @Override
    public void onPlayerError(w error, boolean needsChangeRetry) {
        // Rebuilds the player from the same path only when the manager sets needsChangeRetry.
        if (needsChangeRetry) {
            playbackHelper.initializePlayer(this, createPlayIntent(), playerView, true);
        }
    }

    @Override
    public void u() {
        // Rebuilds the player for the current mediaUri and attaches it to playerView.
        playbackHelper.initializePlayer(this, createPlayIntent(), playerView, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Posted to the decor view so it runs after this callback. It measures contentLayout
            // without limits and then asks the input method to show the keyboard for the
            // description field.
            getWindow().getDecorView().post(() -> {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float density = dm.density;
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                contentLayout.measure(widthSpec, heightSpec);

                contentLayout.getMeasuredHeight();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(descriptionInput, 0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_player_playBtn:
                // 播放视频
                coverLayout.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                playbackHelper.initializePlayer(this, createPlayIntent(), playerView, true);
                break;
            case R.id.example_uploadButton:
                // 上传数据
                uploadButton.setEnabled(false);
                uploadWaitDialog.show();

                // Both paths are treated as local files here, so the picker or ThumbnailTask must
                // have set them before the upload.
                File videoFile = new File(mediaUri);
                File thumbFile = new File(thumbUri);
                uploadRequest.uploadExample(clazzId, courseId, editionId, videoFile, thumbFile,
                        descriptionInput.getText().toString());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, whatever its request code, ends this screen and passes
        // the code back to the caller.
        if (resultCode != Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
            return;
        }

        CONST.ActivityRequestCode rc = CONST.ActivityRequestCode.video;
        // There are three sources for the paths. A picked item with a thumbnail is used directly,
        // an item without one has ThumbnailTask create it, and an empty or null item list falls
        // back to the video_filename and thumb_filename extras.
        if (requestCode == rc.value && data != null) {
            List<MediaItem> result = MediaPickerActivity.a(data);
            if (result != null && result.size() > 0) {
                MediaItem mediaItem = result.get(0);
                if (TextUtils.isEmpty(mediaItem.getThumbPath())) {
                    thumbWaitDialog.show();
                    new ThumbnailTask(this).execute(mediaItem.getMediaPath());
                    // Returns without loading, so loadThumbnail runs from onPostExecute once the
                    // thumbnail exists.
                    return;
                } else {
                    mediaUri = mediaItem.getMediaPath();
                    thumbUri = mediaItem.getThumbPath();
                }
            } else {
                mediaUri = data.getStringExtra("video_filename");
                thumbUri = data.getStringExtra("thumb_filename");
            }

            // 加载缩略图
            loadThumbnail();
        }
    }

    @Override
    public void onHttpFailed(int requestType) {
        if (requestType == CONST.HttpRequestType.example_upload.value) {
            uploadWaitDialog.dismiss();
            // Applies the same rule as the description watcher, so a failed upload can be retried
            // at once if text is present.
            uploadButton.setEnabled(!TextUtils.isEmpty(descriptionInput.getText()));
            ToastUtil.show("示范视频上传失败");
        }
    }

    @Override
    public void onHttpFailed(int requestType, long elapsedRealTime) {
        // Ignores the elapsed time, so both failure overloads share one handler.
        onHttpFailed(requestType);
    }

    @Override
    public void onHttpSucceed(int requestType, String resultString) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        CONST.HttpRequestType type = CONST.HttpRequestType.example_upload;
        if (requestType == type.value) {
            // A successful upload closes the wait dialog and returns RESULT_OK to the caller
            // before finishing.
            uploadWaitDialog.dismiss();

            ToastUtil.show("示范视频上传成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject result) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray result) {

    }

    // DialogInterface.OnCancelListener
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Makes the thumbnail off the main thread. doInBackground stores both paths on the activity,
     * and onPostExecute dismisses the loading dialog and shows the thumbnail. If the activity has
     * been collected in between, either step stops early.
     */
    public static class ThumbnailTask extends AsyncTask<String, Integer, Boolean> {
        public WeakReference<ExampleActivity> activityRef;

        public ThumbnailTask(ExampleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Boolean doInBackground(String... strings) {
            String filePath = strings[0];
            // The thumbnail is made before the activity is checked, so this work runs even when
            // the activity is already gone.
            String thumb = ImageUtil.getVideoThumbnail(filePath);
            ExampleActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            activity.mediaUri = filePath;
            activity.thumbUri = thumb;
            return true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            ExampleActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.thumbWaitDialog.dismiss();
            activity.loadThumbnail();
        }
    }
}
