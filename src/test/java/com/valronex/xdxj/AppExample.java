/*
 * Plays the app's start as a printed walk-through rather than with assertions. It goes through the
 * privacy gate, then the SdkFace calls the Unity scripts make, then the HYKB achievement and
 * paid-game SDKs against a local HykbServer. events drains the main looper and prints Unity
 * messages not printed before, and call also answers any screen a channel opened for a result.
 * startCheck, screen, click and hykbAppAnswers drive HykbCheckActivity step by step. run must set
 * unity before the first call, because call reads that activity's started intents, and server must
 * be started before hykbAppAnswers builds avatar URLs.
 */
package com.valronex.xdxj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.m3839.sdk.achievement.AchievementLightToast;
import com.m3839.sdk.achievement.AchievementListenerBase;
import com.m3839.sdk.achievement.AchievementManager;
import com.m3839.sdk.achievement.bean.HykbAchievementInfo;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.achievement.listener.HykbAchievementInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementListener;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.paid.PaidManager;
import com.m3839.sdk.paid.R;
import com.m3839.sdk.paid.ui.CheckViewHelper;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.unity3d.player.UnityPlayer;
import com.valronex.standin.HykbServer;
import com.valronex.sdkface.PrivacyGateActivity;
import com.valronex.sdkface.SdkFace;
import com.valronex.sdkface.SdkFaceUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The app's start under Robolectric: the run plays Android and the player, the Unity scripts'
 * calls, and the HYKB app. Run it with: mvn test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Two format slots, amount and amountUnit; the other order fields stay fixed for every pay.
     */
    private static final String ORDER = "{\"orderId\":\"order-1001\",\"productCode\":\"p1\",\"productName\":\"月卡礼包\","
            + "\"amount\":%d,\"amountUnit\":\"%s\",\"serverCallbackUrl\":\"https://game.example/pay/notify\","
            + "\"notifyUrl\":\"https://game.example/pay/notify\",\"signature\":\"sig\"}";
    /**
     * Index of the first UnityPlayer message not yet printed. It only grows, so each events call
     * prints only what arrived since the last one.
     */
    private int printedMessages;
    private SdkFaceUnityPlayerActivity unity;
    private HykbServer server;

    private static void print(String line) {
        System.out.println(line);
    }

    /** Runs what is due on the main thread, and prints each event Unity received since last time. */
    private void events() throws InterruptedException {
        // Thirty rounds of idling with 10 ms sleeps give work finishing on other threads time to
        // post back to the main looper, where the next idle runs it.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Locks UnityPlayer.class while reading MESSAGES, as Support does, so the list is not read
        // while it is being added to.
        synchronized (UnityPlayer.class) {
            for (; printedMessages < UnityPlayer.MESSAGES.size(); printedMessages++) {
                print("    Unity <- " + UnityPlayer.MESSAGES.get(printedMessages));
            }
        }
    }

    private void call(String label, String result) throws InterruptedException {
        print("  " + label + " -> " + result);
        events();
        // A channel whose sign-in or share opens its own screen gets the player's answer there.
        for (ShadowActivity.IntentForResult screen; (screen = shadowOf(unity).getNextStartedActivityForResult()) != null; ) {
            if (screen.requestCode < 0) continue;
            print("    the player answers OK on " + screen.intent.getComponent().flattenToShortString());
            shadowOf(unity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("displayName", "玩家"));
            events();
        }
    }

    @Test
    public void run() throws Exception {
        print("== Launcher: PrivacyGateActivity");
        PrivacyGateActivity gate = Robolectric.buildActivity(PrivacyGateActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        print("  dialog: " + shadowOf(dialog).getTitle());
        print("  " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        print("  tap: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(gate).getNextStartedActivity();
        print("  gate finishing=" + gate.isFinishing() + ", opens " + next.getComponent().getClassName());
        // The Unity activity is built from the intent the gate started, not from a fresh one, so
        // it starts as the gate asked.
        unity = Robolectric.buildActivity(SdkFaceUnityPlayerActivity.class, next).setup().get();
        print("  Unity activity resumed: " + unity.getClass().getSimpleName());

        print("== Unity's scripts: SdkFace");
        call("bootstrap()", SdkFace.bootstrap());
        call("setCallbackTarget(\"GameRoot\")", SdkFace.setCallbackTarget("GameRoot"));
        call("initializeAfterPrivacyAgreement()", SdkFace.initializeAfterPrivacyAgreement());
        call("login({})", SdkFace.login("{}"));
        call("login({}) again", SdkFace.login("{}"));
        call("pay(600 fen)", SdkFace.pay(String.format(ORDER, 600, "fen")));
        call("pay(amountUnit yuan)", SdkFace.pay(String.format(ORDER, 6, "yuan")));
        call("antiAddiction({})", SdkFace.antiAddiction("{}"));
        call("invoke(pay, alipay)", SdkFace.invoke("pay", "{\"channel\":\"alipay\",\"orderInfo\":\"app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22order-1003%22%7D\"}"));
        call("invoke(login, hykb)", SdkFace.invoke("login", "{\"channel\":\"hykb\"}"));
        call("share({})", SdkFace.share("{}"));
        call("logout({})", SdkFace.logout("{}"));
        call("exit({})", SdkFace.exit("{}"));

        // The SDK's HTTP base URL points at the local server. The third addGame argument starts at
        // 0 and is later raised to 1, which the prints call canApp.
        server = HykbServer.start();
        HttpDefaultManager.getManager().setServerUrl(server.url());
        server.addGame(GAME_ID, "kb" + GAME_ID, 0);
        server.addAchievement(GAME_ID, "first_win", "初战告捷", 1);
        server.addAchievement(GAME_ID, "collector", "收藏家", 3);
        server.addAchievement(GAME_ID, "veteran", "百战老兵", 2);
        server.addPaidGame(GAME_ID, "XDXJ", 0, "kb" + GAME_ID);
        print("== HYKB server stand-in at " + server.url());

        print("== Unity's scripts: achievements before a player logs in");
        // The listener is set straight on the singleton's field, so completed and incremented
        // achievements print from here.
        AchievementManager achievements = AchievementManager.InstanceHolder.INSTANCE;
        achievements.achievementListener = new AchievementListenerBase(new HykbAchievementListener() {
            @Override public void onAchievementCompleted(List<HykbAchievementInfo> list) {
                print("    achievement completed: " + list.get(0).getAchievementId() + " step " + list.get(0).getStep());
            }
            @Override public void onAchievementIncremented(HykbAchievementInfo info) {
                print("    achievement incremented: " + info.getAchievementId() + " step " + info.getStep());
            }
        });
        // Increments once before init and once after, so both answers are printed.
        increment(unity, "first_win", 1);
        print("  init(" + GAME_ID + ")");
        achievements.init(unity, GAME_ID, new HykbAchievementInitListener() {
            @Override public void onSucceed() { print("    init onSucceed"); }
            @Override public void onFailed(int code, String msg) { print("    init onFailed " + code + " " + msg); }
        });
        events();
        increment(unity, "first_win", 1);

        print("== Unity's scripts: the paid-game check; the HYKB app is missing");
        PaidManager.PaidListener paidListener = new PaidManager.PaidListener() {
            @Override public void onAllowEnter() { print("    paid onAllowEnter"); }
            @Override public void onReject(int code, String msg) { print("    paid onReject " + code + " " + msg); }
        };
        // The first check runs with no HYKB app package installed.
        HykbCheckActivity check = startCheck(unity, paidListener);
        click(check, R.id.btn_check_action);

        print("== The HYKB app (version 400) is installed");
        // Installs the HYKB app package with version code 400 and registers its authorize
        // activity, so the next check can find it and start it.
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        hykb.versionName = "1.5.7";
        hykb.versionCode = 400;
        shadowOf(unity.getPackageManager()).installPackage(hykb);
        shadowOf(unity.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        check = startCheck(unity, paidListener);
        hykbAppAnswers(check, "20001", "快爆玩家");
        click(check, R.id.tv_goto_purchase);

        print("== The check again: switch account, then back");
        check = startCheck(unity, paidListener);
        hykbAppAnswers(check, "20001", "快爆玩家");
        click(check, R.id.tv_switch_account);
        hykbAppAnswers(check, "20002", "新玩家");
        print("  press back");
        // Back is sent to the check activity's onKeyDown directly rather than through a dialog.
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        events();

        print("== Unity's scripts: achievements for player " + SharedDataUtil.getUserId());
        increment(unity, "collector", 1);
        increment(unity, "first_win", 1);
        increment(unity, "veteran", 2);
        // An id the server has no achievement for, so its failure answer is printed.
        increment(unity, "missing", 1);
        popups(achievements);

        print("  openAchievementPanel() (canApp 0)");
        achievements.openAchievementPanel(unity);
        events();
        Dialog panel = ShadowDialog.getLatestDialog();
        // Takes the panel's first content child as the WebView and prints the HTML it was given
        // through loadDataWithBaseURL.
        WebView page = (WebView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        print("    in-game panel showing=" + panel.isShowing() + ": " + shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Re-registers the game with 1 and runs init again. After that, the panel opens as a
        // started activity with a data URI instead of an in-game dialog.
        server.addGame(GAME_ID, "kb" + GAME_ID, 1);
        achievements.init(unity, GAME_ID, null);
        events();
        print("  openAchievementPanel() (canApp 1, HYKB app 400)");
        achievements.openAchievementPanel(unity);
        print("    opens " + shadowOf(unity).getNextStartedActivity().getData());
        // After release, the last increment prints whatever the released manager answers.
        achievements.release();
        print("  release(); increment now:");
        increment(unity, "collector", 1);
        server.stop();
    }

    private static final String GAME_ID = "27988";

    /**
     * Prints the request, runs the increment with a listener that prints success or failure, then
     * drains events so the answer shows before the next step.
     */
    private void increment(Activity activity, String id, int step) throws InterruptedException {
        print("  incrementAchievement(" + id + ", " + step + ")");
        AchievementManager.InstanceHolder.INSTANCE.incrementAchievement(activity, id, step, new HykbAchievementIncrementListener() {
            @Override public void onSucceed() { print("    increment onSucceed"); }
            @Override public void onFailed(int code, String msg) { print("    increment onFailed " + code + " " + msg); }
        });
        events();
    }

    /** Prints each achievement popup that shows, one after another, as their time runs out. */
    private void popups(AchievementManager achievements) throws InterruptedException {
        // Each popup stays until its display time passes. idleFor moves the looper clock by that
        // time, and the loop ends when no popup is showing any more.
        while (achievements.lightPopup != null && achievements.lightPopup.isShowing()) {
            TextView name = (TextView) achievements.lightPopup.findView(R.id.hykb_achievement_name_txt);
            ImageView icon = (ImageView) achievements.lightPopup.findView(R.id.hykb_achievement_icon_img);
            print("    popup shows \"" + name.getText() + "\" with icon " + (icon.getDrawable() != null));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AchievementLightToast.DEFAULT_DURATION_MILLIS));
            events();
        }
    }

    private HykbCheckActivity startCheck(Activity unity, PaidManager.PaidListener listener) throws InterruptedException {
        // PaidManager.start only records an intent for HykbCheckActivity, so the test builds that
        // activity from the recorded intent itself.
        PaidManager.start(unity, GAME_ID, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, listener);
        HykbCheckActivity check = Robolectric.buildActivity(HykbCheckActivity.class,
                shadowOf(unity).getNextStartedActivity()).setup().get();
        screen(check);
        return check;
    }

    /** Lets the check run (HTTP answers and its checking pauses), then prints its screen. */
    private void screen(HykbCheckActivity check) throws InterruptedException {
        // Four rounds of draining and advancing the clock by the checking delay let HTTP answers
        // arrive and delayed check steps run before the screen is printed.
        for (int i = 0; i < 4; i++) {
            events();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CheckViewHelper.CHECKING_DELAY_MILLIS));
        }
        events();
        StringBuilder shown = new StringBuilder("    screen:");
        // Only views that are shown and hold text are printed, so hidden rows leave no empty
        // brackets.
        for (int id : new int[]{R.id.tv_check_state, R.id.tv_check_message, R.id.btn_check_action, R.id.tv_current_nick,
                R.id.tv_current_uid, R.id.tv_last_nick, R.id.tv_last_uid, R.id.tv_goto_purchase, R.id.tv_switch_account}) {
            TextView view = check.findViewById(id);
            if (view.isShown() && view.getText().length() > 0) shown.append(" [").append(view.getText()).append(']');
        }
        ImageView avatar = check.findViewById(R.id.iv_current_avatar);
        if (avatar.isShown()) shown.append(avatar.getDrawable() != null ? " (avatar loaded)" : " (avatar placeholder)");
        print(shown + (check.isFinishing() ? " (closed)" : ""));
    }

    private void click(HykbCheckActivity check, int id) throws InterruptedException {
        print("  tap " + ((TextView) check.findViewById(id)).getText());
        check.findViewById(id).performClick();
        // Peeks rather than takes the intent, so it stays queued for hykbAppAnswers to take with
        // getNextStartedActivity.
        Intent started = shadowOf(check).peekNextStartedActivity();
        if (started != null) print("    opens " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getData()));
        screen(check);
    }

    /** The HYKB app's login screen answers the check's request with a player. */
    private void hykbAppAnswers(HykbCheckActivity check, String uid, String nick) throws InterruptedException {
        // The intent the check started for the HYKB app; its result goes back through
        // receiveResult below.
        Intent request = shadowOf(check).getNextStartedActivity();
        print("  HYKB app " + request.getComponent().getShortClassName() + " logs in " + nick + " (" + uid + ")");
        // The answer carries uid, a token built from it, the nick, a timestamp in seconds and an
        // avatar URL on the local server, which screen shows as loaded or placeholder.
        Intent answer = new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_token", "token-" + uid)
                .putExtra("user_info_sdk_type", "1").putExtra("time_stamp", String.valueOf(System.currentTimeMillis() / 1000))
                .putExtra("user_info_sdk_nick", nick).putExtra("user_info_sdk_avatar", server.url() + "/user/avatar?uid=" + uid);
        shadowOf(check).receiveResult(request, 100, answer);
        screen(check);
    }
}
