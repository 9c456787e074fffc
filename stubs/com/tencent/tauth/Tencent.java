// Stand-in for the Tencent QQ connect SDK (a sign-in service, not rebuilt here): login and share
// open the QQ app's screen for a result, which the run plays; onActivityResultData turns an OK
// login result into a made-up local player's JSON answer, and a cancelled one into onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.UUID;

public final class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return new Tencent(appId);
    }

    private static void openQq(Activity activity, int requestCode, Bundle extras) {
        Intent intent = new Intent().setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"));
        activity.startActivityForResult(intent.putExtras(extras), requestCode);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle extras = new Bundle();
        extras.putString("client_id", appId);
        extras.putString("scope", scope);
        openQq(activity, REQUEST_LOGIN, extras);
        current = this;
    }

    public void logout(Context context) {
        openId = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        openQq(activity, REQUEST_QQ_SHARE, params);
        current = this;
    }

    private static Tencent current;

    /**
     * This stub never reads data: a login result gets a made-up openid and tokens, and a share
     * result gets only ret and msg, unlike the QQ connect SDK, which parses the answer QQ put in
     * data.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE || current == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject answer = new JSONObject().put("ret", 0).put("msg", "");
            if (requestCode == REQUEST_LOGIN) {
                current.openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                answer.put("openid", current.openId).put("access_token", UUID.randomUUID().toString().replace("-", ""))
                        .put("expires_in", "7776000").put("pay_token", UUID.randomUUID().toString());
            }
            listener.onComplete(answer);
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
        return true;
    }
}
