/*
 * Declares the two achievement requests, init and step increment, each answering through its own
 * listener type.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 成就Model接口
 */
public interface AchievementModel extends IBaseModel {
    void requestInit(OnRequestListener listener);

    void requestIncrement(String achievementId, int step, IncrementRequestListener listener);
}
