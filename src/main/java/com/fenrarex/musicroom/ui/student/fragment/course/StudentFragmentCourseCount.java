/*
 * Shows the course count screen by inflating the fragment_course_count layout without attaching it
 * to the container, which is left to the fragment manager; it binds no data and sets no listeners.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.R;

public class StudentFragmentCourseCount extends Fragment {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_count,container, false);
        return view;
    }
}
