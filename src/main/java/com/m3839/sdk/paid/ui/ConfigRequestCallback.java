/*
 * Handles the check-configuration response for HykbCheckActivity. A network error or timeout
 * restarts the whole check. Any other error, a code other than 1000, a missing data object or an
 * exception while handling shows the failed state with a message. On success it saves the paid
 * type, hands the game name and icon to CommonMananger, then moves on to the version check.
 */
package com.m3839.sdk.paid.ui;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.json.JSONObject;

/**
 * 检测配置回调：保存付费类型后检测快爆版本，网络异常时重新检测
 */
public final class ConfigRequestCallback implements OnHttpRequestListener {
    public final HykbCheckActivity activity;

    public ConfigRequestCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseError(int code, String msg) {
        if (code == HttpDefaultManager.CODE_NETWORK_ERROR || code == HttpDefaultManager.CODE_NETWORK_TIMEOUT) {
            HykbCheckActivity.restartCheck(activity);
            return;
        }
        showFailure(msg);
    }

    @Override
    public void onResponseSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code") != 1000 || data == null) {
                showFailure(json.optString("msg"));
                return;
            }
            PreferencesUtils.savePaidType(activity.getApplicationContext(), data.optInt("paidType"));
            CommonMananger.getInstance().setGameName(data.optString("gameName"));
            CommonMananger.getInstance().setGameIcon(data.optString("gameIcon"));
            HykbCheckActivity.checkHykbVersion(activity);
        } catch (Exception e) {
            showFailure("未知异常，请退出重新进入");
        }
    }

    private void showFailure(String msg) {
        // The failed state never uses a listener, so none is passed.
        activity.loginHelper.showState(2, null);
        activity.loginHelper.showMessage(msg);
    }
}
