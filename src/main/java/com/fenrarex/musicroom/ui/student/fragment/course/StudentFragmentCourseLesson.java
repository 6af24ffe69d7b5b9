/*
 * Shows the student's lesson list and turns taps on two views inside a lesson row into screen
 * launches. onViewCreated builds StudentCourseLessonRecyclerViewAdapter over a new
 * ClassroomDataProvider. It then registers LessonItemClickListener as an item touch listener on
 * that same RecyclerView. The listener holds only weak references to the fragment and the list,
 * asks the tapped LessonViewHolder which child view was hit, and opens either the review screen or
 * video recording.
 */
package com.fenrarex.musicroom.ui.student.fragment.course;

import android.content.Intent;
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
import com.fenrarex.musicroom.ui.student.activity.StudentReviewActivity;
import com.fenrarex.musicroom.ui.student.adapter.course.StudentCourseLessonRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.data.ClassroomDataProvider;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerViewItemClickListener;
import com.fenrarex.recording.RecordVideoActivity;

import java.lang.ref.WeakReference;

public class StudentFragmentCourseLesson extends Fragment {

    private static final String TAG = StudentFragmentCourseLesson.class.getSimpleName();

    private RecyclerView recyclerView;
    private StudentCourseLessonRecyclerViewAdapter adapter;

    /**
     * Creates a new ClassroomDataProvider on each call, so each onViewCreated works from its own
     * provider instance rather than a shared one.
     */
    public AbstractExpandableDataProvider getDataProvider() {
        AbstractExpandableDataProvider provider = new ClassroomDataProvider();
        return provider;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        adapter = new StudentCourseLessonRecyclerViewAdapter(this.getContext(), getDataProvider());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


        // The listener gets the same RecyclerView the adapter is attached to, because onItemClick
        // uses that view to locate the tapped child view.
        recyclerView.addOnItemTouchListener(new LessonItemClickListener(this, this.recyclerView));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_lesson,container, false);
    }

    public static class LessonItemClickListener extends RecyclerViewItemClickListener {

        /**
         * Held weakly, so this static listener, which the RecyclerView keeps, does not on its own
         * keep the fragment or the list alive.
         */
        private WeakReference<StudentFragmentCourseLesson> fragmentWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        public LessonItemClickListener(StudentFragmentCourseLesson context, RecyclerView recyclerView) {
            super(recyclerView);
            fragmentWeakReference = new WeakReference<>(context);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        /**
         * Long presses are accepted but trigger nothing.
         */
        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh, int groupPosition, int childPosition) {
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
            RecyclerView rv = recyclerViewReference.get();

            StudentFragmentCourseLesson fragment = fragmentWeakReference.get();

            if (holder instanceof StudentCourseLessonRecyclerViewAdapter.LessonViewHolder) {
                StudentCourseLessonRecyclerViewAdapter.LessonViewHolder lessonViewHolder =
                        (StudentCourseLessonRecyclerViewAdapter.LessonViewHolder) holder;

                // Asks the holder which of its views lies under the touch for this group and child
                // position. Null means the tap hit no tracked view, and nothing happens.
                View hitView = lessonViewHolder.getHitView(rv, groupPosition, childPosition);

                if (hitView != null) {
                    // The review label opens StudentReviewActivity, started from the fragment's
                    // context.
                    if (hitView.getId() == R.id.review_text) {
                        Intent intent = new Intent(fragment.getContext(),  StudentReviewActivity.class);
                        fragment.getContext().startActivity(intent);
                    }

                    // Both ids are checked separately, but a view has only one id, so at most one
                    // launch happens. Recording is started from the host activity, with the
                    // ordinal of the video request code as the request code.
                    if (hitView.getId() == R.id.practice_text) {
                        // 进入录音页面
                        RecordVideoActivity.launch(fragment.getActivity(), CONST.ActivityRequestCode.video.ordinal());
                    }

                    // Returns as soon as any tracked view was hit, whether or not its id matched
                    // either label.
                    return;
                }
            }
        }
    }
}
