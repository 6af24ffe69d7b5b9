/*
 * Inflates the course question layout into its container and nothing more; the fragment holds no
 * fields, reads no arguments and restores no state of its own.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.R;

public class StudentFragmentCourseQuestion extends Fragment{


    public StudentFragmentCourseQuestion() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_course_question, container, false);
    }

}
