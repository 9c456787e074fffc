/*
 * Entry points the achievement presenter offers: init, and a step increment whose outcome goes to
 * the given listener.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;

/**
 * 成就Presenter接口
 */
public interface AchievementPresenterContract {
    void requestInit();

    void requestIncrement(int step, String achievementId, HykbAchievementIncrementListener incrementListener);
}
