/*
 * Shows a vertical list of small course items: onViewCreated finds the RecyclerView in the
 * inflated layout and gives it a linear layout manager and a
 * StudentCourseSmallRecyclerViewAdapter.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentCourseSmallRecyclerViewAdapter;

public class StudentFragmentCourseSmall extends Fragment {

    private RecyclerView recyclerView;
    private StudentCourseSmallRecyclerViewAdapter adapter;

    public StudentFragmentCourseSmall() {
        super();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_course_small, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter gets only a Context; this fragment passes it no data.
        adapter = new StudentCourseSmallRecyclerViewAdapter(getContext());

        // Vertical and not reversed, so the first item sits at the top.
        LinearLayoutManager llm =new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);
    }
}
