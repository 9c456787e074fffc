/*
 * Parses the init HTTP reply into a GameInfo and reports it to the request listener. Only code
 * 1000 counts as success, and then kbGameId and canApp are read from the data object. Transport
 * errors and other codes are passed on as failures. Any parsing or callback exception becomes a
 * failure with the network error code.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 初始化请求返回监听
 */
public final class InitResponseListener implements OnHttpRequestListener {
    public final AchievementModelImpl model;
    public final OnRequestListener listener;

    public InitResponseListener(AchievementModelImpl model,
                                OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onResponseError(int code, String msg) {
        // The transport error code and message reach the listener unchanged.
        LogUtils.i(model.TAG, "init onResponseError code:" + code + ",msg:" + msg);

        if (listener != null) {
            //失败
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public final void onResponseSuccess(String response) {
        try {
            LogUtils.i(model.TAG, "init onResponseSuccess response:" + response);

            // A reply that is not JSON throws, and the catch below turns it into a failure.
            JSONObject jsonObject = new JSONObject(response);

            InitResponseBean initResponseBean = new InitResponseBean();
            initResponseBean.setCode(jsonObject.optInt("code"));
            initResponseBean.setMsg(jsonObject.optString("msg"));
            LogUtils.i(model.TAG, "code:" + initResponseBean.getCode() + ":" + initResponseBean.getMsg());

            GameInfo gameInfo = new GameInfo();
            initResponseBean.setData(gameInfo);
            JSONObject dataJSONObject = jsonObject.optJSONObject("data");
            // Only code 1000 counts as success. If data is missing there, the resulting exception
            // is reported as a failure below.
            if (initResponseBean.getCode() == 1000) {
                if (listener != null) {
                    // A missing key falls back to the opt defaults. canApp then becomes 0, so
                    // openAchievementPanel uses the in-SDK panel rather than the app scheme.
                    gameInfo.setKbGameId(dataJSONObject.optString("kbGameId"));
                    gameInfo.setCanApp(dataJSONObject.optInt("canApp"));
                    listener.loadSuccess(gameInfo);
                }
            } else {
                //失败
                if (listener != null) {
                    // The server's own code and msg are passed on, so callers see the reason the
                    // server gave.
                    listener.loadFailure(initResponseBean.getCode(), initResponseBean.getMsg());
                }
            }
        } catch (Exception e) {
            // 解析或回调异常时回调失败
            if (listener != null) {
                // CODE_NETWORK_ERROR is used both for unparsable replies and for exceptions thrown
                // by the listener's callbacks.
                listener.loadFailure(HttpDefaultManager.CODE_NETWORK_ERROR, "bad response");
            }
        }
    }
}
