/*
 * Reports the achievement init outcome: success, or failure with a code and message.
 */
package com.m3839.sdk.achievement.listener;

/**
 * 成就初始化监听
 */
public interface HykbAchievementInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
