/*
 * Hosts a single StudentFragmentCourse, created with true, in a portrait-locked screen with dark
 * status bar icons.
 */
package com.fenrarex.musicroom.ui2.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentCourse;

public class StudentLessonListActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_lesson_list);

        View decor = getWindow().getDecorView();
        // ORs in the light status bar flag so the system UI flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, StudentFragmentCourse.newInstance(true));
            transaction.commit();
        }
    }
}
