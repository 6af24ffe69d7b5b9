/*
 * Inflates the fragment_student_home_dummy layout into its container and does nothing more; it has
 * no fields, reads no arguments and keeps no state of its own.
 */
package com.fenrarex.musicroom.ui.student.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.R;

public class StudentFragmentHomeDummy extends Fragment {


    public StudentFragmentHomeDummy() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_home_dummy, container, false);
    }

}
