/*
 * Declares how the achievement presenter reports back to its view: init success with game info,
 * init failure with code and message, and increment failure or an updated achievement, both
 * carrying the game's increment listener.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * 成就结果回调，AchievementPresenter 的 view 实现它
 */
public interface AchievementCallback extends IBaseView {
    boolean isFinishing();

    void onInitSucceed(GameInfo gameInfo);

    void onInitFailed(int code, String msg);

    void onIncrementFailed(HykbAchievementIncrementListener incrementListener, int code, String msg);

    void onAchievementUpdated(HykbAchievementIncrementListener incrementListener, AchievementNotice achievementNotice);
}
