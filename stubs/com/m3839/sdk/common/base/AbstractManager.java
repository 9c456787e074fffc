// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the base that the SDK's managers extend.
package com.m3839.sdk.common.base;

import android.app.Activity;

public abstract class AbstractManager {
    public final String TAG = getClass().getSimpleName();
    public Activity activity;

    /** Results are dropped once the manager has no activity, or its activity is finishing. */
    public boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }
}
