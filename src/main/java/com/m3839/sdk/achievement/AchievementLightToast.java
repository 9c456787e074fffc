/*
 * Shows an inflated layout in a PopupWindow over the activity's decor view, then schedules its own
 * cancel after a set duration. Callers chain setDefaults, setLayout, setGravity and setOffsetY
 * before show, and may fill the view through findView in between. cancel dismisses the window and
 * then calls the listener, whether the timer or a caller runs it.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 成就达成轻提示：在 activity 上按位置显示几秒后取消，取消时通知监听
 */
public final class AchievementLightToast {
    public static final long DEFAULT_DURATION_MILLIS = 3000L;

    public interface OnCancelListener {
        void onCancel();
    }

    private final Activity activity;
    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread whichever thread calls
     * show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private PopupWindow window;
    private int gravity;
    private int offsetY;
    /**
     * Stays 0 unless setDefaults runs, and postDelayed with 0 cancels on the next main-loop turn.
     */
    private long duration;
    private OnCancelListener onCancelListener;

    public AchievementLightToast(Activity activity) {
        this.activity = activity;
    }

    public AchievementLightToast setDefaults() {
        duration = DEFAULT_DURATION_MILLIS;
        return this;
    }

    public AchievementLightToast setLayout(int layoutId) {
        // Inflated without a parent, so setLayout must run before findView or show, which
        // otherwise see a null view.
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public AchievementLightToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AchievementLightToast setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AchievementLightToast setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void show() {
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, offsetY);
        handler.postDelayed(this::cancel, duration);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** Closes the popup, then tells the cancel listener. */
    public void cancel() {
        if (window != null) {
            window.dismiss();
        }
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }
}
