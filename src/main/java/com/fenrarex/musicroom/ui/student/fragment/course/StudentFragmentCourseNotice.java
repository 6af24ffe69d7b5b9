/*
 * Shows course notices in a vertical RecyclerView. onCreateView inflates fragment_course_notice,
 * and onViewCreated, which runs after it, finds the list and attaches the adapter.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentCourseNoticeRecyclerViewAdapter;

public class StudentFragmentCourseNotice extends Fragment {

    private RecyclerView recyclerView;
    private StudentCourseNoticeRecyclerViewAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_notice,container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflated layout must contain a RecyclerView with id list, since the calls below use
        // the result directly.
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // The adapter receives only the context and no notice data from the fragment, so which
        // rows appear is decided entirely inside StudentCourseNoticeRecyclerViewAdapter.
        adapter = new StudentCourseNoticeRecyclerViewAdapter(this.getContext());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
