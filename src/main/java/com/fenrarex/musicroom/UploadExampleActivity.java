/*
 * Runs an upload screen with a description field, a header image and a submit button that stays
 * off until the description holds text. onCreate sets up the toolbar, switches the status bar to
 * dark icons, finds the views and then attaches listeners. The keyboard-sense view and each gain
 * of window focus both lead to measureLayout, which re-measures the content layout. Back
 * navigation, from the system key or the toolbar back view, goes through NavHandler.back().
 */
package com.fenrarex.musicroom;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrarex.musicroom.view.KeyboardSenseView;

public class UploadExampleActivity extends AppCompatActivity implements View.OnClickListener {

  public FrameLayout pictureFrame;

  public LinearLayout contentLayout;

  public KeyboardSenseView keyboardView;

  public EditText descriptionEdit;

  public ImageView headerImage;

  public ImageButton submitButton;

  public int maxSize = 400;

  @Override
  public void onBackPressed() {

    NavHandler.back();
  }

  @Override
  public void onClick(final View v) {

    final int id = v.getId();

    // Only the toolbar back view navigates here. Clicks from the other views that use this
    // listener, the header image and the submit button, match no branch.
    if (id == R.id.action_bar_back) {

      NavHandler.back();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_example_upload);

    final Toolbar toolbar = ((Toolbar)findViewById(R.id.action_bar));

    toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more));

    setSupportActionBar(toolbar);

    final View decorView = getWindow().getDecorView();

    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    keyboardView = findViewById(R.id.keyboard_sense);

    contentLayout = findViewById(R.id.content_layout);

    pictureFrame = findViewById(R.id.picture_frame);

    submitButton = findViewById(R.id.upload_button_submit);

    // Submit starts disabled because the description is empty at creation. The text watcher below
    // turns it on once text appears.
    submitButton.setEnabled(false);
    submitButton.setOnClickListener(this);
    
    // Every keyboard event re-measures the layout, whether isActive is true or false.
    keyboardView.setKeyboardListener(isActive -> measureLayout());

    descriptionEdit = findViewById(R.id.get_edit);
    descriptionEdit.setOnClickListener(v -> keyboardView.setFocusable(true));

    descriptionEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable editable) {

        // TextUtils.isEmpty counts null or zero-length text as empty, so deleting the last
        // character disables submit again. Text made only of spaces still enables it.
        submitButton.setEnabled(!TextUtils.isEmpty(editable));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
    });
    
    headerImage = findViewById(R.id.upload_image);
    headerImage.setOnClickListener(this);

    final LinearLayout container = findViewById(R.id.upload_layout_placeholder);

    final FrameLayout videoFrame = findViewById(R.id.upload_layout_video_frame);

  }

  // Measures the content layout without size constraints.
  public final void measureLayout() {

    final float density = getResources().getDisplayMetrics().density;

    // A size of 0 with UNSPECIFIED lets contentLayout report its full natural size instead of a
    // size limited by its parent.
    final int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    final int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    contentLayout.measure(measureSpecWidth, measureSpecHeight);

    contentLayout.getMeasuredHeight();
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
  }

  @Override
  public void onPause() {

    super.onPause();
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
  public void onWindowFocusChanged(final boolean hasFocus) {

    if (hasFocus) {

      // Posting waits until the current layout pass has finished, so measuring works on views that
      // are already attached and laid out.
      getWindow().getDecorView().post(this::measureLayout);
    }
  }
}
