/*
 * Links AchievementManager, as the view, to AchievementModelImpl, as the model. requestInit and
 * requestIncrement cast the model, give it a listener and let that listener pass results to the
 * view's AchievementCallback methods. Results are dropped when the view's isFinishing returns
 * true.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.IBaseView;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

/**
 * 成就Presenter
 */
public final class AchievementPresenter extends AbstractPresenter implements AchievementPresenterContract {

    public AchievementPresenter(AchievementCallback view) {
        super(view);
    }

    // 供同包类访问view的静态方法
    public static IBaseView getView(AchievementPresenter presenter) {
        return presenter.view;
    }

    @Override
    public final IBaseModel initModel() {
        return new AchievementModelImpl(this);
    }

    public final void requestInit() {
        // 请求初始化
        AchievementModel model = (AchievementModel) this.model;
        OnRequestListener listener = new OnRequestListener() {
            @Override
            public final void loadFailure(int code, String msg) {
                // When the view is finishing, the result is dropped silently and onInitFailed is
                // not called.
                if (((AchievementCallback) AchievementPresenter.this.view).isFinishing()) {
                    return;
                }
                ((AchievementCallback) AchievementPresenter.this.view).onInitFailed(code, msg);
            }

            @Override
            public final void loadSuccess(Object data) {
                // The cast happens before the finishing check, so data that is not a GameInfo
                // throws even if the view is finishing.
                GameInfo gameInfo = (GameInfo) data;

                if (((AchievementCallback) AchievementPresenter.this.view).isFinishing()) {
                    return;
                }

                ((AchievementCallback) AchievementPresenter.this.view).onInitSucceed(gameInfo);
            }
        };
        model.requestInit(listener);
    }

    public final void requestIncrement(int step, String achievementId,
                                       HykbAchievementIncrementListener incrementListener) {
        // 请求更新成就进度
        AchievementModel model = (AchievementModel) this.model;
        // Each request gets its own listener, which pairs the response with the caller's increment
        // listener.
        IncrementRequestListener listener = new IncrementRequestListener(AchievementPresenter.this, incrementListener);
        model.requestIncrement(achievementId, step, listener);
    }
}
