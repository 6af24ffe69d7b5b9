package com.fenrarex.musicroom;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the activity_login_new layout and looks up its phone number field.
 */
public class LoginNewActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        EditText phoneEdit = findViewById(R.id.phoneEditText);
    }
}
