// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its main-thread helper.
package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void runPostDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
