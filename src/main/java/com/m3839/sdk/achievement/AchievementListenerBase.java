/*
 * Wraps the game's achievement listener in a holder that is set once at construction and handed
 * out unchanged by getListener.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.achievement.listener.HykbAchievementListener;

/**
 * 持有游戏的成就监听
 */
public class AchievementListenerBase {
    private final HykbAchievementListener listener;

    public AchievementListenerBase(HykbAchievementListener listener) {
        this.listener = listener;
    }

    public HykbAchievementListener getListener() {
        return listener;
    }
}
