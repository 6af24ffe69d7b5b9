/*
 * Screen with a comment input, a play/stop image and audio and video layouts, coordinating the
 * input panel with the soft keyboard. onCreate wires the edit box and keyboard listener, then the
 * play control, and then looks up the player layouts. Typing enables the send button only while
 * there is text, and a visible keyboard hides the compound panel. Each time the window regains
 * focus, a posted task measures the comment layout's natural height and stores it. hideInputWidget
 * is package-visible so that DispatchRunnable can call it with false.
 */
package com.fenrarex.musicroom.ui.teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.base.BaseActivity;
import com.fenrarex.musicroom.view.KeyboardSenseView;

public class UploadExampleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reports keyboard visibility and height changes, which drive compoundLayout and
     * keyboardHeight.
     */
    KeyboardSenseView keyboardSenseView;

    private LinearLayout commentLayout;
    private FrameLayout compoundLayout;
    private TextView sendButton;
    private EditText contentEdit;
    /**
     * Starts at 400 and is replaced by the real height the first time a visible keyboard reports a
     * different value.
     */
    private int keyboardHeight = 400;

    private LinearLayout controlLayout;
    private FrameLayout playerLayout;
    /**
     * Written only by getViewMeasureHeight, from the unconstrained measure pass.
     */
    private int commentLayoutHeight;

    private ImageView playImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_upload_example);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_arrow_right));
        setSupportActionBar(toolbar);

        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);

        initializeEdit();
        initializeView();

        controlLayout = findViewById(R.id.layout_audio_control);
        playerLayout = findViewById(R.id.layout_video_player);
    }

    private void initializeEdit() {
        keyboardSenseView = findViewById(R.id.keyboard_sense_view);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        compoundLayout = (FrameLayout) findViewById(R.id.layout_compound);

        sendButton = findViewById(R.id.button_send);
        // Starts disabled because the edit box starts empty. The text watcher enables it later.
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(this);

        keyboardSenseView.setKeyboardListener(new KeyboardSenseView.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible, int height) {
                // Only the shown state is handled: a keyboard that closes leaves the compound
                // panel's visibility unchanged.
                if (visible) {
                    if (keyboardHeight != height) {
                        keyboardHeight = height;
                    }

                    compoundLayout.setVisibility(View.GONE);
                }
            }
        });

        contentEdit = findViewById(R.id.edit_text);

        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 250 ms delay gives the keyboard time to open first. false hides only the
                // panel and keeps the keyboard showing.
                keyboardSenseView.postDelayed(() -> hideInputWidget(false), 250);

            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any character, including a single space, enables sending. Clearing all text
                // disables it again.
                sendButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getViewMeasureHeight() {
        // Size 0 with UNSPECIFIED puts no limit on either axis, so the layout reports its natural
        // size: a layout wanting 120 px gets 120 even if little room is free.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        commentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        commentLayoutHeight = commentLayout.getMeasuredHeight();
    }

    /**
     * When true, the soft keyboard is also dismissed through InputMethodManager. Either way the
     * window is switched to adjust-resize, so a keyboard that stays open shrinks the content
     * instead of covering it.
     */
    final void hideInputWidget(boolean hideKeyboardWithGesture) {
        compoundLayout.setVisibility(View.GONE);

        if (hideKeyboardWithGesture) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(this.contentEdit.getApplicationWindowToken(), 0);
            }
        }

        // Adjust-resize is applied every time, even when the keyboard is being dismissed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initializeView() {
        playImage = (ImageView) findViewById(R.id.image_view_play_stop);
        playImage.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Posting to the decor view defers measurement until after the current layout pass,
            // and it repeats whenever focus is regained.
            getWindow().getDecorView().post(() -> measureComment(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only image_view_page_back has a case, which runs the normal back
        // handling.
        switch (view.getId()) {
            case R.id.image_view_page_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Static entry that lets posted tasks and runnables trigger the comment measurement without
     * reaching the private method.
     */
    public static void measureComment(UploadExampleActivity viewActivity) {
        viewActivity.getViewMeasureHeight();
    }
}
