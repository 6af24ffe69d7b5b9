package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.LessonItem;

import java.util.List;

/**
 * The data of a lesson list reply: {lessonList:[...]}.
 */
public class LessonResponseData {

    private List<LessonItem> lessonList;

    public List<LessonItem> getLessonList() {
        return lessonList;
    }
}
