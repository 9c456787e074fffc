package com.m3839.sdk.achievement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.m3839.sdk.achievement.ui.AchievementImageView;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.nio.charset.StandardCharsets;

/**
 * 成就图标请求回调，图标放到弹窗上
 */
public final class AvatarRequestListener implements OnHttpRequestListener {
    public final AchievementManager manager;
    public final AchievementImageView imageView;

    public AvatarRequestListener(AchievementManager manager, AchievementImageView imageView) {
        this.manager = manager;
        this.imageView = imageView;
    }

    @Override
    public void onResponseError(int code, String msg) {
        LogUtils.i(AchievementManager.getTag(manager), "avatar onResponseError code:" + code + ",msg:" + msg);
    }

    @Override
    public void onResponseSuccess(String response) {
        // The image arrives one char a byte.
        byte[] bytes = response.getBytes(StandardCharsets.ISO_8859_1);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
