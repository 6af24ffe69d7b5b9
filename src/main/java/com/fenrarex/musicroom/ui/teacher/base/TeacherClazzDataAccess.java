/*
 * Contract that a single-class screen host offers its tabs: the class itself, its groups,
 * students, practice and courses, a loader for each, and deletion of groups and examples. Loaders
 * take no refresh flag, unlike the home contract.
 */
package com.fenrarex.musicroom.ui.teacher.base;

import android.app.Activity;

import com.fenrarex.musicroom.network.teacher.KalleTeacherClazzDataRequest;
import com.fenrarex.musicroom.ui.teacher.model.MapPage;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazz;
import com.fenrarex.musicroom.ui.teacher.model.TeacherClazzGroup;
import com.fenrarex.musicroom.ui.teacher.model.TeacherCourse;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;

import java.util.List;

public interface TeacherClazzDataAccess {
    Activity getActivity();

    void openClazz();

    KalleTeacherClazzDataRequest getDataRequest();

    TeacherClazz getClazz();

    List<TeacherClazzGroup> getGroupList();

    List<TeacherStudent> getStudentList();

    List<TeacherPractice> getPracticeList();

    /**
     * Besides the flat practice list, exposes a String-keyed page of TeacherStudent entries.
     */
    MapPage<String, TeacherStudent> getPracticePage();

    List<TeacherCourse> getCourseList();

    void loadStudents();

    void loadGroups();

    void loadPractice();

    void loadLessons();

    void loadMorePractice();

    /**
     * Groups are deleted by int index and examples by long id.
     */
    void deleteClazzGroup(int index);

    void deleteExample(long exampleId);

    boolean lastPractice();
}
