/*
 * Builds the query parameters for the init and increment requests and sends both as GET requests
 * through the shared HttpDefaultManager. The game id comes from CommonMananger and, for
 * increments, the user id from SharedDataUtil. The raw responses go to InitResponseListener and
 * IncrementResponseListener, which get this model and the caller's listener.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;

/**
 * 成就请求，服务器地址由 HttpDefaultManager 设置
 */
public final class AchievementModelImpl implements AchievementModel {
    public static final String PATH_INIT = "/achievement/init";
    public static final String PATH_INCREMENT = "/achievement/increment";

    public final String TAG = "AchievementModel";

    public AchievementModelImpl(AchievementPresenter presenter) {
    }

    @Override
    public void requestInit(OnRequestListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        // Headers are passed empty, and only gameId goes into the params.
        HttpDefaultManager.getManager().requestBaseGet(PATH_INIT, new HashMap<>(), params,
                new InitResponseListener(this, listener));
    }

    @Override
    public void requestIncrement(String achievementId, int step, IncrementRequestListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", SharedDataUtil.getUserId());
        params.put("achievementId", achievementId);
        // The step is sent as its decimal string, so 2 becomes "2".
        params.put("step", String.valueOf(step));
        HttpDefaultManager.getManager().requestBaseGet(PATH_INCREMENT, new HashMap<>(), params,
                new IncrementResponseListener(this, listener, achievementId));
    }
}
