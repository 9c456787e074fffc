package com.m3839.sdk.achievement;

/**
 * 成就Presenter接口
 */
public interface AchievementPresenterContract {
    void requestInit();

    void requestIncrement(int step, String achievementId);
}
