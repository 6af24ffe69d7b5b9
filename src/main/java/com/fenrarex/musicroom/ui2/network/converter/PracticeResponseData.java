package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.PageData;
import com.fenrarex.musicroom.ui2.bean.StudentPractice;

/**
 * The data of a practice list reply: {practices: a page of practices}.
 */
public class PracticeResponseData {

    private PageData<StudentPractice> practices;

    public PageData<StudentPractice> getPractices() {
        return practices;
    }
}
