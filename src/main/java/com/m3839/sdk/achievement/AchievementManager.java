/*
 * Runs the achievement SDK flow. init stores the activity and game id in the common manager and
 * asks the presenter for game info. The presenter reports back through the AchievementCallback
 * methods implemented here, which set gameInfo and the initialized flag. incrementAchievement and
 * openAchievementPanel stop early until that flag is set, and they check the network and the
 * stored user state before acting. Completed achievements from an increment are queued in
 * pendingAchievements and shown one toast at a time; each toast's cancel callback removes its
 * entry and shows the next.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.m3839.sdk.achievement.bean.HykbAchievementInfo;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.achievement.listener.HykbAchievementInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementListener;
import com.m3839.sdk.achievement.ui.AchievementImageView;
import com.m3839.sdk.achievement.ui.AchievementPanelDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 成就单例管理类
 */
public final class AchievementManager extends AbstractManager implements AchievementCallback {

    public static final int DEFAULT_INT = 0;
    // 成就列表弹窗
    public AchievementPanelDialog achievementPanelDialog;
    // 成就达成弹窗列表
    public final ArrayList<AchievementNotice> pendingAchievements = new ArrayList<>();
    // 成就达成弹窗
    public AchievementLightToast lightPopup;
    // 初始化监听器
    public HykbAchievementInitListener initListener;
    // 更新监听
    public HykbAchievementIncrementListener incrementListener;
    // 成就达成监听
    public AchievementListenerBase achievementListener;
    // 游戏信息
    public GameInfo gameInfo;
    // 是否初始化成功
    public AtomicBoolean initialized = new AtomicBoolean(false);
    // 成就MVP实现类
    public AchievementPresenter presenter;

    /**
     * The presenter gets this instance as its view, so init and increment results come back to
     * onInitSucceed, onInitFailed, onIncrementFailed and onAchievementUpdated below.
     */
    public AchievementManager() {
        presenter = new AchievementPresenter(this);
    }

    /**
     * 初始化成就sdk
     *
     * @param listener 初始化监听器
     */
    public final void init(Activity activity, String gameId, HykbAchievementInitListener listener) {
        this.activity = activity;
        // The common manager keeps the application context, while the activity field is reassigned
        // on every public call here.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setGameId(gameId);
        // The outcome arrives asynchronously through onInitSucceed or onInitFailed, which notify
        // the listener stored in initListener.
        presenter.requestInit();
        this.initListener = listener;
    }

    /**
     * 增加成就进度
     *
     * @param achievementId 成就id
     * @param step          步长
     * @param listener      成就变化监听器
     */
    public final void incrementAchievement(Activity activity, String achievementId,
                                           int step, HykbAchievementIncrementListener listener) {
        this.activity = activity;
        CommonMananger.getInstance().setContext(activity.getApplicationContext());

        // The initialized flag becomes true only in onInitSucceed. Until then the caller's
        // listener fails at once and incrementListener is left unchanged.
        if (!initialized.get()) {
            //未初始化
            CommonRespCodeBean commonRespCodeBean = CommonRespCodeBean.errorInitNot();
            listener.onFailed(commonRespCodeBean.getCode(), commonRespCodeBean.getMsg());
            return;
        }

        // 赋值；成功、失败回调给本次请求带上的监听器
        this.incrementListener = listener;

        // Without a network only a toast is shown; the listener gets no callback.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showToast(activity, CommonMananger.getInstance().getNetworkBadContent());
            return;
        }

        // An empty stored user state is treated as not logged in, and the request is never sent.
        String userState = SharedDataUtil.getUserState();
        if (TextUtils.isEmpty(userState)) {
            CommonRespCodeBean commonRespCodeBean = CommonRespCodeBean.errorNotLogin();
            listener.onFailed(commonRespCodeBean.getCode(), commonRespCodeBean.getMsg());
            return;
        }

