/*
 * Sends a purchase-verification GET with app id, uid, type, token, timestamp, sha1 and an md5 sign
 * over them, and hands the outcome to the check view. init must run before verify, because verify
 * uses the HttpDefaultManager it stores. A parseable JSON body becomes a PaidCheckResult passed to
 * onCheckResult. An HTTP error or an unparseable body goes to handleCheckFailure.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 购买校验：把玩家和应用发给服务器，结果交给检测页
 */
public final class PaidCheckPresenter {
    public static final String PATH_VERIFY = "/paid/verify";

    private final PaidCheckView view;
    private HttpDefaultManager http;

    public PaidCheckPresenter(PaidCheckView view) {
        this.view = view;
    }

    public void init() {
        http = HttpDefaultManager.getManager();
    }

    /**
     * The request is signed with md5 over its fields and the app's signature.
     */
    public void verify(String appId, String uid, String type, String token, String sha1, String timestamp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("uid", uid);
        params.put("type", type);
        params.put("token", token);
        params.put("timestamp", timestamp);
        params.put("sha1", sha1);
        // The signed string joins the fields with no separator in the order appId, uid, type,
        // token, timestamp, sha1, which differs from the put order above.
        params.put("sign", EncryptHelper.md5(appId + uid + type + token + timestamp + sha1));
        http.requestBaseGet(PATH_VERIFY, new HashMap<>(), params, new OnHttpRequestListener() {
            @Override
            public void onResponseError(int code, String msg) {
                view.handleCheckFailure(code, msg);
            }

            @Override
            public void onResponseSuccess(String response) {
                try {
                    view.onCheckResult(new PaidCheckResult(new JSONObject(response)));
                } catch (JSONException e) {
                    view.handleCheckFailure(HttpDefaultManager.CODE_NETWORK_ERROR, "bad response");
                }
            }
        });
    }
}
