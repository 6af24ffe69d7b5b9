// Stand-in for the Baidu location SDK's LocationClient (served by no registry here). No location
// device can be had, so each start() reports one network fix taken from settings: the Java system
// properties musicroom.latitude and musicroom.longitude (default: the first campus of the
// backend stand-in's seed, 东城校区) and musicroom.locationDescribe for the place in words. The fix
// reaches the listeners registered at that moment, on the main thread; stop() before it is
// delivered cancels it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final double DEFAULT_LATITUDE = 39.9149;
    static final double DEFAULT_LONGITUDE = 116.4103;
    static final String DEFAULT_DESCRIBE = "北京市东城区王府井大街88号";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Runnable deliverFix = this::deliverFix;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        mainHandler.removeCallbacks(deliverFix);
        mainHandler.post(deliverFix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliverFix);
    }

    private void deliverFix() {
        double latitude = doubleSetting("musicroom.latitude", DEFAULT_LATITUDE);
        double longitude = doubleSetting("musicroom.longitude", DEFAULT_LONGITUDE);
        String describe = option.isNeedAddress
                ? System.getProperty("musicroom.locationDescribe", DEFAULT_DESCRIBE) : null;
        BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, describe);
        // A copy: listeners may unregister themselves while the fix is handed out.
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private static double doubleSetting(String name, double fallback) {
        String value = System.getProperty(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
