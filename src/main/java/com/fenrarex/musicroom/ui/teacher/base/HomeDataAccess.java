/*
 * Contract that a home screen host offers its tabs: request objects, cached teacher and student
 * lists, load and delete operations, and boolean flags for load and paging state. Teacher and
 * student members run in parallel, so one host can serve tabs for either role. Callers reach data
 * only through these methods and never through fields.
 */
package com.fenrarex.musicroom.ui.teacher.base;

import android.app.Activity;

import com.fenrarex.musicroom.network.student.KalleStudentHomeDataRequest;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.ui.student.model.StudentChild;
import com.fenrarex.musicroom.ui.student.model.StudentClazz;
import com.fenrarex.musicroom.ui.student.model.StudentCourse;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.Page;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;

import java.util.List;

public interface HomeDataAccess {
    Activity getActivity();

    KalleTeacherHomeDataRequest getTeacherDataRequest();

    KalleStudentHomeDataRequest getStudentDataRequest();

    List<TeacherClazz> getTeacherClazzList();

    List<TeacherPractice> getTeacherPracticeList();

    /**
     * Besides the flat practice list, exposes a page of TeacherStudent entries keyed by String.
     */
    MapPage<String, TeacherStudent> getTeacherPracticePage();

    List<TeacherCourse> getTeacherCourseList();

    List<StudentChild> getChildren();

    /**
     * Returns an object, while setCurrentChild below selects a child by int index.
     */
    StudentChild getCurrentChild();

    List<StudentClazz> getStudentClazzList();

    List<StudentPractice> getStudentPracticeList();

    Page<StudentPractice> getStudentPracticePage();

    List<StudentCourse> getStudentCourseList();

    /**
     * Identifiers differ by role: teacher examples take a String id, student examples a long id,
     * and student practice deletion takes an int index.
     */
    void teacherDeleteExample(String exampleId);

    void studentDeleteExample(long exampleId);

    void studentDeletePractice(int index);

    /**
     * Teacher practice loading takes a PracticeFilter both for the first load and for further
     * pages, unlike the student loaders, which take none.
     */
    void teacherLoadPractice(boolean refresh, CONST.PracticeFilter filter);

    void teacherLoadLessons(boolean refresh);

    void teacherLoadSummary(boolean refresh);

    void teacherLoadMorePractice(CONST.PracticeFilter filter);

    void studentLoadLessons(boolean refresh);

    void studentLoadSummary(boolean refresh);

    void studentLoadPractice(boolean refresh);

    void studentLoadMorePractice();

    boolean teacherLessonsLoaded();

    boolean studentLessonsLoaded();

    boolean teacherSummaryLoaded();

    boolean studentSummaryLoaded();

    boolean teacherPracticeLoaded();

    boolean studentPracticeLoaded();

    /**
     * The two paging flags are named in opposite senses ("no more" and "has more"), so teacher and
     * student callers must not test them the same way.
     */
    boolean teacherNoMorePractice();

    boolean studentHasMorePractice();

    void launchLogin();

    void setCurrentChild(int index);
}
