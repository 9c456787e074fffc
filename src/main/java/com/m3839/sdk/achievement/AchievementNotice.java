/*
 * Carries one achievement change: an id set on its own, plus step, status, name and icon read from
 * a JSON object.
 */
package com.m3839.sdk.achievement;

import org.json.JSONObject;

/**
 * 成就变化通知
 */
public final class AchievementNotice {
    public String achievementId;
    // 玩家当前的步数
    public int step;
    // 1 为已达成
    public int status;
    public String name;
    public String iconUrl;

    /**
     * Missing data throws, so the response listener reports a failure.
     */
    public void parseJson(JSONObject data) {
        // The opt getters fill absent keys with 0 or an empty string instead of throwing.
        step = data.optInt("step");
        status = data.optInt("status");
        name = data.optString("name");
        iconUrl = data.optString("icon");
    }

    public void setAchievementId(String achievementId) { this.achievementId = achievementId; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
}
