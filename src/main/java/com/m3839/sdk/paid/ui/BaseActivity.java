/*
 * Sets up every screen of this UI before and after its life. onCreate applies the orientation
 * stored in CommonMananger, goes fullscreen and registers the activity with ActivityStackManager.
 * It then lets the subclass supply a landscape or portrait layout. onDestroy reverses the
 * registration and detaches child click listeners.
 */
package com.m3839.sdk.paid.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.activity.ActivityStackManager;

public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The requested orientation is set before super.onCreate so the window starts in that
        // orientation; the same value later picks the layout.
        setRequestedOrientation(CommonMananger.getInstance().getOrientation());
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityStackManager.getInstance().addActivity(this);
        //获取当前屏幕方向
        int currentOrientation = CommonMananger.getInstance().getOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setContentView(getLandscapeLayout());
        } else {
            setContentView(getPortraitLayout());
        }
    }
    @Override
    public void onDestroy() {
        ActivityStackManager.getInstance().finishActivity(this);
        clearClickListeners(getWindow().getDecorView());
        super.onDestroy();
    }
    /**
     * Walks the tree depth-first and nulls the listener of every descendant; the view passed in
     * keeps its own listener.
     */
    public static void clearClickListeners(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                child.setOnClickListener(null);
                clearClickListeners(child);
            }
        }
    }

    public abstract int getPortraitLayout();

    public abstract int getLandscapeLayout();
}
