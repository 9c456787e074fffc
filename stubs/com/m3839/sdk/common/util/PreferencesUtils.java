// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its stored player data, in SharedPreferences. User states are stored Base64-encoded as given;
// getUserStateLast reads one back decoded, as uid|type|token.
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class PreferencesUtils {
    static final String PREFS = "hykb_sdk";
    static final String USER_STATE = "user_state";
    private static final String FLAG = "login_flag";
    private static final String USER_NICK = "user_nick";
    private static final String USER_AVATAR = "user_avatar";
    private static final String LAST = "_last";
    private static final String PAID_TYPE = "paid_type";

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** Clears the current player and the login flag; the last verified player stays. */
    public static void clearCache(Context context) {
        prefs(context).edit().remove(FLAG).remove(USER_NICK).remove(USER_AVATAR).remove(USER_STATE).apply();
    }

    /** Marks that a player has logged in through the HYKB app. */
    public static void saveFlag(Context context) {
        prefs(context).edit().putBoolean(FLAG, true).apply();
    }

    public static void saveUserNick(Context context, String nick) { put(context, USER_NICK, nick); }
    public static String getUserNick(Context context) { return get(context, USER_NICK); }
    public static void saveUserAvatar(Context context, String avatar) { put(context, USER_AVATAR, avatar); }
    public static String getUserAvatar(Context context) { return get(context, USER_AVATAR); }
    public static void saveUserState(Context context, String state) { put(context, USER_STATE, state); }
    public static void saveUserStateLast(Context context, String state) { put(context, USER_STATE + LAST, state); }
    public static String getUserStateLast(Context context) { return decode(get(context, USER_STATE + LAST)); }
    public static void saveUserNickLast(Context context, String nick) { put(context, USER_NICK + LAST, nick); }
    public static String getUserNickLast(Context context) { return get(context, USER_NICK + LAST); }
    public static void saveUserAvatarLast(Context context, String avatar) { put(context, USER_AVATAR + LAST, avatar); }
    public static String getUserAvatarLast(Context context) { return get(context, USER_AVATAR + LAST); }

    public static void savePaidType(Context context, int type) {
        prefs(context).edit().putInt(PAID_TYPE, type).apply();
    }

    public static int getPaidType(Context context) {
        return prefs(context).getInt(PAID_TYPE, 0);
    }
}
