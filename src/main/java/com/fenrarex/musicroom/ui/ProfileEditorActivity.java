/*
 * Lets the user edit their profile: phone number with an SMS code, nickname, birth date, gender,
 * signature and avatar. onCreate finds the views, attaches listeners, builds the birth-date picker
 * and the HTTP request helpers, then initView fills the fields from the values stored in CONST.
 * The avatar flow runs from a click through a permission check, the media picker, the uCrop
 * activity and an upload via KalleUploadRequest; the media_upload success callback stores the
 * returned mediaUri and reloads the image. Sending an SMS code starts a 120-second countdown
 * driven by a Timer and SmsCodeTimeTask, which onStop cancels and onStart resumes while ticks
 * remain; the finish button validates the form and sends updateInfo.
 */
package com.fenrarex.musicroom.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.model.MediaUploadItem;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.KalleLoginRequest;
import com.fenrarex.musicroom.network.KalleUploadRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.student.model.LabelCheckboxBean;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.view.label.LabelCheckboxAdapter;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;
import com.yalantis.ucrop.UCropActivity;

import crop.CropRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.timepicker.TimePickerConfig;

import pickerview.ClockRunnable;
import pickerview.TimePickerDialog;

import pub.devrel.easypermissions.EasyPermissions;

public class ProfileEditorActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, KalleBase.OnHttpResponseListener, DialogInterface.OnCancelListener {

    /**
     * Camera and write-storage permissions are checked and requested as one set, so both must be
     * granted before the picker opens.
     */
    private static final String[] PERMISSION_CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code handed to EasyPermissions; the granted and rationale callbacks below open the
     * picker without checking it.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Prefix for cropped files in the cache directory; startCropActivity appends a timestamp so
     * each crop writes a new file.
     */
    private static final String CROPPED_IMAGE_NAME = "cropped";
    /**
     * Holds the two gender entries built in onCreate; the same list is given to the adapter, whose
     * single-select mode changes isSelected, and the finish branch of onClick reads that flag.
     */
    private final List<LabelCheckboxBean> genderBeanList = new ArrayList<>();
    private KalleUploadRequest uploadRequest;
    private WaitDialog waitDialog;
    /**
     * Created empty in onCreate; uploadImages iterates over it.
     */
    private List<MediaItem> selectedImages;
    private Button submitButton;
    private EditText smsCodeEdit;
    private TextView smsCodeText;
    private KalleLoginRequest loginRequest;
    private EditText usernameEdit;
    private EditText telephoneEdit;
    private TextView birthDateText;
    private EditText signatureEdit;
    private TimePickerDialog birthDatePicker;
    /**
     * Seconds left on the SMS button countdown: set to 120 on click and decremented once per tick
     * by SmsCodeTimeTask; a value above zero tells onStart that a countdown is still running.
     */
    private int smsButtonEnableCount;
    /**
     * Timer driving the countdown; it is null whenever no countdown is scheduled, because onStop
     * and the final tick both cancel it and clear the field.
     */
    private Timer smsButtonEnableTimer;

