// Stand-in for the Baidu map SDK's MapView (served by no registry here): a plain FrameLayout with
// no map drawn in it (no map renderer can be had). Its BaiduMap keeps the state the screens set;
// the controls and custom style settings are kept as set.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private Point zoomControlsPosition;
    private boolean customStyleEnabled;
    private String customStylePath;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void setZoomControlsPosition(Point position) {
        zoomControlsPosition = position;
    }

    public void setMapCustomStyleEnable(boolean enable) {
        customStyleEnabled = enable;
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    // Life cycle calls the screens forward; there is nothing to pause or free.

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
