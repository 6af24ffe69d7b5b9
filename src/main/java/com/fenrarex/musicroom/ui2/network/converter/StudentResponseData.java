package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.ClazzStudent;

import java.util.List;

/**
 * The data of a class student list reply: {studentList:[...]}.
 */
public class StudentResponseData {

    private List<ClazzStudent> studentList;

    public List<ClazzStudent> getStudentList() {
        return studentList;
    }
}
