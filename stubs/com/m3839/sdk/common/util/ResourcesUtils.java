// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of its look-ups of the app's resources by name.
package com.m3839.sdk.common.util;

import android.content.Context;

public final class ResourcesUtils {
    private ResourcesUtils() {
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return identifier(context, name, "id");
    }

    /** The named string, or "" without a context or such a string. */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        int id = identifier(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }
}
