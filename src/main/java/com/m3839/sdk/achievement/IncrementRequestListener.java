/*
 * Relays one increment request's outcome to the presenter's view, together with the caller's
 * listener from that request. Both outcomes are dropped when the view reports that it is
 * finishing.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 成就增加请求回调
 */
public final class IncrementRequestListener implements OnRequestListener {

    public final AchievementPresenter presenter;
    public final HykbAchievementIncrementListener incrementListener;

    public IncrementRequestListener(AchievementPresenter presenter,
                                    HykbAchievementIncrementListener incrementListener) {
        this.presenter = presenter;
        this.incrementListener = incrementListener;
    }

    @Override
    public final void loadFailure(int code, String msg) {
        if (((AchievementCallback) AchievementPresenter.getView(presenter)).isFinishing()) {
            return;
        }
        ((AchievementCallback) AchievementPresenter.getView(presenter)).onIncrementFailed(incrementListener, code, msg);
    }

    @Override
    public final void loadSuccess(Object data) {
        // The cast runs before the finishing check, so data that is not an AchievementNotice
        // throws either way.
        AchievementNotice achievementNotice = (AchievementNotice) data;

        if (((AchievementCallback) AchievementPresenter.getView(presenter)).isFinishing()) {
            return;
        }

        ((AchievementCallback) AchievementPresenter.getView(presenter)).onAchievementUpdated(incrementListener, achievementNotice);
    }
}
