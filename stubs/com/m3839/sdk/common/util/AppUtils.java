// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its app helpers: package-manager look-ups of the HYKB app (package com.xmcy.hykb), the app's
// signature, and closing the app.
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.activity.ActivityStackManager;

import java.security.MessageDigest;

public final class AppUtils {
    public static final String HYKB_PACKAGE = "com.xmcy.hykb";
    /** The oldest HYKB app that logs a player in for the paid check. */
    public static final int MIN_VERSION_CODE = 265;
    /** The oldest HYKB app that serves the popcorn paid type (1). */
    public static final int MIN_POPCORN_VERSION_CODE = 370;

    private AppUtils() {
    }

    private static PackageInfo hykbPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(HYKB_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed HYKB app's version code, or -1 when it is not installed. */
    public static long getHykbVersionCode(Context context) {
        PackageInfo info = hykbPackage(context);
        return info == null ? -1L : info.versionCode;
    }

    /** The installed HYKB app's version name, or "" when it is not installed. */
    public static String getHykbVersionName(Context context) {
        PackageInfo info = hykbPackage(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean checkHykbVersionCode(Context context) {
        return checkHykbVersionCode(context, MIN_VERSION_CODE);
    }

    public static boolean checkHykbVersionCode(Context context, int minimum) {
        return getHykbVersionCode(context) >= minimum;
    }

    public static boolean checkHykbPopcornVersionCode(Context context) {
        return checkHykbVersionCode(context, MIN_POPCORN_VERSION_CODE);
    }

    /** The SHA-1 of the app's signing certificate, as upper-case hex, or "" when it has none. */
    @SuppressWarnings("deprecation")
    public static String getSignInfo(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Opens the HYKB app's page in the app store. */
    public static void openDownloadHykbApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HYKB_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "请安装最新版好游快爆APP");
        }
    }

    /** Finishes the SDK's activities and ends the app's process. */
    public static void killAllProcess(Context context) {
        ActivityStackManager.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
