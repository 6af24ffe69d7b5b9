/*
 * Holds the backend base URL and the timeout that RetrofitUtils uses for the HTTP client.
 */
package com.fenrarex.musicroom.ui2.network.common;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

public interface NetWorkConst {


    String BASE_URL = initBaseUrl();

    /**
     * Given in milliseconds and used for both the connect and the read timeout.
     */
    int DEFAULT_TIMEOUT = 20000;

    /**
     * Runs once, when the interface is initialized. An explicit server setting from CONST comes
     * first; otherwise the running mode picks a local, debug or default host.
     */
    static String initBaseUrl() {
        if(CONST.serverSetting() != null) {
            return CONST.serverSetting();
        } else if(CONST.runningMode.equals(CONST.RunningMode.local)) {
            return "http://192.168.0.103:8080";
        } else if(CONST.runningMode.equals(CONST.RunningMode.debug)) {
            return "http://203.0.113.10:8080" ;
        } else {
            return "http://203.0.113.20";
        }
    }
}
