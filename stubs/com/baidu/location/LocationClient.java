// Stand-in for the Baidu location client (served by no registry here; the real one needs native
// libraries and a device). start() hands the listeners, on the main thread, the position of the
// setting: the system properties musicroom.latitude / musicroom.longitude (else the environment
// variables MUSICROOM_LATITUDE / MUSICROOM_LONGITUDE), with musicroom.address as its description.
// With no position set, the fix is a TypeCriteriaException one at 0,0 (no basis for a position).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = current();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(deliver, option.scanSpan);
        }
    }

    /** The fix of the setting. */
    static BDLocation current() {
        BDLocation location = new BDLocation();
        Double latitude = setting("musicroom.latitude");
        Double longitude = setting("musicroom.longitude");
        if (latitude != null && longitude != null) {
            location.setLocType(BDLocation.TypeGpsLocation);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            String address = System.getProperty("musicroom.address", System.getenv("MUSICROOM_ADDRESS"));
            location.setLocationDescribe(address != null ? address
                    : String.format(java.util.Locale.ROOT, "在北纬%.4f、东经%.4f附近", latitude, longitude));
        } else {
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }

    private static Double setting(String name) {
        String value = System.getProperty(name, System.getenv(name.replace('.', '_').toUpperCase(java.util.Locale.ROOT)));
        try {
            return value == null ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
