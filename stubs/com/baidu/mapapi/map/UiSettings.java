// Stand-in for the Baidu map SDK's UiSettings (served by no registry here): the map's gesture
// switch, kept as set (the stand-in map takes no gestures).
package com.baidu.mapapi.map;

public class UiSettings {
    boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
