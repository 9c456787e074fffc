/*
 * Game-side hooks for achievement progress: completions arrive as a list, and a partial increment
 * arrives as a single info.
 */
package com.m3839.sdk.achievement.listener;

import com.m3839.sdk.achievement.bean.HykbAchievementInfo;

import java.util.List;

/**
 * 成就变化监听
 */
public interface HykbAchievementListener {
    void onAchievementCompleted(List<HykbAchievementInfo> achievements);

    void onAchievementIncremented(HykbAchievementInfo achievement);
}