    /**
     * Builds the picker config and the bottom dialog; the formatter callback receives the picked
     * date and hands it to updateBirthDate, which writes it into birthDateText.
     */
    private void initTimePicker() {
        TimePickerConfig build = new TimePickerConfig();
        build.context = this;
        build.formatter = (date, v) -> updateBirthDate(date, v);
        // Only the first three of the six wheel fields are enabled.
        build.enabledFields = new boolean[]{true, true, true, false, false, false};
        build.isCyclic = true;
        build.itemsVisible = 7;
        // The selectable range runs from a fixed day in 1920 up to today; the end date copies
        // today's year, month and day fields so the picker can't go past today.
        build.startDate = Calendar.getInstance();
        build.startDate.set(1920, 1, 1);
        build.endDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        build.endDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        build.lineSpacing = 2f;
        build.textSize = 16;
        build.startYear = 0;
        build.endYear = 0;
        build.year = 0;
        build.month = 40;
        build.day = 0;
        build.hour = -40;
        build.isCenterLabel = false;
        build.dividerColor = 0xff24ad9d;

        build.isLunarMode = true;

        // Constructing the picker creates its dialog; the dialog may be null, so the layout and
        // window tweaks are skipped in that case.
        birthDatePicker = new TimePickerDialog(build);
        Dialog dialog = birthDatePicker.dialog;
        if (dialog != null) {
            // The content container is stretched to full width with no side margins and anchored
            // to the bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            birthDatePicker.contentContainer.setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_anim);      //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);                    //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);                            //设置灰度
            }
        }
    }

    /**
     * Must run after onCreate has found every view; setting telephoneEdit's text here also fires
     * the text watcher, which gives the submit button its first enabled state.
     */
    private void initView() {
        telephoneEdit.setText(CONST.getTelephone());
        usernameEdit.setText(CONST.getUsername());
        ////// 显示 出生日期 。
        String birthDate = CONST.getBirthDate();
        birthDateText.setText(birthDate);

        ////// 显示个性签名 。
        signatureEdit.setText(CONST.getSignature());

        ////// 显示头像 。
        ImageView avatarView = findViewById(R.id.avatar);
        // A stored avatar path is turned into a URL by prefixing url_upload to its large-size
        // media path; with no stored avatar the default icon is loaded through Glide directly so
        // the circle crop still applies.
        if (!TextUtils.isEmpty(CONST.getAvatarImage())) {
            String image = CONST.url_upload + CONST.getLargeMediaUrl(CONST.getAvatarImage());
            RequestBuilder<Drawable> builder = Glide.with(this)
                    .load(image).circleCrop()
                    .placeholder(R.drawable.account_icon);
            builder.error(R.drawable.account_icon).into(avatarView);
        } else {
            Glide.with(this)
                    .load(R.drawable.account_icon).circleCrop()
                    .placeholder(R.drawable.account_icon)
                    .error(R.drawable.account_icon).into(avatarView);

        }
    }

    /**
     * Called after an upload succeeds; builds the URL the same way as initView but uses
     * default_90x90 as both placeholder and error image.
     */
    private void loadAvatar(String mediaUri) {
        ImageView avatarView = findViewById(R.id.avatar);
        String image = CONST.url_upload + CONST.getLargeMediaUrl(mediaUri);
        RequestBuilder<Drawable> builder = Glide.with(this)
                .load(image).circleCrop()
                .placeholder(R.drawable.default_90x90);
        builder.error(R.drawable.default_90x90).into(avatarView);
    }

    /**
     * 检测是否有相机和存储权限。
     *
     * @return true if has storage and camera permission
     */
    private boolean hasCameraAndStoragePermissions() {
        return EasyPermissions.hasPermissions(this, PERMISSION_CAMERA_STORAGE);
    }

    /**
     * Entry point for the avatar click: with both permissions held the picker opens at once,
     * otherwise EasyPermissions asks, and onPermissionsGranted or onRationaleAccepted opens the
     * picker later.
     */
    public void requestPermissions() {
        if (hasCameraAndStoragePermissions()) {
            pickImageFromGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.allow_camera_and_rec_audio_access), MY_PERMISSIONS_REQUEST_CAMERA, PERMISSION_CAMERA_STORAGE);
        }
    }

    /**
     * Configures the picker for a single photo only, with no video and at most one item; the
     * result returns to onActivityResult under the image request code.
     */
    private void pickImageFromGallery() {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        //XXX 限制只能选择一个媒体文件 。
        builder.singleMediaOnly = true;
        //XXX 用户选择图片前先显示拍摄图标。
        builder.showCameraFirst = false;
        //XXX 允许用户多选。
        builder.multiSelect = false;
        builder.maxCount = 1;
        //XXX 图片、视频同时选择。
        builder.photoAndVideo = false;
        MediaOptions mediaOptions = builder.build();
        // The request code is the enum ordinal, and onActivityResult compares against the same
        // ordinal.
        MediaPickerActivity.open(this, CONST.ActivityRequestCode.image.ordinal(), mediaOptions);
    }

    /**
     * 启动剪切 Activity 。
     *
     * @param sourceUri 源图的 Uri
     */
    private void startCropActivity(Uri sourceUri) {
        // For example, a timestamp of 12345 gives the name "cropped_12345.jpg".
        String newFileName = String.format("%s_%d", CROPPED_IMAGE_NAME, Calendar.getInstance().getTimeInMillis()) + ".jpg";
        // uCrop writes the cropped image to this cache file and returns its URI as the OutputUri
        // extra.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), newFileName));

        // Both config helpers add keys to the same optionsBundle, and the bundle is copied into
        // the intent only after both have run, so every option reaches the crop screen.
        CropRequest uCrop = new CropRequest(sourceUri, destinationUri);
        uCrop = basisConfig(uCrop);        //X 配置 nConfig。
        uCrop = advancedConfig(uCrop);     //X 配置 nConfig。
        int ordinal = CONST.ActivityRequestCode.crop.ordinal();
        int ordinal_error = CONST.ActivityRequestCode.error.ordinal();
        // The error request code is a static on CropRequest, so setting it here applies to the
        // class as a whole, not only to this request.
        CropRequest.errorRequestCode = ordinal_error;
        uCrop.cropIntent.setClass(this, UCropActivity.class);
        uCrop.cropIntent.putExtras(uCrop.optionsBundle);
        startActivityForResult(uCrop.cropIntent, ordinal);
    }

    /**
     * Sometimes you want to adjust more option parameters
     *
     * @param nConfig 配置
     * @return nConfig
     */
    private CropRequest advancedConfig(CropRequest nConfig) {
        // JPEG at quality 90, bottom controls shown and free-style crop off, so the user keeps the
        // fixed ratio set in basisConfig.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 90;
        boolean hideBottomControls = false;
        boolean freeStyleCrop = false;

        Bundle bundle = new Bundle();
        // These string keys are the names uCrop reads from the intent extras.
        bundle.putString("com.yalantis.ucrop.CompressionFormatName", format.name());
        bundle.putInt("com.yalantis.ucrop.CompressionQuality", quality);
        bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", hideBottomControls);
        bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", freeStyleCrop);

        nConfig.optionsBundle.putAll(bundle);
        return nConfig;
    }

    /**
     * 设置裁剪比例和最大尺寸。
     *
     * @param nConfig 配置
     * @return nConfig
     */
    private CropRequest basisConfig(CropRequest nConfig) {
        // A 1:1 square crop with output capped at 512 by 512; a 2000 by 2000 selection comes out
        // at 512 by 512.
        float aspectRatioX = 1;
        float aspectRatioY = 1;
        int maxSizeX = 512;
        int maxSizeY = 512;

        nConfig.optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioX", aspectRatioX);
        nConfig.optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioY", aspectRatioY);
        nConfig.optionsBundle.putInt("com.yalantis.ucrop.MaxSizeX", maxSizeX);
        nConfig.optionsBundle.putInt("com.yalantis.ucrop.MaxSizeY", maxSizeY);

        return nConfig;
    }

    /**
     * 处理剪切后的结果。
     * 上传头像。
     *
     * @param result 剪切结果
     */
    private void handleCropResult(Intent result) {
        // A missing URI or an empty path ends here without showing the wait dialog; otherwise the
        // dialog stays up until the media_upload success callback dismisses it.
        final Uri resultUri = result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {
            waitDialog.show();
            uploadRequest.uploadImage(new File(resultUri.getPath()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled or failed results from both the picker and the crop screen are dropped here.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The flow has two stages: a picker result starts the crop, and a crop result starts the
        // upload.
        if (requestCode == CONST.ActivityRequestCode.crop.ordinal()) {      //剪切完毕。
            handleCropResult(result);
        } else if (requestCode == CONST.ActivityRequestCode.image.ordinal()) {    //打开相册完毕准备剪切。
            if (result != null) {
                // Only the first item is used: its origin URI is preferred, then its file path; if
                // the picker returned no items, the "image_filename" extra is tried instead.
                List<MediaItem> mediaItems = MediaPickerActivity.getSelectedItems(result);
                if (mediaItems != null && mediaItems.size() > 0) {
                    if (mediaItems.get(0).getUriOrigin() != null) {
                        startCropActivity(mediaItems.get(0).getUriOrigin());
                    } else if (!TextUtils.isEmpty(mediaItems.get(0).getMediaPath())) {
                        startCropActivity(Uri.fromFile(new File(mediaItems.get(0).getMediaPath())));
                    }
                } else {
                    String imageFilename = result.getStringExtra("image_filename");
                    if (!TextUtils.isEmpty(imageFilename)) {
                        Uri fileNameUri = Uri.fromFile(new File(imageFilename));
                        startCropActivity(fileNameUri);
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view id. The SMS branch needs a non-empty phone number, disables
     * the send label, starts the countdown at 120 and then requests a code of type 修改手机号.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (view.getId() == R.id.sms_code_text) {
            if (TextUtils.isEmpty(telephoneEdit.getText().toString())) {
                ToastUtil.show("请输入电话号码");
                return;
            }
            ////// 发送验证码。
            smsCodeText.setEnabled(false);
            smsButtonEnableCount = 120;
            smsButtonEnableTimer = new Timer();
            // A first delay of 0 makes the first tick run at once, so the label shows 119 right
            // away and then counts down every 1000 ms.
            smsButtonEnableTimer.schedule(new SmsCodeTimeTask(this), 0, 1000);
            loginRequest.sendSmsCode(telephoneEdit.getText().toString(), CONST.SmsCodeType.修改手机号.toString());
        } else if (resId == R.id.avatar_layout) {
            requestPermissions();
        } else if (resId == R.id.birth_date_text) {
            ////// 显示选择对话框
            ClockRunnable picker = birthDatePicker;
            if (picker.pickerConfig.isCyclic) {
                Dialog dialog = picker.dialog;
                if (!(dialog == null)) {
                    dialog.show();
                }
            } else if (!picker.isShowing()) {
                picker.showing = true;
                ViewGroup pickerView = picker.rootView;
                TimePickerConfig config = picker.pickerConfig;
                config.decorView.addView(pickerView);
                picker.contentContainer.startAnimation(picker.inAnim);
                picker.rootView.requestFocus();
            }
        } else if (resId == R.id.finish) {
            //////  修改性别 。
            String gender = CONST.UserGender.男.toString();
            for (LabelCheckboxBean bean : genderBeanList) {
                if (bean.isSelected()) {
                    gender = bean.getLabelName();
                    break;
                }
            }

            ////// 昵称名不能为空。
            if (TextUtils.isEmpty(usernameEdit.getText())) {
                ToastUtil.show("昵称不能为空");
                return;
            }

            ////// 判断是否要求设置出生日期 。
            if (TextUtils.isEmpty(birthDateText.getText())) {
                ToastUtil.show("请设置出生日期方便我们为您推荐合适的课程");
                return;
            }

            ////// 向服务器请求更新用户信息。
            loginRequest.updateInfo(smsCodeEdit.getText().toString(), telephoneEdit.getText().toString(),
                    usernameEdit.getText().toString(), CONST.getAvatarImage(),
                    birthDateText.getText().toString(), gender, signatureEdit.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before listeners are attached and before initView reads them, which
        // is why initView runs last.
        setContentView(R.layout.activity_user_profile);
        this.selectedImages = new ArrayList<>();

        ////// 头像区 。
        LinearLayout avatarLayout = findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);

        ////// 性别区 。
        RecyclerView genderView = findViewById(R.id.gender_list);

        this.submitButton = findViewById(R.id.finish);
        submitButton.setOnClickListener(this);

        this.smsCodeEdit = findViewById(R.id.sms_code_edit);
        this.smsCodeText = findViewById(R.id.sms_code_text);
        smsCodeText.setOnClickListener(this);

        this.telephoneEdit = findViewById(R.id.telephone_edit);
        // The submit button is enabled when the phone is non-empty and either matches the stored
        // number or an SMS code has been typed. For example, with 123 stored, typing 456 with an
        // empty code disables it, and typing any code enables it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(!TextUtils.isEmpty(telephoneEdit.getText().toString())
                        && (telephoneEdit.getText().toString().equals(CONST.getTelephone())
                        || !TextUtils.isEmpty(smsCodeEdit.getText().toString())));
            }
        };

        this.usernameEdit = findViewById(R.id.username_edit);
        this.telephoneEdit.addTextChangedListener(textWatcher);
        this.smsCodeEdit.addTextChangedListener(textWatcher);
        this.birthDateText = findViewById(R.id.birth_date_text);
        birthDateText.setOnClickListener(this);

        this.signatureEdit = findViewById(R.id.signature_edit);

        ////// 设置性别为单选 ，暂定第一个为默认。
        genderBeanList.add(new LabelCheckboxBean(CONST.UserGender.男.toString(), CONST.UserGender.男.toString().equals(CONST.getGender())));
        genderBeanList.add(new LabelCheckboxBean(CONST.UserGender.女.toString(), CONST.UserGender.女.toString().equals(CONST.getGender())));
        if (!genderBeanList.get(0).isSelected() && !genderBeanList.get(1).isSelected()) {
            genderBeanList.get(0).setSelected(true);
        }
        LabelCheckboxAdapter adapter = new LabelCheckboxAdapter(this, genderBeanList);
        adapter.selectMode = LabelCheckboxAdapter.SelectMode.Single;
        // A three-column grid, so the two entries share one row.
        genderView.setLayoutManager(new GridLayoutManager(this, 3));
        genderView.setAdapter(adapter);

        this.uploadRequest = new KalleUploadRequest(this);
        uploadRequest.setResponseListener(this);
        this.loginRequest = new KalleLoginRequest(this);
        loginRequest.setResponseListener(this);
        this.initTimePicker();
        this.waitDialog = new WaitDialog(this, getResources().getString(R.string.please_wait));
        // Back cancels the wait dialog, and onCancel does nothing further.
        waitDialog.setCancelable(true);
        waitDialog.setOnCancelListener(this);
        initView();
    }

    /**
     * Maps each selected item to an upload item with both states waiting; type 1 becomes 图片 and
     * any other type becomes 视频, and the path and URL are copied over.
     */
    private void uploadImages() {
        final List<MediaUploadItem> mediaUploadItems = new ArrayList<>();
        for (MediaItem selectedImage : selectedImages) {
            MediaUploadItem uploadItem = new MediaUploadItem();
            uploadItem.setMediaUploadState(CONST.MediaUploadState.waiting);
            uploadItem.setThumbUploadState(CONST.MediaUploadState.waiting);
            String mediaType = selectedImage.getType() == 1 ? CONST.MediaType.图片.toString() : CONST.MediaType.视频.toString();
            uploadItem.setMediaType(mediaType);
            uploadItem.setOriginalFile(selectedImage.getMediaPath());
            uploadItem.setUploadedMedia(selectedImage.getMediaUrl());
            mediaUploadItems.add(uploadItem);
        }
    }

    /**
     * A successful info_update shows a toast, returns RESULT_OK to the caller and closes the
     * screen.
     */
    @Override
    public void onHttpSucceed(int requestType) {
        if (requestType == CONST.HttpRequestType.info_update.ordinal()) {
            ToastUtil.show("个人信息更新成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray data) {

    }

    @Override
    public void onHttpFailed(int requestType, long responseCode) {

    }

    /**
     * media_upload success dismisses the wait dialog, reads mediaUri (optString gives an empty
     * string when the key is missing), stores it under "pictures" and posts the avatar reload to
     * the UI thread.
     */
    @Override
    public void onHttpSucceed(int requestType, JSONObject data) {
        if (requestType == CONST.HttpRequestType.media_upload.ordinal()) {
            ////// 显示头像 。
            waitDialog.dismiss();
            String mediaUri = data.optString("mediaUri");
            CONST.writePreference("pictures", mediaUri);
            runOnUiThread(() -> loadAvatar(mediaUri));
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String data) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    /**
     * Resumes the countdown if seconds remain and no timer exists; the count is not reset, so it
     * continues from where onStop left it, having paused while stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (smsButtonEnableTimer == null && smsButtonEnableCount > 0) {
            smsButtonEnableTimer = new Timer();
            smsButtonEnableTimer.schedule(new SmsCodeTimeTask(this), 0, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops further ticks. onStart schedules a new timer while the
        // countdown still has ticks left.
        if (smsButtonEnableTimer != null) {
            smsButtonEnableTimer.cancel();
            smsButtonEnableTimer.purge();
            smsButtonEnableTimer = null;
        }
    }

    /**
     * Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        pickImageFromGallery();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        pickImageFromGallery();
    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Parses a year-month-day string split on '-': the year comes before the first dash, the month
     * between the first and last dash (minus one for Calendar's zero-based months) and the day
     * after the last dash. For example, "1990-05-20" gives 1990, 4 and 20.
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener dateSetListener, String defaultDate) {
        Calendar c = Calendar.getInstance();
        int year, month, day;
        try {
            year = Integer.parseInt(defaultDate.substring(0, defaultDate.indexOf("-")));
            month = Integer.parseInt(defaultDate.substring(defaultDate.indexOf("-") + 1, defaultDate.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(defaultDate.substring(defaultDate.lastIndexOf("-") + 1, defaultDate.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                AlertDialog.THEME_HOLO_LIGHT,
                dateSetListener,
                year, month, day);
        dialog.show();
    }

    /**
     * 选择生日后显示日期。
     */
    private void updateBirthDate(Date pickedDate, View view) {
        birthDateText.setText(DateUtil.date(pickedDate));
    }

    /**
     * Runs on the Timer's thread: it decrements the count there and posts the label update to the
     * UI thread.
     */
    public static class SmsCodeTimeTask extends TimerTask {

        /*
         * 静态内部类不持有Activity的引用，使用弱引用。
         */
        private final WeakReference<ProfileEditorActivity> activityWeakReference;

        public SmsCodeTimeTask(ProfileEditorActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The weak reference keeps the timer from holding the activity alive.
            ProfileEditorActivity activity = activityWeakReference.get();
            activity.smsButtonEnableCount--;
            activity.runOnUiThread(() -> updateSmsCodeButton(activity));
        }

        /**
         * While seconds remain, the label shows them through sms_code_count_fmt. At zero it
         * re-enables the label, restores the send text, cancels the timer and clears the field, so
         * onStart won't restart it.
         */
        private static void updateSmsCodeButton(ProfileEditorActivity activity) {
            if (activity.smsButtonEnableCount > 0) {
                activity.smsCodeText.setText(activity.getString(R.string.sms_code_count_fmt, activity.smsButtonEnableCount));
            } else {
                activity.smsCodeText.setEnabled(true);
                activity.smsCodeText.setText(activity.getString(R.string.send_sms_code));
                activity.smsCodeText.invalidate();
                if (activity.smsButtonEnableTimer != null) {
                    activity.smsButtonEnableTimer.cancel();
                    activity.smsButtonEnableTimer.purge();
                    activity.smsButtonEnableTimer = null;
                }
            }
        }
    }

}
