/*
 * Lets a teacher post text plus up to four images to a course forum. onCreate builds the adapter
 * over the same selectedImages list that the picker result and the delete callback change, so each
 * change is followed by notifyDataSetChanged. Submitting shows a blocking wait dialog and passes
 * the course id, the text and that list to forumRequest.append. The request's type-only callbacks
 * then either close the screen with RESULT_OK or keep it open with a failure toast.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.KalleBase;
import com.fenrarex.musicroom.network.teacher.KalleTeacherForumRequest;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.network.util.WaitDialog;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.adapter.AddableImageRecyclerAdapter;
import com.spongedify.media.MediaItem;
import com.spongedify.media.MediaOptions;
import com.spongedify.media.picker.MediaPickerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseForumAppendActivity extends BaseActivity
        implements AddableImageRecyclerAdapter.OnImageItemClickListener,
        KalleBase.OnHttpResponseListener, DialogInterface.OnCancelListener {
    private String courseId;
    private EditText contentEdit;
    private RecyclerView imageRecyclerView;
    private TextView submitText;
    private AddableImageRecyclerAdapter imageRecyclerAdapter;
    private List<MediaItem> selectedImages;
    private KalleTeacherForumRequest forumRequest;
    private WaitDialog waitDialog;

    /**
     * Opens the multi-select media picker. The request code is the image constant's ordinal, which
     * onActivityResult matches to recognise the result.
     */
    private void pickImageFromGallery() {
        MediaOptions.Builder builder = new MediaOptions.Builder();
        builder.captureStrategy = true;
        builder.fixedMode = false;
        builder.maxHeight = false;
        builder.requestedOrientation = 1;
        builder.singleSelection = false;
        MediaOptions options = builder.build();
        MediaPickerActivity.open(this, CONST.ActivityRequestCode.image.ordinal(), options);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK leaves the current selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Results for any other request code are ignored.
        if (requestCode == CONST.ActivityRequestCode.image.ordinal()) {
            if (data != null) {
                List<MediaItem> ret = com.spongedify.media.picker.MediaPickerActivity.getSelectedMediaItems(data);
                // A non-empty list is clipped to the free slots under the four-image limit. For
                // example, with 1 image already chosen and 5 returned, min(5, max(0, 4 - 1)) = 3
                // items are added, giving 4. With 4 already chosen the max(0, ...) makes the
                // sublist empty.
                if (ret != null && ret.size() > 0) {
                    selectedImages.addAll(ret.subList(0, Math.min(ret.size(), Math.max(0, 4 - selectedImages.size()))));
                } else {
                    String filename = data.getStringExtra("image_filename");
                    selectedImages.add(new MediaItem(1, (long) 0, null, filename));
                }
                imageRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onAddImageClick(View view) {
        // This limit of 4 must match the 4 used when clipping the picker result in
        // onActivityResult.
        if(selectedImages.size() >= 4){
            ToastUtil.show("最多添加 4 张图片");
            return;
        }
        pickImageFromGallery();
    }

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_course_forum_append);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        courseId = getIntent().getStringExtra("courseId");
        // Created before the adapter because the adapter is handed this same list object and
        // renders it directly.
        selectedImages = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageRecyclerAdapter = new AddableImageRecyclerAdapter(this, selectedImages);
        imageRecyclerAdapter.setImageItemClickListener(this);
        imageRecyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageRecyclerView.setAdapter(imageRecyclerAdapter);
        forumRequest = new KalleTeacherForumRequest(this);
        forumRequest.setResponseListener(this);
        waitDialog = new WaitDialog(this, getResources().getString(R.string.wait_dialog_upload));
        // The user can't dismiss the dialog with back. onCancel cancels the request only if the
        // dialog is cancelled some other way.
        waitDialog.setCancelable(false);
        waitDialog.setOnCancelListener(this);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Re-evaluated after every edit so submit is enabled only while the field is
            // non-empty. submitText is assigned below, but the watcher only runs on later edits,
            // by which point it is set.
            public void afterTextChanged(Editable editable) {
                submitText.setEnabled(!TextUtils.isEmpty(contentEdit.getText().toString()));
            }
        };
        contentEdit.addTextChangedListener(textWatcher);
        submitText = (TextView) findViewById(R.id.submit_text);
        submitText.setOnClickListener((View v) -> {
                // The empty check is repeated here so a tap on submit still gives a prompt when
                // the text is empty.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtil.show("请输入您的问题和建议");
                } else {
                    waitDialog.show();
                    forumRequest.append(courseId, contentEdit.getText().toString(), selectedImages);
                }
        });
    }

    /**
     * The position comes from the adapter and indexes the shared selectedImages list.
     */
    public void onDeleteImageClick(View view, int position) {
        selectedImages.remove(position);
        imageRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts to any request type; this screen issues only the append request. The RESULT_OK result tells
     * the caller that a post was made.
     */
    public void onHttpSucceed(int requestType) {
        waitDialog.dismiss();
        ToastUtil.show("提交成功，感谢您的反馈");
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Leaves the text and the selected images in place so the user can submit again.
     */
    public void onHttpFailed(int requestType) {
        waitDialog.dismiss();
        ToastUtil.show("提交失败，请稍后重试");
    }

    public void onCancel(DialogInterface dialog) {
        forumRequest.cancel();
    }

    /**
     * The overloads below are left empty; this screen responds only through the type-only success
     * and failure callbacks and the delete-image callback.
     */
    public void onHttpSucceed(int requestType, String response) {

    }

    public void onHttpFailed(int requestType, long errorNo) {

    }

    public void onImageClick(View view, int position) {

    }

    public void onImageLongClick(View view, int position) {

    }

    public void onHttpSucceed(int requestType, JSONArray response) {

    }

    public void onHttpSucceed(int requestType, JSONObject response) {

    }
}
