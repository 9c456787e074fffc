// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its screen helper.
package com.m3839.sdk.common.util;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
