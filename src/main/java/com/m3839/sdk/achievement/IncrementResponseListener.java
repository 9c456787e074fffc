/*
 * Turns the raw HTTP reply to an increment request into success or failure on the request
 * listener. Only code 1000 builds an AchievementNotice from the data object and tags it with the
 * requested achievement id. Other codes pass the server's code and msg on. Transport errors and
 * exceptions are also reported as failures.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 成就增加请求回调
 */
public final class IncrementResponseListener implements OnHttpRequestListener {
    public final AchievementModelImpl model;
    public final OnRequestListener listener;
    public final String achievementId;

    public IncrementResponseListener(AchievementModelImpl model,
                                     IncrementRequestListener listener,
                                     String achievementId) {
        this.model = model;
        this.listener = listener;
        this.achievementId = achievementId;
    }

    @Override
    public final void onResponseError(int code, String msg) {
        LogUtils.i(model.TAG, "increment onResponseError code:" + code + ",msg:" + msg);

        // Transport errors pass through with their original code and message.
        if (listener != null) {
            //失败
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public final void onResponseSuccess(String response) {
        try {
            LogUtils.i(model.TAG, "increment onResponseSuccess response:" + response);

            // A body that is not JSON throws, and the catch below reports it as a failure.
            JSONObject jsonObject = new JSONObject(response);

            IncrementResponseBean incrementResponseBean = new IncrementResponseBean();
            incrementResponseBean.setCode(jsonObject.optInt("code"));
            incrementResponseBean.setMsg(jsonObject.optString("msg"));
            LogUtils.i(model.TAG, "code:" + incrementResponseBean.getCode() + ":" + incrementResponseBean.getMsg());

            IncrementData data = new IncrementData();
            incrementResponseBean.setData(data);
            JSONObject dataJSONObject = jsonObject.optJSONObject("data");

            // Any code other than 1000 is a failure, including 0 when the key is missing, since
            // optInt returns 0 then. For example, a reply with code 2001 and msg x leads to
            // loadFailure(2001, x).
            if (incrementResponseBean.getCode() == 1000) {
                if (listener != null) {
                    AchievementNotice achievementNotice = new AchievementNotice();
                    achievementNotice.parseJson(dataJSONObject);
                    // The id comes from the request, so the notice carries the achievement id that
                    // was incremented.
                    achievementNotice.setAchievementId(achievementId);
                    listener.loadSuccess(achievementNotice);
                }
            } else {
                if (listener != null) {
                    //失败
                    listener.loadFailure(incrementResponseBean.getCode(), incrementResponseBean.getMsg());
                }
            }
        } catch (Exception e) {
            // 解析或回调异常时回调失败
            if (listener != null) {
                // A throw from loadSuccess also ends up here, so the listener can receive
                // loadFailure after loadSuccess.
                listener.loadFailure(HttpDefaultManager.CODE_NETWORK_ERROR, "bad response");
            }
        }
    }
}
