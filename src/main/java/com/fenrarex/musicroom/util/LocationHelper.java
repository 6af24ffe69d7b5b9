/*
 * Wraps one Baidu LocationClient held in a static field, created by the first getInstance call and
 * set to the default options. Callers register listeners, call start() to have fixes delivered to
 * them and stop() to end; setLocationOption swaps the options on that same client. evalDistance is
 * a standalone great-circle calculation.
 */
package com.fenrarex.musicroom.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：全应用共用一个 LocationClient，注册监听后 start() 开始定位，stop() 结束。
 */
public class LocationHelper {
    private static LocationHelper instance;

    /**
     * Static so the static setLocationOption can reach it; it stays null until the first
     * getInstance call, and setLocationOption does nothing before then.
     */
    private static LocationClient client;

    private LocationHelper(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            // Built with the application context rather than the caller's, so the client is not
            // tied to one Activity.
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；定位进行中时先停止，新参数在下次 start() 时生效。
     */
    public static void setLocationOption(LocationClientOption option) {
        if (client == null || option == null) {
            return;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /**
     * 默认参数：高精度、百度经纬度坐标、需要地址，只定位一次。
     */
    public static LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }

    /**
     * 两点（经度, 纬度）之间的球面距离，单位公里（签到页按公里比较和显示）。
     */
    public static double evalDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double radLat1 = Math.toRadians(latitude1);
        double radLat2 = Math.toRadians(latitude2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        // Haversine formula: for two points one degree of latitude apart on the same meridian, a
        // is about 0.017453 rad, b is 0 and s equals a, giving about 111.32 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // 6378.137 is the Earth's equatorial radius in kilometres.
        return s * 6378.137;
    }
}
