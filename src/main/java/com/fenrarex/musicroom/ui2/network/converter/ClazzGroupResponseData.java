package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.ClazzGroup;

/**
 * The data of a reply about one class group: {clazzGroup:{...}}.
 */
public class ClazzGroupResponseData {

    private ClazzGroup clazzGroup;

    public ClazzGroup getClazzGroup() {
        return clazzGroup;
    }
}
