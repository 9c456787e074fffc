/*
 * Reads a verification response: the top-level code, plus uid, gameId and flag from its data
 * object.
 */
package com.m3839.sdk.paid;

import org.json.JSONObject;

/**
 * 购买校验结果
 */
public final class PaidCheckResult {
    public final String code;
    public final String uid;
    public final String gameId;
    public final String flag;

    public PaidCheckResult(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A missing or non-object data becomes an empty object, so all three fields fall back to
        // empty strings.
        if (data == null) {
            data = new JSONObject();
        }
        code = json.optString("code");
        uid = data.optString("uid");
        gameId = data.optString("gameId");
        flag = data.optString("flag");
    }

    public String getUid() {
        return uid;
    }
}
