/*
 * Sets the new login screen as its content on creation and adds no listeners, fields or other
 * state of its own.
 */
package com.fenrarex.musicroom;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the activity_login_new layout.
 */
public class LoginNewActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
    }
}