        // The listener goes along with the request inside an IncrementRequestListener, so each
        // call's result reaches its own listener rather than the shared incrementListener field.
        presenter.requestIncrement(step, achievementId, listener);
    }

    /**
     * 打开成就列表窗口
     */
    public final void openAchievementPanel(Activity activity) {
        this.activity = activity;
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        // Before init succeeds, this returns with no callback and no toast.
        if (!initialized.get()) {
            //未初始化
            CommonRespCodeBean.errorInitNot();
            return;
        }
        // If gameInfo is null, nothing happens at all.
        if (gameInfo != null) {
            // 满足条件时通过scheme打开客户端
            if (gameInfo.getCanApp() == 1 && AppUtils.getHykbVersionCode(activity) >= 370L) {
                String scheme = "hykb://openGameAchievement?"
                        + "game_id=" + gameInfo.getKbGameId()
                        + "&user_id=" + SharedDataUtil.getUserId();
                LogUtils.i(TAG, "openAchievementPanel scheme:" + scheme);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                // NEW_TASK starts the external app's activity in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                // The in-SDK panel needs a network connection and a non-empty user state. Without
                // a token, this branch does nothing.
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtil.showToast(activity, CommonMananger.getInstance().getNetworkBadContent());
                    return;
                }
                String token = SharedDataUtil.getUserState();
                if (!TextUtils.isEmpty(token)) {
                    // Any panel already open is dismissed first, so only the newest one stays
                    // referenced.
                    if (achievementPanelDialog != null) {
                        achievementPanelDialog.dismiss();
                    }
                    achievementPanelDialog = new AchievementPanelDialog();
                    achievementPanelDialog.show(activity);
                }
            }
        }
    }

    @Override
    public final void onIncrementFailed(HykbAchievementIncrementListener incrementListener, int code, String msg) {
        if (incrementListener != null) {
            incrementListener.onFailed(code, msg);
        }
    }

    @Override
    public final void onInitSucceed(GameInfo gameInfo) {
        // gameInfo is assigned before the flag is set. A caller that sees initialized as true
        // therefore also sees the game info that openAchievementPanel reads.
        this.gameInfo = gameInfo;
        initialized.set(true);
        if (initListener != null) {
            initListener.onSucceed();
        }
    }

    /**
     * A failed init leaves the initialized flag as it was, so an earlier success stays in effect.
     */
    @Override
    public final void onInitFailed(int code, String msg) {
        if (initListener != null) {
            initListener.onFailed(code, msg);
        }
    }

    @Override
    public final void onAchievementUpdated(HykbAchievementIncrementListener incrementListener,
                                           AchievementNotice achievementNotice) {
        // The increment listener is told of success whatever the status. The info callbacks, the
        // queue and the toast all depend on achievementListener being non-null.
        if (incrementListener != null) {
            incrementListener.onSucceed();
        }
        if (achievementListener != null) {
            HykbAchievementInfo info = new HykbAchievementInfo();
            info.setAchievementId(achievementNotice.achievementId);
            info.setStep(achievementNotice.step);
            if (achievementNotice.status == 1) {
                // 成就达成，更新弹窗
                // 回调已达成
                ArrayList<HykbAchievementInfo> completedList = new ArrayList<>();
                completedList.add(info);
                HykbAchievementListener listener = achievementListener.getListener();
                if (listener != null) {
                    listener.onAchievementCompleted(completedList);
                }

                // Toasts are taken from the end of the list, so a new completion goes in front and
                // waits behind older ones. For example, with [A] showing and B completing, the
                // list becomes [B, A]; cancelling A leaves [B], and then B is shown.
                if (pendingAchievements.size() <= 0) {
                    pendingAchievements.add(achievementNotice);
                } else {
                    pendingAchievements.add(0, achievementNotice);
                }

                //弹框
                showAchievementLight();
            } else {
                HykbAchievementListener listener = achievementListener.getListener();
                if (listener != null) {
                    listener.onAchievementIncremented(info);
                }
            }
        }
    }

    /**
     * 依次显示成就达成弹窗
     */
    public final void showAchievementLight() {
        // Without an activity, such as after release, nothing is shown, but the queue is kept.
        if (activity == null) {
            return;
        }

        int size = pendingAchievements.size();
        LogUtils.i(TAG, "showAchievementLight size:" + pendingAchievements.size());
        if (size > 0) {
            // While a toast is visible, this returns; that toast's cancel listener calls back here
            // for the next entry.
            if (lightPopup != null && lightPopup.isShowing()) {
                LogUtils.i(TAG, "showAchievementLight isShow");
                return;
            }

            // The last element is the oldest queued completion, which is the one shown now.
            AchievementNotice achievementNotice = pendingAchievements.get(size - 1);
            LogUtils.i(TAG, "showAchievementLight create");

            lightPopup = new AchievementLightToast(activity).setDefaults()
                    .setLayout(ResourcesUtils.getLayoutId(activity, "hykb_achievement_light"))
                    .setGravity(Gravity.TOP | Gravity.LEFT)
                    .setOffsetY(ScreenUtils.dip2px(activity, 60.0F))
                    .setOnCancelListener(() -> {
                        // The listener detaches itself and then removes the shown entry, which is
                        // still the last element.
                        lightPopup.setOnCancelListener(null);
                        pendingAchievements.remove(pendingAchievements.size() - 1);
                        LogUtils.i(TAG, "showAchievementLight onCancel size:" + pendingAchievements.size());
                        if (pendingAchievements.size() > 0) {
                            // Recursion shows the next queued completion once the current toast is
                            // gone.
                            showAchievementLight();
                        }
                    });

            TextView tvName = (TextView) lightPopup.findView(ResourcesUtils.getId(activity, "hykb_achievement_name_txt"));
            tvName.setText(achievementNotice.getName());

            AchievementImageView ivIcon =
                    (AchievementImageView) lightPopup.findView(ResourcesUtils.getId(activity, "hykb_achievement_icon_img"));
            String iconUrl = achievementNotice.getIconUrl();

            // The icon is requested only when the view exists and a URL is present.
            // AvatarRequestListener receives the view so it can fill it when the response arrives.
            if (ivIcon != null && !TextUtils.isEmpty(iconUrl)) {
                LogUtils.i("", "avatarUrl:" + iconUrl);
                // 网络请求图片数据
                HttpDefaultManager.getManager().requestBaseGet(iconUrl, new HashMap<>(),
                        new HashMap<>(), new AvatarRequestListener(AchievementManager.this, ivIcon));
            }

            // The toast is shown right away, without waiting for the icon request to finish.
            lightPopup.show();
        }
    }

    /**
     * The pending queue, gameInfo and initListener are kept. With activity null,
     * showAchievementLight does nothing until a public method sets the activity again.
     */
    public final void release() {
        initialized.set(false);
        activity = null;
        incrementListener = null;
        achievementListener = null;
    }

    /**
     * The JVM creates INSTANCE the first time InstanceHolder is accessed, and class initialization
     * makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final AchievementManager INSTANCE = new AchievementManager();
    }
}
