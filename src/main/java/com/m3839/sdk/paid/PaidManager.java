/*
 * Entry point for the paid-game check. start stores the application context, app id, orientation
 * and listener in static fields, passes the context and orientation to CommonMananger, and
 * launches HykbCheckActivity. Later code reads these values back through the static getters, so
 * start must run before any of them is used. A second start overwrites all four.
 */
package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.paid.bean.HykbPaidUser;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

/**
 * 付费游戏检测入口：游戏脚本调用 start 开始检测
 */
public final class PaidManager {

    /**
     * 检测结果监听，由游戏实现
     */
    public interface PaidListener {
        void onAllowEnter();

        void onReject(int code, String msg);
    }

    public static PaidListener paidListener;
    private static Context context;
    private static String appId;
    private static int screenOrientation;
    private static HykbPaidUser paidUser;

    private PaidManager() {
    }

    /**
     * Opens the check in the given ActivityInfo screen orientation; its outcome reaches the listener.
     */
    public static void start(Activity activity, String gameAppId, int orientation, PaidListener listener) {
        // The application context is kept rather than the activity, so the static field does not
        // hold on to the activity after it closes.
        context = activity.getApplicationContext();
        appId = gameAppId;
        screenOrientation = orientation;
        paidListener = listener;
        CommonMananger.getInstance().setContext(context);
        CommonMananger.getInstance().setOrientation(orientation);
        activity.startActivity(new Intent(activity, HykbCheckActivity.class));
    }

    public static Context getContext() { return context; }
    public static String getAppId() { return appId; }
    public static int getScreenOrientation() { return screenOrientation; }
    public static PaidListener getPaidListener() { return paidListener; }
    public static void setPaidUser(HykbPaidUser user) { paidUser = user; }
}
