package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.ClazzItem;

import java.util.List;

/**
 * The data of a class list reply: {clazzList:[...]}.
 */
public class ClazzListResponseData {

    private List<ClazzItem> clazzList;

    public List<ClazzItem> getClazzList() {
        return clazzList;
    }
}
