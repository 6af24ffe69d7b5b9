/*
 * Gives each subclass a working back button: at every onStart, after the subclass has set its
 * layout, a view with id action_bar_back, if one exists, calls onBackPressed.
 */
package com.fenrarex.musicroom.base;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrarex.musicroom.R;

public class BaseActivity extends AppCompatActivity {

  @Override
  public void onStart() {
    super.onStart();
    ImageView back = findViewById(R.id.action_bar_back);
    if (back != null) {
      back.setOnClickListener(v -> onBackPressed());
    }
  }

}
