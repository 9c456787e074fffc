/*
 * Takes an image body delivered as a string, turns it back into bytes and decodes it into a Bitmap
 * for the given ImageView, logging errors under the tag. The AchievementManager constructor
 * borrows the manager's TAG.
 */
package com.m3839.sdk.achievement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.nio.charset.StandardCharsets;

/**
 * 图片请求回调，图片放到图片控件上：成就弹窗的图标，付费检测页的玩家头像
 */
public final class AvatarRequestListener implements OnHttpRequestListener {
    public final String tag;
    public final ImageView imageView;

    public AvatarRequestListener(AchievementManager manager, ImageView imageView) {
        this(manager.TAG, imageView);
    }

    public AvatarRequestListener(String tag, ImageView imageView) {
        this.tag = tag;
        this.imageView = imageView;
    }

    @Override
    public void onResponseError(int code, String msg) {
        LogUtils.i(tag, "avatar onResponseError code:" + code + ",msg:" + msg);
    }

    @Override
    public void onResponseSuccess(String response) {
        // The image arrives one char a byte.
        byte[] bytes = response.getBytes(StandardCharsets.ISO_8859_1);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for data it cannot decode, and the view then keeps its
        // current image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
