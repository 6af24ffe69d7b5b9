/*
 * Shows the simple layout and does nothing else; it holds no state or listeners.
 */
package com.fenrarex.musicroom;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SimpleActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple);
    }
}
