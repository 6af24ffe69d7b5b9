package com.fenrarex.musicroom.ui.teacher.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Page whose rows are grouped by key: dataMap holds one value per key and keyList the keys in
 * the order they were first added, which is the order the lists show them in.
 */
public class MapPage<K, V> extends Page<V> {
    private final Map<K, V> dataMap = new HashMap<>();
    private final List<K> keyList = new ArrayList<>();

    public MapPage() {
    }

    public Map<K, V> getDataMap() {
        return dataMap;
    }

    public List<K> getKeyList() {
        return keyList;
    }
}
