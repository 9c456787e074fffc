/*
 * Reports the outcome of one increment request: success, or failure with a code and message.
 */
package com.m3839.sdk.achievement.listener;

/**
 * 成就进度增加监听
 */
public interface HykbAchievementIncrementListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
