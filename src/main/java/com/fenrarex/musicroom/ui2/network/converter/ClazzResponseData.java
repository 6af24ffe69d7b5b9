package com.fenrarex.musicroom.ui2.network.converter;

import com.fenrarex.musicroom.ui2.bean.ClazzItem;
import com.fenrarex.musicroom.ui2.bean.CountItem;

import java.util.List;

/**
 * The data of an opened class: {clazz:{...}, countData:[...]}.
 */
public class ClazzResponseData {

    private ClazzItem clazz;
    private List<CountItem> countData;

    public ClazzItem getClazz() {
        return clazz;
    }

    /**
     * The value of the first count row of the type, ignoring case; 0 when there is none.
     */
    public long getCountValue(String type) {
        if (countData != null) {
            for (CountItem countItem : countData) {
                if (type.equalsIgnoreCase(countItem.getCountType())) {
                    return countItem.getCountValue();
                }
            }
        }
        return 0;
    }
}
