/*
 * Gates startup on a recorded consent. onCreate reads the consent version stored in private
 * SharedPreferences. If that version is current, it forwards straight to the Unity activity.
 * Otherwise it shows a dialog that cannot be dismissed. Agreeing stores the version and forwards;
 * declining, or pressing back in the dialog or the activity, goes through exitApp. The dialog
 * message carries clickable spans that open the policy page in a browser.
 */
package com.valronex.sdkface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 启动前展示隐私弹窗，同意后进入 Unity Activity，不同意则退出应用。
 */
public class PrivacyGateActivity extends Activity {
    private static final String TAG = "SDKFacePrivacyGate";
    private static final String PREFS_NAME = "sdkface_privacy";
    private static final String KEY_AGREED_VERSION = "privacy_agreed_version";
    /**
     * Consent is skipped when the stored value is at least this, so raising it makes users who
     * agreed before see the dialog again.
     */
    private static final int PRIVACY_AGREED_VERSION = 1;
    private static final String POLICY_URL = "https://www.policy-site.example/privacy.html";
    private static final String POLICY_LINK_TEXT = "《隐私政策》";
    /**
     * Gives finishAffinity time to close the activities before the process is killed.
     */
    private static final int EXIT_DELAY_MILLIS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key reads as 0 (see readAgreedVersion), so a first launch always shows the
        // dialog.
        if (readAgreedVersion() >= PRIVACY_AGREED_VERSION) {
            Log.i(TAG, "already agreed, forwarding without dialog");
            forward();
            return;
        }

        Log.i(TAG, "showing privacy dialog before engine init");
        showPrivacyDialog();
    }

    @Override
    public void onBackPressed() {
        // Back on the activity itself also exits the app, so the user cannot leave this screen
        // without deciding.
        exitApp();
    }

    private int readAgreedVersion() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_AGREED_VERSION, 0);
    }

    private void showPrivacyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户隐私保护指引")
                .setMessage(buildMessage())
                .setPositiveButton("同意并进入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously and reports success. Forwarding still
                        // happens if it returns false; only the log records the failure, and the
                        // dialog would show again on the next launch.
                        boolean stored = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                                .edit()
                                .putInt(KEY_AGREED_VERSION, PRIVACY_AGREED_VERSION)
                                .commit();
                        Log.i(TAG, "agreed, stored version=" + PRIVACY_AGREED_VERSION
                                + " persisted=" + stored);
                        forward();
                    }
                })
                .setNegativeButton("不同意并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitApp();
                    }
                })
                .setCancelable(false)
                .create();

        // The dialog is non-cancelable, so back would otherwise do nothing. This listener turns
        // back into exiting the app.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN acts, so a held or repeating back key calls exitApp
                // once. Other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    exitApp();
                    return true;
                }
                return false;
            }
        });

        dialog.show();

        // The message TextView only exists after show(). Without LinkMovementMethod, taps would
        // never reach the ClickableSpans.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private CharSequence buildMessage() {
        CharSequence appName = getPackageManager().getApplicationLabel(getApplicationInfo());
        StringBuilder builder = new StringBuilder();
        builder.append("欢迎使用《").append(appName).append("》。在您使用本应用前，请审慎阅读并充分理解《隐私政策》的全部内容：\n\n");
        builder.append("1. 在您同意本指引前，我们不会收集任何设备信息；\n");
        builder.append("2. 您同意后，为提供服务我们将收集设备标识信息（如 AndroidID），用于账号识别、渠道统计与未成年人防沉迷；\n");
        builder.append("3. 为实现联网、资源下载与游戏存档，本应用会使用网络、存储等系统权限；渠道包内合作方 SDK 的相关权限说明见《隐私政策》正文；\n\n");
        builder.append("点击《隐私政策》可在浏览器中查看全文。");

        SpannableString spannable = new SpannableString(builder.toString());
        // Marks every occurrence of the link text. The message contains it three times, so three
        // spans are set. Each search resumes past the previous match, so matches never overlap.
        int start = builder.indexOf(POLICY_LINK_TEXT);
        while (start >= 0) {
            spannable.setSpan(new PolicyLinkSpan(), start, start + POLICY_LINK_TEXT.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = builder.indexOf(POLICY_LINK_TEXT, start + POLICY_LINK_TEXT.length());
        }
        return spannable;
    }

    private void forward() {
        Intent intent = new Intent(this, SdkFaceUnityPlayerActivity.class);
        startActivity(intent);
        finish();
        // Passing 0,0 after finish() suppresses the transition animation, so the handoff to the
        // Unity activity shows no visible switch.
        overridePendingTransition(0, 0);
    }

    private void exitApp() {
        Log.i(TAG, "declined, exiting");
        // finishAffinity closes every activity in this task. The delayed kill then ends the
        // process, so no engine code keeps running.
        finishAffinity();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, EXIT_DELAY_MILLIS);
    }

    private final class PolicyLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Catching Throwable keeps a device with no browser or a failed launch from crashing
            // the dialog; the failure is only logged.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(POLICY_URL)));
            } catch (Throwable throwable) {
                Log.w(TAG, "open policy failed: " + throwable);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link styling with a fixed color and an underline.
            ds.setColor(0xFF1A73E8);
            ds.setUnderlineText(true);
        }
    }
}
