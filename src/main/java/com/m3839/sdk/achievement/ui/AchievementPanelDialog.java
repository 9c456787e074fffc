/*
 * Opens a Dialog holding a fresh WebView, then fetches the panel page for the current game and
 * user and loads the returned HTML into it. On a request error it toasts CommonMananger's network
 * message and closes the dialog. dismiss nulls the dialog, so a success that arrives after
 * dismissal leaves the page unloaded, and a second dismiss does nothing.
 */
package com.m3839.sdk.achievement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.HashMap;

/**
 * 游戏内成就列表：在弹窗里显示服务器给出的成就页
 */
public final class AchievementPanelDialog {
    public static final String PATH_PANEL = "/achievement/panel";

    private Dialog dialog;
    private WebView webView;

    public void show(Activity activity) {
        webView = new WebView(activity);
        dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", SharedDataUtil.getUserId());
        HttpDefaultManager.getManager().requestBaseGet(PATH_PANEL, new HashMap<>(), params, new OnHttpRequestListener() {
            @Override
            public void onResponseError(int code, String msg) {
                ToastUtil.showToast(activity, CommonMananger.getInstance().getNetworkBadContent());
                dismiss();
            }

            @Override
            public void onResponseSuccess(String response) {
                if (dialog != null) {
                    // The base URL and history URL are null, and the body is read as UTF-8 HTML.
                    webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
