/*
 * Shows a fixed set of twenty practice submissions in a vertical timeline. onCreateView rebuilds
 * practiceList each time the view is created and only then inflates the layout. onViewCreated,
 * called afterwards, hands that list to StudentPracticeTimelineRecyclerViewAdapter, so the adapter
 * always gets the list built for the current view. Each entry carries an id, a submit time string
 * and an optional guide note.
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
import com.fenrarex.musicroom.ui.student.adapter.course.StudentPracticeTimelineRecyclerViewAdapter;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;

import java.util.ArrayList;
import java.util.List;

public class StudentFragmentCoursePractice extends Fragment {

    private List<StudentPractice> practiceList;

    private RecyclerView recyclerView;
    private StudentPracticeTimelineRecyclerViewAdapter adapter;

    /**
     * Shorthand for an entry without a guide note: it forwards null as the note, so code reading
     * entries must expect a null guide note.
     */
    private static StudentPractice createPracticeItem(int practiceId, String date) {
        return createPracticeItem(practiceId, date, null);
    }

    /**
     * Stores the numeric id as its decimal string, so 4 becomes "4", and keeps the submit time as
     * the raw yyyy-MM-dd HH:mm text without parsing it.
     */
    private static StudentPractice createPracticeItem(int practiceId, String date, String guideNote) {
        StudentPractice item = new StudentPractice();
        item.setPracticeId(String.valueOf(practiceId));
        item.setSubmitTime(date);
        item.setGuideNote(guideNote);
        return item;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only three entries, ids 4, 10 and 16, carry a guide note. All the others get null
        // through the two-argument overload.
        practiceList = new ArrayList<>();

        practiceList.add(createPracticeItem(0, "2019-01-01 12:18"));
        practiceList.add(createPracticeItem(1, "2019-01-02 12:18"));
        practiceList.add(createPracticeItem(2, "2019-01-02 17:18"));
        practiceList.add(createPracticeItem(3, "2019-01-03 12:18"));
        practiceList.add(createPracticeItem(4, "2019-01-03 19:18", "指法掌握较好，力度控制得当，继续努力"));
        practiceList.add(createPracticeItem(5, "2019-01-03 21:18"));
        practiceList.add(createPracticeItem(6, "2019-01-04 10:18"));
        practiceList.add(createPracticeItem(7, "2019-01-05 17:18"));

        practiceList.add(createPracticeItem(8, "2019-01-06 17:18"));

        practiceList.add(createPracticeItem(9, "2019-01-10 19:18"));
        practiceList.add(createPracticeItem(10, "2019-01-11 17:18", "注意乐曲的节奏"));
        practiceList.add(createPracticeItem(11, "2019-01-11 19:18"));
        practiceList.add(createPracticeItem(12, "2019-01-11 21:18"));
        practiceList.add(createPracticeItem(13, "2019-01-12 17:18"));
        practiceList.add(createPracticeItem(14, "2019-01-12 19:18"));

        practiceList.add(createPracticeItem(15, "2019-01-13 17:18"));
        practiceList.add(createPracticeItem(16, "2019-01-13 19:18", "多理解乐曲中的想象和活泼的情绪"));

        practiceList.add(createPracticeItem(17, "2019-01-13 21:18"));
        practiceList.add(createPracticeItem(18, "2019-01-14 17:18"));
        practiceList.add(createPracticeItem(19, "2019-01-15 19:18"));

        return inflater.inflate(R.layout.fragment_course_practice,container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.list);

        // Receives the list instance built in onCreateView directly, together with a true flag
        // whose effect is decided by the adapter.
        adapter = new StudentPracticeTimelineRecyclerViewAdapter(getContext(), practiceList, true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
