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
     * Sums the countData rows of one count type, 0 when there are none.
     */
    public long getCountValue(String countType) {
        long value = 0;
        if (countData != null) {
            for (CountItem item : countData) {
                if (countType.equals(item.getCountType())) {
                    value += item.getCountValue();
                }
            }
        }
        return value;
    }
}
