// Stand-in for the Lenovo game SDK (a sign-in and billing service, not rebuilt here): an order's parameters.
package com.lenovo.lsf.gamesdk;

import java.util.HashMap;
import java.util.Map;

public final class GamePayRequest {
    private final Map<String, String> params = new HashMap<>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    String getParam(String key) {
        return params.get(key);
    }
}
