/*
 * Runs the gate page that decides whether the game may start, using a companion app for login and
 * a presenter for server checks. onCreate builds the view helper and presenter, listens for
 * connectivity and close-dialog broadcasts, and queues a config request. Login, purchase and
 * account switch are launched with request codes 1001, 1002 and 1003. onActivityResult stores the
 * returned user fields in the activity and passes them to requestVerify. The result comes back
 * through onCheckResult, which either records the user and allows entry or shows purchase or
 * failure views. The checkState field, shared with the receiver, marks whether a verify should be
 * retried when the network returns, and every exit path that refuses entry reports a reason code
 * to PaidManager.paidListener.
 */
package com.m3839.sdk.paid.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.paid.PaidCheckPresenter;
import com.m3839.sdk.paid.PaidCheckResult;
import com.m3839.sdk.paid.PaidCheckView;
import com.m3839.sdk.paid.PaidConfigRequest;
import com.m3839.sdk.paid.PaidGameSession;
import com.m3839.sdk.paid.PaidManager;
import com.m3839.sdk.paid.R;
import com.m3839.sdk.paid.bean.HykbPaidUser;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class HykbCheckActivity extends BaseActivity implements
        View.OnClickListener, PaidCheckView {

    public static final int defaultCode = 0;

    /**
     * State 1 is passed together with the listener that holds the next step of the flow, and state
     * 2 is used on the failure paths.
     */
    public CheckViewHelper loginHelper;
    public PaidCheckPresenter payHelper;

    /**
     * 0 after restartCheck, 1 during checkHykbVersion, 3 once requestVerify starts; the receiver
     * retries verification only at 3.
     */
    public int checkState = 0;

    /**
     * Filled from the login or switch result, then read by onCheckSuccess and by the receiver's
     * verify retry.
     */
    public String userId;
    public String userType;
    public String userToken;
    public String timeStamp;
    public String userNick;
    public String userAvatar;

    public NetworkAndHomeChangedReceiver networkReceiver;

    @Override
    public int getPortraitLayout() {
        return R.layout.hykb_activity_check_port;
    }

    @Override
    public int getLandscapeLayout() {
        return R.layout.hykb_activity_check_land;
    }

    /**
     * Pins fontScale to 1 so the system font-size setting cannot resize this page; e.g. fontScale
     * 1.3 at density 3 would give scaledDensity 3.9, and this resets it to 3.0.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();

        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;

            Context targetContext = createConfigurationContext(config);
            res = targetContext.getResources();

            // 强制更新屏幕缩放因子
            metrics.scaledDensity = metrics.density * config.fontScale;
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("HykbCheckActivity", "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Request codes: 1001 login, 1002 purchase, 1003 account switch. Result code 100 carries
        // user data, and 2002 carries a failure message.
        if (requestCode == 1001) {
            // 快爆登录
            if (resultCode == 100 && data != null) {
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                timeStamp = data.getStringExtra("time_stamp");
                userNick = data.getStringExtra("user_info_sdk_nick");
                userAvatar = data.getStringExtra("user_info_sdk_avatar");
                LogUtils.i("HykbCheckActivity", "onActivityResult uid = " + userId
                        + ",type = " + userType
                        + ",timeStamp = " + timeStamp
                        + ",nick = " + userNick
                        + ",avatar = " + userAvatar);
                // All four values are required; if any is missing, state 2 is shown and nothing is
                // persisted or verified.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType)
                        || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(timeStamp)) {
                    loginHelper.showState(2, null);
                    return;
                }

                // Old markers are cleared before the new user is saved; user state is stored as
                // base64 of id|type|token, e.g. id 42, type x, token t gives 42|x|t, which
                // onCheckResult later splits on the bar.
                PreferencesUtils.clearCache(getApplicationContext()); // 清空一些历史标记
                PreferencesUtils.saveFlag(getApplicationContext());
                PreferencesUtils.saveUserNick(getApplicationContext(), userNick);
                PreferencesUtils.saveUserAvatar(getApplicationContext(), userAvatar);
                PreferencesUtils.saveUserState(getApplicationContext(), EncryptHelper.b64Encode(userId + "|" + userType + "|" + userToken));
                Log.i("jdoe", "nick = " + userNick);
                // Verification starts from the state listener rather than right away.
                loginHelper.showState(1, new CheckViewHelper.OnStateListener() {
                    @Override
                    public void onStateChanged() {
                        requestVerify(userId, userType, userToken, timeStamp);
                    }
                });

            } else if (resultCode == 2002 && data != null) {
                String failMsg = data.getStringExtra("user_info_sdk_failmsg");
                loginHelper.showState(2, null);
                loginHelper.showMessage(failMsg);
            } else if (resultCode == 0) {
                loginHelper.showState(2, null);
                loginHelper.showMessage("登录失败");
            }
        } else if (requestCode == 1002) {
            // 前往快爆处理支付
            if (resultCode == 2002 && data != null) {
                String failMsg = data.getStringExtra("user_info_sdk_failmsg");
                loginHelper.showState(2, null);
                loginHelper.showMessage(failMsg);
            }
        } else if (requestCode == 1003) {
            // 快爆切换用户
            if (resultCode == 100 && data != null) {
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                userNick = data.getStringExtra("user_info_sdk_nick");
                userAvatar = data.getStringExtra("user_info_sdk_avatar");
                // The switch result carries no timestamp, so the current epoch time in seconds is
                // used, e.g. 1234567 ms gives "1234".
                timeStamp = (System.currentTimeMillis() / 1000) + "";
                LogUtils.i("HykbCheckActivity", "onActivityResult switch uid = " + userId
                        + ",type = " + userType
                        + ",timeStamp = " + timeStamp
                        + ",nick = " + userNick
                        + ",avatar = " + userAvatar);
                // Unlike login, missing fields here return silently without changing the view
                // state.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType)
                        || TextUtils.isEmpty(userToken)) {
                    return;
                }

                PreferencesUtils.clearCache(getApplicationContext()); // 清空一些历史标记
                PreferencesUtils.saveFlag(getApplicationContext());
                PreferencesUtils.saveUserNick(getApplicationContext(), userNick);
                PreferencesUtils.saveUserAvatar(getApplicationContext(), userAvatar);
                PreferencesUtils.saveUserState(getApplicationContext(), EncryptHelper.b64Encode(userId + "|" + userType + "|" + userToken));
                Log.i("jdoe", "nick = " + userNick);
                // Verifies at once, with no state-1 transition first.
                requestVerify(userId, userType, userToken, timeStamp);

            } else if (resultCode == 2002 && data != null) {
                String failMsg = data.getStringExtra("user_info_sdk_failmsg");
                loginHelper.showMessage(failMsg);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view helper must exist before the presenter and receiver, since both of their
        // callbacks drive loginHelper.
        loginHelper = new CheckViewHelper(this);
        loginHelper.setOnClickListener(this);
        payHelper = new PaidCheckPresenter(this);
        payHelper.init();

        IntentFilter changeFilter = new IntentFilter();
        changeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        changeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        networkReceiver = new NetworkAndHomeChangedReceiver();
        // API 33 added the flag argument for dynamic receivers; older releases only have the
        // two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, changeFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, changeFilter);
        }

        // With zero delay, the config request runs from a posted runnable instead of inside
        // onCreate; its callback receives this activity.
        HandlerUtils.runPostDelayed(new Runnable() {
            @Override
            public void run() {
                PaidConfigRequest.request(new ConfigRequestCallback(HykbCheckActivity.this));
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering twice or without registration
        // would throw.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Switches on the event's key code; menu, home and back close the page, call killAllProcess
     * and report rejection 20001, while other keys return false unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU: // 实体菜单按键
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                finish();
                AppUtils.killAllProcess(PaidManager.getContext());
                onIllegalClose(this); // 非法关闭检测页
                return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i("HykbCheckActivity", "onConfigurationChanged newConfig = " + newConfig.orientation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_action) {
            // 检测
            int index = (int) v.getTag();
            if (index == 1) {
                // 下载
                AppUtils.openDownloadHykbApp(this);
                // Entry is rejected with 20002 as soon as the download page is opened.
                PaidManager.paidListener.onReject(20002, "not install hykb app"); // 拒绝支付
                finish();
            } else if (index == 2) {
                // 登录
                requestUserInfo(true);
            } else if (index == 3) {
                // 购买
                if (AppUtils.checkHykbVersionCode(this)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.xmcy.hykb",
                            "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                    intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                    intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                    startActivityForResult(intent, 1002);
                }
                finish();
                PaidManager.paidListener.onReject(20003, "not purchase this game"); // 拒绝支付
            }

        } else if (id == R.id.btn_goto_purchase || id == R.id.tv_goto_purchase) {
            // 购买
            if (AppUtils.checkHykbVersionCode(this)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                startActivityForResult(intent, 1002);
            }
            finish();
            PaidManager.paidListener.onReject(20003, "not purchase this game"); // 拒绝支付

        } else if (id == R.id.btn_switch_login || id == R.id.tv_switch_account) {
            // 切换用户
            Intent intent = new Intent();
            int currentOrientation = CommonMananger.getInstance().getOrientation();
            LogUtils.i("HykbCheckActivity", "swithLogin orientation = " + currentOrientation);
            // The horizontal screen is chosen only when the stored orientation is not portrait and
            // the version check with 383 passes; otherwise the default screen is used.
            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT && AppUtils.checkHykbVersionCode(this, 383)) {
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.mine.AuthorizeUserHorActivity"));
            } else {
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
            }
            intent.putExtra("app_id", PaidManager.getAppId());
            // Name and icon fall back to empty strings, so both extras are always present.
            if (!TextUtils.isEmpty(CommonMananger.getInstance().getGameName())) {
                intent.putExtra("app_name", CommonMananger.getInstance().getGameName());
            } else {
                intent.putExtra("app_name", "");
            }
            if (!TextUtils.isEmpty(CommonMananger.getInstance().getGameIcon())) {
                intent.putExtra("app_icon", CommonMananger.getInstance().getGameIcon());
            } else {
                intent.putExtra("app_icon", "");
            }
            intent.putExtra("app_orientation", PaidManager.getScreenOrientation());
            String sha1 = AppUtils.getSignInfo(getApplicationContext());
            LogUtils.i("sdklog", sha1);
            // sign_info is the MD5 of a fixed decoded prefix followed by the value from
            // getSignInfo; requestUserInfo builds the same value.
            intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sha1));
            intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
            // The intent is checked to resolve before launch; otherwise a toast asks the user to
            // install the latest app.
            if (AppUtils.isValidIntent(getApplicationContext(), intent)) {
                startActivityForResult(intent, 1003);
            } else {
                ToastUtil.showToast("请安装最新版好游快爆APP");
            }
        }
    }

    /**
     * 获取快爆用户信息
     */
    public void requestUserInfo(boolean isAutoLogin) {
        // Returns silently when the installed version is not supported; the caller's view state
        // stays as it was.
        if (!AppUtils.checkHykbVersionCode(this)) {
            return;
        }

        // Any exception from building or starting the intent, such as an unresolvable component,
        // is logged and turned into an install prompt.
        try {
            Intent intent = new Intent();
            int currentOrientation = CommonMananger.getInstance().getOrientation();
            LogUtils.i("HykbCheckActivity", "getUserInfoFromHykbApp orientation = " + currentOrientation);
            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT
                    && AppUtils.checkHykbVersionCode(this, 383)) {
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.mine.PaySdkVerifyHorActivity"));
            } else {
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity"));
            }
            intent.putExtra("app_id", PaidManager.getAppId());
            LogUtils.i("sdklog", "appid = " + PaidManager.getAppId());
            intent.putExtra("app_orientation", PaidManager.getScreenOrientation());
            String sha1 = AppUtils.getSignInfo(this);
            LogUtils.i("sdklog", "sha1 = " + sha1);
            intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sha1));
            intent.putExtra("user_info_sdk_quest", "login_from_paysdk");
            // true when started by the login button, false from checkHykbVersion.
            intent.putExtra("need_auto_intent_login", isAutoLogin);
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            LogUtils.e("HykbCheckActivity", "getUserInfoFromHykbApp e = " + e.getMessage());
            loginHelper.showMessage("请安装最新版好游快爆APP");
        }
    }

    /**
     * 二次验证
     */
    public void requestVerify(String uid, String type, String token, String timestamp) {
        // State 3 is set before the network test, so the receiver retries this verify when
        // connectivity returns even if it is offline now.
        checkState = 3;
        if (NetworkUtils.isConnected(this)) {
            loginHelper.showMessage("");
            try {
                String sha1 = AppUtils.getSignInfo(this);
                payHelper.verify(PaidManager.getAppId(), uid, type, token, sha1, timestamp);
            } catch (Exception e) {
                // Crypto and JSON exceptions get a generic restart message; any other exception
                // shows its own message, which may be null.
                if (e instanceof NoSuchAlgorithmException
                        || e instanceof InvalidKeySpecException
                        || e instanceof NoSuchPaddingException
                        || e instanceof InvalidKeyException
                        || e instanceof JSONException) {
                    loginHelper.showMessage("未知异常，请退出重新进入");
                } else {
                    loginHelper.showMessage(e.getMessage());
                }
            }
        } else {
            loginHelper.showMessage("请检测网络");
        }
    }

    /**
     * Static entry point so the inner receiver and the callbacks can trigger verification with the
     * stored fields.
     */
    public static void startVerify(HykbCheckActivity activity, String uid, String type, String token, String timestamp) {
        activity.requestVerify(uid, type, token, timestamp);
    }

    /**
     * Resets state to 0 so connectivity changes no longer retry. When online, the config request
     * is reissued from the state-1 listener; when offline, state 2 is shown.
     */
    public static void restartCheck(final HykbCheckActivity activity) {
        activity.checkState = 0;
        if (NetworkUtils.isConnected(activity)) {
            activity.loginHelper.showState(1, new CheckViewHelper.OnStateListener() {
                @Override
                public void onStateChanged() {
                    PaidConfigRequest.request(new ConfigRequestCallback(activity));
                }
            });
            return;
        }
        activity.loginHelper.showState(2, null);
    }

    /**
     * An empty version name means the app is absent and gives state 2. For paid type 1 the popcorn
     * version check is used, for other types the plain check; passing either leads to
     * requestUserInfo(false).
     */
    public static void checkHykbVersion(final HykbCheckActivity activity) {
        activity.checkState = 1;
        // 是否安装好游快爆
        String versionCode = AppUtils.getHykbVersionName(activity);
        if (!TextUtils.isEmpty(versionCode)) {
            if (PreferencesUtils.getPaidType(activity) == 1) {
                // 快爆版本是否支持
                if (AppUtils.checkHykbPopcornVersionCode(activity)) {
                    activity.loginHelper.showState(1, new CheckViewHelper.OnStateListener() {
                        @Override
                        public void onStateChanged() {
                            activity.requestUserInfo(false);
                        }
                    });
                } else {
                    activity.loginHelper.showState(2, null);
                    activity.loginHelper.showMessage("当前快爆版本过低，请安装最新版");
                }
            } else {
                // 快爆版本是否支持
                if (AppUtils.checkHykbVersionCode(activity)) {
                    activity.loginHelper.showState(1, new CheckViewHelper.OnStateListener() {
                        @Override
                        public void onStateChanged() {
                            activity.requestUserInfo(false);
                        }
                    });
                } else {
                    activity.loginHelper.showState(2, null);
                    activity.loginHelper.showMessage("当前快爆版本过低，请安装最新版");
                }
            }
        } else {
            activity.loginHelper.showState(2, null);
        }
    }

    /**
     * Stores the user, allows entry, finishes the page, then starts the game session with
     * orderInfo. The current user is copied into the Last preferences, which onCheckResult
     * compares on a later 103.
     */
    public static void onCheckSuccess(HykbCheckActivity activity, final String orderInfo) {
        // 存储
        PaidManager.setPaidUser(new HykbPaidUser(activity.userId, activity.userAvatar, activity.userNick,
                activity.userType, activity.userToken));
        PaidManager.getPaidListener().onAllowEnter();
        activity.finish();
        CommonMananger.getInstance().setHykbGameId(orderInfo);
        PaidGameSession.getInstance().start(PaidManager.getContext(), orderInfo);
        PreferencesUtils.saveUserStateLast(activity.getApplicationContext(),
                EncryptHelper.b64Encode(activity.userId + "|" + activity.userType + "|" + activity.userToken));
        PreferencesUtils.saveUserNickLast(activity.getApplicationContext(),
                PreferencesUtils.getUserNick(activity.getApplicationContext()));
        PreferencesUtils.saveUserAvatarLast(activity.getApplicationContext(),
                PreferencesUtils.getUserAvatar(activity.getApplicationContext()));
    }

    /**
     * 预检测签名回调
     */
    public void onCheckResult(PaidCheckResult result) {
        // Handles 100 (passed), 103 (not purchased), 1001 and 2002 (rejected) and 5001 (login
        // expired); any other code leaves the page unchanged.
        if ("100".equals(result.code)) {
            loginHelper.resetView();
            // 验证从快爆返回的uid是否与验证的uid一致
            if (!TextUtils.isEmpty(userId) && userId.equals(result.getUid())) {
                loginHelper.showState(1, new CheckViewHelper.OnStateListener() {
                    @Override
                    public void onStateChanged() {
                        onCheckSuccess(HykbCheckActivity.this, result.gameId);
                        // Flag "0" also refreshes the session that onCheckSuccess just started.
                        if ("0".equals(result.flag)) {
                            PaidGameSession.Holder.INSTANCE.refresh();
                        }
                    }
                });
            } else {
                loginHelper.showState(2, null);
            }
        } else if ("103".equals(result.code)) {
            loginHelper.showState(2, null);
            loginHelper.showMessage("");
            String userState = PreferencesUtils.getUserStateLast(this.getApplicationContext());
            if (!TextUtils.isEmpty(userState)) {
                // The first field is the uid, e.g. "42|x|t" gives 42. If SharedDataUtil holds 7,
                // both users are compared; if it holds 42, the purchase and switch views are
                // shown.
                String[] states = userState.split("\\|");
                if (states != null && states.length > 0) {
                    String uid = states[0];
                    if (!uid.equals(SharedDataUtil.getUserId())) {
                        loginHelper.showCurrentUser(userAvatar, userNick, userId);
                        loginHelper.showLastUser(PreferencesUtils.getUserAvatarLast(this.getApplicationContext()),
                                PreferencesUtils.getUserNickLast(this.getApplicationContext()),
                                uid);
                        loginHelper.showUserComparison();
                    } else {
                        loginHelper.showPurchaseView();
                        loginHelper.showSwitchAccount();
                    }
                }
            } else {
                loginHelper.showCurrentUser(userAvatar, userNick, userId);
                loginHelper.showPurchaseView();
                loginHelper.showMessage("");
                loginHelper.showSwitchAccount();
            }
        } else if ("1001".equals(result.code)) {
            // Both 1001 and 2002 fall outside the network codes, so they are reported to the
            // listener as rejections.
            handleCheckFailure(Integer.parseInt("1001"), "时间戳过期");
        } else if ("2002".equals(result.code)) {
            handleCheckFailure(Integer.parseInt("2002"), "签名错误");
        } else if ("5001".equals(result.code)) {
            // 登录过期回调
            loginHelper.showState(0, null);
            loginHelper.showMessage("登录过期，请到快爆重新登录");
        }
    }

    /**
     * Codes -4000 and -4001 keep the page open in state 2 with a network hint; every other code
     * ends in onReject.
     */
    public void handleCheckFailure(int code, String msg) {
        LogUtils.i("HykbCheckActivity", "onCheckPurchaseFailure code = " + code + ",msg = " + msg);
        if (code == -4001 || code == -4000) {
            loginHelper.showMessage("网络异常，请检查网络权限是否开启");
            loginHelper.showState(2, null);
        } else {
            PaidManager.paidListener.onReject(code, msg);
        }
    }

    /**
     * A connectivity change retries verification only in state 3, since the inner test implies the
     * outer one. A close-system-dialogs broadcast is treated as an illegal close and rejected with
     * 20001.
     */
    public class NetworkAndHomeChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (getCheckState(HykbCheckActivity.this) != 0) {
                    if (getCheckState(HykbCheckActivity.this) == 3) {
                        startVerify(HykbCheckActivity.this, getUserId(HykbCheckActivity.this),
                                getUserType(HykbCheckActivity.this), getUserToken(HykbCheckActivity.this),
                                getTimeStamp(HykbCheckActivity.this));
                    }
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                AppUtils.killAllProcess(PaidManager.getContext());
                finish();
                onIllegalClose(HykbCheckActivity.this); // 非法关闭检测页
            }
        }
    }

    @Override
    public void showNetworkBadDialog(final ErrorBean error) {

    }

    /**
     * Static accessors used by the receiver to read this activity's state and stored login fields.
     */
    public static int getCheckState(HykbCheckActivity activity) {
        return activity.checkState;
    }

    public static String getUserId(HykbCheckActivity activity) {
        return activity.userId;
    }

    public static String getUserType(HykbCheckActivity activity) {
        return activity.userType;
    }

    public static String getUserToken(HykbCheckActivity activity) {
        return activity.userToken;
    }

    public static String getTimeStamp(HykbCheckActivity activity) {
        return activity.timeStamp;
    }

    /**
     * Reports rejection 20001 for any exit through the home, back or menu keys or a
     * close-system-dialogs broadcast.
     */
    public static void onIllegalClose(HykbCheckActivity activity) {
        PaidManager.paidListener.onReject(20001, "illegal close check"); // 拒绝支付
    }

}
