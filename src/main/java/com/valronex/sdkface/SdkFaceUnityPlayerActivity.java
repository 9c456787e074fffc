/*
 * Unity's launch activity. It hands this activity to SdkFace on create, resume and each new
 * intent, and routes activity results and back presses through SdkFace.
 */
package com.valronex.sdkface;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity 启动 Activity，将生命周期与回调转交 SDKFace 处理。
 */
public class SdkFaceUnityPlayerActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkFace.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkFace.attach(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkFace.attach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SdkFace sees the result before Unity's own handling.
        SdkFace.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true return means SdkFace consumed the back press; otherwise Unity's default back
        // handling runs.
        if (!SdkFace.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
