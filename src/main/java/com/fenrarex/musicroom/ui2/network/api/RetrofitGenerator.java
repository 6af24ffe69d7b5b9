/*
 * Lazily creates one BackendApiService and hands the same instance to every caller.
 */
package com.fenrarex.musicroom.ui2.network.api;

import com.fenrarex.musicroom.ui2.network.common.NetWorkConst;
import com.fenrarex.musicroom.ui2.network.common.RetrofitUtils;

public class RetrofitGenerator {

    private static BackendApiService apiService;

    public static BackendApiService getApiSerVice() {
        if(apiService == null) {
            // Built against BASE_URL, which is fixed once NetWorkConst is loaded.
            apiService = RetrofitUtils.getApiService(BackendApiService.class, NetWorkConst.BASE_URL);
        }
        return apiService;
    }
}
