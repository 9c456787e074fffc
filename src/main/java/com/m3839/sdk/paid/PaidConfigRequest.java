/*
 * Static, non-instantiable helper that GETs the check configuration for the app id stored by
 * PaidManager.start and hands the raw response to the caller's listener.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import java.util.HashMap;

/**
 * 请求检测配置
 */
public final class PaidConfigRequest {
    public static final String PATH_CONFIG = "/paid/config";

    private PaidConfigRequest() {
    }

    public static void request(OnHttpRequestListener callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", PaidManager.getAppId());
        HttpDefaultManager.getManager().requestBaseGet(PATH_CONFIG, new HashMap<>(), params, callback);
    }
}
