/*
 * Drives the check screen's widgets for HykbCheckActivity. It looks up the state text, message
 * text and action button once, wires one click listener to every action view, and toggles the
 * user, comparison, purchase and switch-account views. showState sets the status text and tags the
 * action button with a code the click handler reads, and resetView hides the optional parts before
 * users are shown again.
 */
package com.m3839.sdk.paid.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.achievement.AvatarRequestListener;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.R;

import java.util.HashMap;

/**
 * 检测页的界面：检测中、检测失败、登录过期，以及玩家、购买和切换账号
 */
public final class CheckViewHelper {
    /**
     * How long, in ms, the checking state waits before calling its listener.
     */
    public static final long CHECKING_DELAY_MILLIS = 500L;

    public interface OnStateListener {
        void onStateChanged();
    }

    private final HykbCheckActivity activity;
    private final TextView stateText;
    private final TextView messageText;
    private final Button actionButton;

    public CheckViewHelper(HykbCheckActivity activity) {
        this.activity = activity;
        stateText = activity.findViewById(R.id.tv_check_state);
        messageText = activity.findViewById(R.id.tv_check_message);
        actionButton = activity.findViewById(R.id.btn_check_action);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // All five views share one listener, so it must tell them apart by view id.
        for (int id : new int[]{R.id.btn_check_action, R.id.btn_goto_purchase, R.id.tv_goto_purchase,
                R.id.btn_switch_login, R.id.tv_switch_account}) {
            activity.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * 1 checks, then runs the listener unless the check is closing; 2 failed, its action downloading
     * the HYKB app where it is missing or too old for the check, else purchasing after a
     * verification, else logging in; 0 login expired.
     */
    public void showState(int state, final OnStateListener listener) {
        if (state == 1) {
            stateText.setText("正在检测…");
            actionButton.setVisibility(View.GONE);
            if (listener != null) {
                HandlerUtils.runPostDelayed(() -> {
                    if (!activity.isFinishing()) {
                        listener.onStateChanged();
                    }
                }, CHECKING_DELAY_MILLIS);
            }
            return;
        }
        // Action codes tagged on the button, as the labels below show: 1 download, 2 log in (the
        // default), 3 purchase.
        int action = 2;
        if (state == 2) {
            stateText.setText("检测失败");
            // Download wins when no version name is found, or when the installed version fails the
            // check for the stored paid type. Type 1 uses the popcorn version check and any other
            // type uses the normal one, so paid type 0 with a version failing checkHykbVersionCode
            // gives action 1.
            if (TextUtils.isEmpty(AppUtils.getHykbVersionName(activity)) || !(PreferencesUtils.getPaidType(activity) == 1
                    ? AppUtils.checkHykbPopcornVersionCode(activity) : AppUtils.checkHykbVersionCode(activity))) {
                action = 1;
            } else if (HykbCheckActivity.getCheckState(activity) == 3) {
                action = 3;
            }
        } else {
            // Any state other than 1 and 2 reaches here and keeps the default login action, as 0
            // or 5 would.
            stateText.setText("登录已过期");
        }
        // The tag carries the action for the click handler, since this one button serves all
        // three.
        actionButton.setTag(action);
        actionButton.setText(action == 1 ? "下载好游快爆" : action == 3 ? "购买游戏" : "登录");
        actionButton.setVisibility(View.VISIBLE);
    }

    public void showMessage(String msg) {
        messageText.setText(msg);
        // A null or empty message hides the text view instead of leaving a blank line.
        messageText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    public void resetView() {
        for (int id : new int[]{R.id.tv_check_message, R.id.layout_current_user, R.id.layout_last_user,
                R.id.layout_user_comparison, R.id.tv_goto_purchase, R.id.tv_switch_account}) {
            activity.findViewById(id).setVisibility(View.GONE);
        }
    }

    public void showCurrentUser(String avatar, String nick, String uid) {
        showUser(R.id.layout_current_user, R.id.iv_current_avatar, R.id.tv_current_nick, R.id.tv_current_uid,
                avatar, nick, uid);
    }

    public void showLastUser(String avatar, String nick, String uid) {
        showUser(R.id.layout_last_user, R.id.iv_last_avatar, R.id.tv_last_nick, R.id.tv_last_uid, avatar, nick, uid);
    }

    /** The avatar loads over HTTP; the placeholder stays where it has no address or fails to load. */
    private void showUser(int layoutId, int avatarId, int nickId, int uidId, String avatar, String nick, String uid) {
        ImageView avatarView = activity.findViewById(avatarId);
        // Clearing first keeps a previous user's avatar from showing while the new one loads.
        avatarView.setImageDrawable(null);
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar string itself is the request path, sent with empty headers and params.
            HttpDefaultManager.getManager().requestBaseGet(avatar, new HashMap<>(), new HashMap<>(),
                    new AvatarRequestListener("HykbCheckActivity", avatarView));
        }
        ((TextView) activity.findViewById(nickId)).setText(nick);
        ((TextView) activity.findViewById(uidId)).setText("ID: " + uid);
        activity.findViewById(layoutId).setVisibility(View.VISIBLE);
    }

    public void showUserComparison() {
        activity.findViewById(R.id.layout_user_comparison).setVisibility(View.VISIBLE);
    }

    public void showPurchaseView() {
        activity.findViewById(R.id.tv_goto_purchase).setVisibility(View.VISIBLE);
    }

    public void showSwitchAccount() {
        activity.findViewById(R.id.tv_switch_account).setVisibility(View.VISIBLE);
    }
}
