/*
 * Gson target for the data of a class group list reply. Its fields are filled by name from the
 * groupList and studentList keys, and a key missing from the reply leaves its list null.
 */
package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.ClazzGroup;
import com.fenrarex.musicroom.ui2.bean.ClazzStudent;

import java.util.List;

/**
 * The data of a class group list reply: {groupList:[...], studentList:[...]}.
 */
public class GroupListResponseData {

    private List<ClazzGroup> groupList;
    private List<ClazzStudent> studentList;

    public List<ClazzGroup> getGroupList() {
        return groupList;
    }

    public List<ClazzStudent> getStudentList() {
        return studentList;
    }
}
