/*
 * An ImageView subclass that offers only the XML-inflation constructor and adds no behavior of its
 * own.
 */
package com.m3839.sdk.achievement.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 成就图标
 */
public class AchievementImageView extends ImageView {
    public AchievementImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
