// Stand-in for the Baidu map's gesture settings (served by no registry here).
package com.baidu.mapapi.map;

public class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
