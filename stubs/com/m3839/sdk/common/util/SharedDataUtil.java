// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the logged-in player's data, read from what PreferencesUtils.saveUserState stored.
package com.m3839.sdk.common.util;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;

public final class SharedDataUtil {
    private SharedDataUtil() {
    }

    /** The stored (encoded) user state, or "" when no player is logged in. */
    public static String getUserState() {
        Context context = CommonMananger.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PreferencesUtils.PREFS, Context.MODE_PRIVATE)
                .getString(PreferencesUtils.USER_STATE, "");
    }

    /** The logged-in player's uid, or "" when no player is logged in. */
    public static String getUserId() {
        return PreferencesUtils.decode(getUserState()).split("\\|")[0];
    }
}
