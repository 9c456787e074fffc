/*
 * Robolectric tests that drive the paid-game check screen from start to finish. Each test either
 * registers a package info for the verifying app at some version or leaves it out. It then starts
 * a check through PaidManager.start and builds the check activity from the intent the game
 * activity launched. settle then lets the local HTTP server's answers arrive. The verifying app's
 * reply is simulated by receiveResult on the request the check started. Outcomes are read from the
 * state texts, the action button's tag and the listener callbacks collected in calls.
 */
package com.m3839.sdk.paid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.paid.PaidCheckResult;
import com.m3839.sdk.paid.PaidManager;
import com.m3839.sdk.paid.R;
import com.valronex.standin.HykbServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HykbCheckActivityTest {
    /**
     * Game id that every start uses unless a test passes another; setUp registers it with the
     * server before any check runs.
     */
    private static final String GAME = "27988";
    /**
     * Every listener callback in order, as "allow" or "reject <code>". It is never cleared inside
     * a test, so later assertions also see what earlier checks reported.
     */
    private final List<String> calls = new ArrayList<>();
    private HykbServer server;
    private Activity game;
    /**
     * The check built by the latest start; controller is kept so the next start can destroy that
     * activity first.
     */
    private HykbCheckActivity check;
    private ActivityController<HykbCheckActivity> controller;

    private final PaidManager.PaidListener listener = new PaidManager.PaidListener() {
        @Override public void onAllowEnter() { calls.add("allow"); }
        @Override public void onReject(int code, String msg) { calls.add("reject " + code); }
    };

    @Before
    public void setUp() throws Exception {
        // A new server for each test. The HTTP manager is pointed at its URL before any check
        // starts, so the check's requests reach this server.
        server = HykbServer.start();
        HttpDefaultManager.getManager().setServerUrl(server.url());
        server.addPaidGame(GAME, "XDXJ", 0, "kb1");
        // Plain caller activity. PaidManager.start launches from it, and installHykb registers
        // packages in its package manager, which the check then reads.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers the verifying app's package with the given versionCode. The tests treat 100 and
     * 369 as too old and 370 and 400 as new enough. Installing again replaces the version seen by
     * the next start.
     */
    private void installHykb(int versionCode) {
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        hykb.versionName = "v" + versionCode;
        hykb.versionCode = versionCode;
        shadowOf(game.getPackageManager()).installPackage(hykb);
    }

    /** Lets HTTP answers and the checking pauses run: 1 s of real time, 4 s of the main looper's. */
    private void settle() throws InterruptedException {
        // Looper steps and sleeps alternate. Idling the looper alone would not wait for answers
        // produced on the server's threads. Sleeping alone would not run the check's delayed
        // posts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    private void start(int orientation) throws InterruptedException {
        start(GAME, orientation);
    }

    /** Starts a check as the game does; the system destroys the one before, if any. */
    private void start(String appId, int orientation) throws InterruptedException {
        // Only one check activity stays alive at a time, so the new check does not share the
        // screen with the previous one.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaidManager.start(game, appId, orientation, listener);
        // getNextStartedActivity pops the intent PaidManager.start fired from game. Building the
        // check from exactly that intent passes on whatever PaidManager put into it.
        controller = Robolectric.buildActivity(HykbCheckActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        check = controller.get();
        settle();
    }

    private String text(int id) {
        return ((TextView) check.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return check.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Numeric mode read from the action button's tag. The tests expect 1 after a missing or
     * too-old app, 2 after a login problem and 3 when the game is not purchased.
     */
    private Object action() {
        return check.findViewById(R.id.btn_check_action).getTag();
    }

    /** The HYKB app answers the request the check started, with resultCode and a player. */
    private Intent answer(int resultCode, String uid, String token, long timestamp) throws InterruptedException {
        // Popping the request here and handing it back through receiveResult delivers the answer
        // with the request code the check itself used. The timestamp travels as a string of
        // seconds.
        Intent request = shadowOf(check).getNextStartedActivity();
        Intent data = new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_token", token)
                .putExtra("user_info_sdk_type", "1").putExtra("time_stamp", String.valueOf(timestamp))
                .putExtra("user_info_sdk_nick", "nick" + uid).putExtra("user_info_sdk_failmsg", "账号异常")
                .putExtra("user_info_sdk_avatar", server.url() + "/user/avatar?uid=" + uid);
        shadowOf(check).receiveResult(request, resultCode, data);
        settle();
        return request;
    }

    private Intent logIn(String uid) throws InterruptedException {
        // resultCode 100, token "t"+uid and the current time in seconds make up the answer the
        // check accepts as a login. For uid 20001 that is token "t20001".
        return answer(100, uid, "t" + uid, System.currentTimeMillis() / 1000);
    }

    @Test
    public void startOpensTheCheckInTheOrientationAskedFor() throws Exception {
        installHykb(400);
        // Portrait gives a vertical root layout and a verify request to the portrait activity
        // under request code 1001.
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) check.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, root.getOrientation());
        // peek leaves the entry queued, so the next line can read its request code from the same
        // entry.
        assertEquals("com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity",
                shadowOf(check).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(1001, shadowOf(check).peekNextStartedActivityForResult().requestCode);

        // Landscape switches the root to horizontal, requests landscape orientation and targets
        // the Hor variant of the verify activity.
        start(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        root = (LinearLayout) ((android.view.ViewGroup) check.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, root.getOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, check.getRequestedOrientation());
        assertEquals("com.xmcy.hykb.app.ui.mine.PaySdkVerifyHorActivity",
                shadowOf(check).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingAppOffersTheDownloadAndRejects() throws Exception {
        // No installHykb here, so the package manager does not know the app.
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals("检测失败", text(R.id.tv_check_state));
        assertEquals(1, action());
        check.findViewById(R.id.btn_check_action).performClick();
        assertEquals("market://details?id=com.xmcy.hykb", shadowOf(check).getNextStartedActivity().getDataString());
        // The reject with 20002 comes only from the download click, which also finishes the check.
        assertEquals(List.of("reject 20002"), calls);
        assertTrue(check.isFinishing());
    }

    @Test
    public void tooOldAppIsAskedToUpdateAndOffersTheDownload() throws Exception {
        // Versions 100 and 369 both get the version-too-low message. 370 is the lowest version
        // shown that goes on to the verify request under 1001.
        installHykb(100);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals("当前快爆版本过低，请安装最新版", text(R.id.tv_check_message));
        assertEquals(1, action());
        // Registering the game again with 1 in place of 0 does not change the version outcome for
        // 369.
        server.addPaidGame(GAME, "XDXJ", 1, "kb1");
        installHykb(369);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals("当前快爆版本过低，请安装最新版", text(R.id.tv_check_message));
        check.findViewById(R.id.btn_check_action).performClick();
        assertEquals("market://details?id=com.xmcy.hykb", shadowOf(check).getNextStartedActivity().getDataString());
        // One reject only: the first too-old check was destroyed by the next start without any
        // click, so it reported nothing.
        assertEquals(List.of("reject 20002"), calls);
        installHykb(370);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(1001, shadowOf(check).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void notPurchasedShowsThePlayerWithPurchaseAndSwitchThenPurchaseRejects() throws Exception {
        installHykb(400);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The uid from the login answer is stored in SharedDataUtil even though the game then
        // turns out not to be purchased.
        logIn("20001");
        assertEquals("20001", SharedDataUtil.getUserId());
        assertEquals("检测失败", text(R.id.tv_check_state));
        assertEquals("nick20001", text(R.id.tv_current_nick));
        Bitmap avatar = ((BitmapDrawable) ((ImageView) check.findViewById(R.id.iv_current_avatar)).getDrawable()).getBitmap();
        // The avatar is fetched from the server URL that answer built, and the server's image is
        // 32 px wide.
        assertEquals(32, avatar.getWidth());
        assertTrue(shown(R.id.tv_goto_purchase) && shown(R.id.tv_switch_account));
        assertFalse(shown(R.id.layout_user_comparison));
        assertEquals(3, action());
        // The purchase link opens the app's splash screen with the game-detail extra, rejects with
        // 20003 and finishes.
        check.findViewById(R.id.tv_goto_purchase).performClick();
        Intent purchase = shadowOf(check).getNextStartedActivity();
        assertEquals("com.xmcy.hykb.app.ui.splash.SplashActivity", purchase.getComponent().getClassName());
        assertEquals("gamedetail_from_paysdk", purchase.getStringExtra("gamedetail_sdk_quest"));
        assertEquals(List.of("reject 20003"), calls);
        assertTrue(check.isFinishing());
    }

    @Test
    public void purchasedPlayerEntersAndIsComparedWithTheNextOne() throws Exception {
        installHykb(400);
        // Buying before the start lets the first login for 20001 end in allow.
        server.purchase(GAME, "20001", "0");
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20001");
        assertEquals(List.of("allow"), calls);
        assertTrue(check.isFinishing());
        // After allow, the game id "kb1" from the server's game config is kept in CommonMananger.
        assertEquals("kb1", CommonMananger.getInstance().getHykbGameId());

        // A second start with another uid shows the comparison with the last allowed player:
        // 20001's nick, and its uid prefixed by "ID: ".
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20002");
        assertTrue(shown(R.id.layout_user_comparison));
        assertEquals("nick20002", text(R.id.tv_current_nick));
        assertEquals("nick20001", text(R.id.tv_last_nick));
        assertEquals("ID: 20001", text(R.id.tv_last_uid));

        // For a different game, uid 20001 is not purchased. The comparison stays hidden, and calls
        // still holds only the first allow.
        server.addPaidGame("other", "Other", 0, "kb2");
        start("other", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20001");
        assertFalse(shown(R.id.layout_user_comparison));
        assertTrue(shown(R.id.tv_goto_purchase) && shown(R.id.tv_switch_account));
        assertEquals(List.of("allow"), calls);
    }

    @Test
    public void eachVerificationAnswerIsHandled() throws Exception {
        installHykb(400);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The timestamp is 60 s older than the server's maximum age, and the check rejects with
        // 1001.
        answer(100, "20001", "t", System.currentTimeMillis() / 1000 - HykbServer.MAX_TIMESTAMP_AGE_SECONDS - 60);
        assertEquals(List.of("reject 1001"), calls);

        // The server reports the login of 20002 as expired. The check shows the expiry texts and
        // sets mode 2.
        server.expireLogin("20002");
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20002");
        assertEquals("登录已过期", text(R.id.tv_check_state));
        assertEquals("登录过期，请到快爆重新登录", text(R.id.tv_check_message));
        assertEquals(2, action());

        // Calling onCheckResult directly: a bare code 2002 rejects with 2002.
        check.onCheckResult(new PaidCheckResult(new JSONObject("{\"code\":2002}")));
        assertEquals(List.of("reject 1001", "reject 2002"), calls);
        // Code 100 carrying a uid other than the logged-in one shows the failure state and makes
        // no listener call.
        check.onCheckResult(new PaidCheckResult(new JSONObject("{\"code\":100,\"data\":{\"uid\":\"other\"}}")));
        assertEquals("检测失败", text(R.id.tv_check_state));
        assertEquals(2, calls.size());
        // A network error shows the network message and, again, no callback.
        check.handleCheckFailure(HttpDefaultManager.CODE_NETWORK_ERROR, "down");
        assertEquals("网络异常，请检查网络权限是否开启", text(R.id.tv_check_message));
        assertEquals(2, calls.size());
    }

    @Test
    public void failedLoginResultsOfferToLogInAgain() throws Exception {
        installHykb(400);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // resultCode 2002 displays the fail message that answer put in user_info_sdk_failmsg and
        // sets mode 2.
        answer(2002, "", "", 0);
        assertEquals("账号异常", text(R.id.tv_check_message));
        assertEquals(2, action());
        check.findViewById(R.id.btn_check_action).performClick();
        Intent again = shadowOf(check).peekNextStartedActivity();
        // Clicking the action repeats the login request with need_auto_intent_login set.
        assertTrue(again.getBooleanExtra("need_auto_intent_login", false));
        // resultCode 0 shows a different login-failure text.
        answer(0, "", "", 0);
        assertEquals("登录失败", text(R.id.tv_check_message));
        check.findViewById(R.id.btn_check_action).performClick();
        // resultCode 100 with an empty token and timestamp 1 fails the check. The final assertion
        // holds only when no user state was stored.
        answer(100, "20001", "", 1);
        assertEquals("检测失败", text(R.id.tv_check_state));
        assertEquals("", SharedDataUtil.getUserState().isEmpty() ? "" : "stored");
    }

    @Test
    public void switchAccountVerifiesTheNewPlayer() throws Exception {
        installHykb(400);
        // Registering AuthorizeUserActivity lets the switch-account path resolve to that screen.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20001");
        // 20002 is bought only after 20001 failed the check, so the allow that follows comes from
        // the switched account.
        server.purchase(GAME, "20002", "1");
        check.findViewById(R.id.tv_switch_account).performClick();
        Intent request = shadowOf(check).peekNextStartedActivityForResult().intent;
        // The switch request uses request code 1003 and carries the game's name from the server
        // config and its app id.
        assertEquals(1003, shadowOf(check).peekNextStartedActivityForResult().requestCode);
        assertEquals("XDXJ", request.getStringExtra("app_name"));
        assertEquals(GAME, request.getStringExtra("app_id"));
        logIn("20002");
        assertEquals(List.of("allow"), calls);
        assertEquals("20002", SharedDataUtil.getUserId());
    }

    @Test
    public void networkBackReverifiesAndHomeBackOrMenuCloseAndReject() throws Exception {
        installHykb(400);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20001");
        // The purchase comes after the failed check. The connectivity broadcast then re-verifies
        // and allows without a new login.
        server.purchase(GAME, "20001", "0");
        check.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(List.of("allow"), calls);

        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU}) {
            start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The killed-process list is cleared first, so wasKilled reflects only the current
            // key.
            ShadowProcess.clearKilledProcesses();
            // Back, home and menu each return true, finish the check, kill the process and add
            // "reject 20001".
            assertTrue(check.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(check.isFinishing());
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        }
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Closing system dialogs also finishes the check and rejects with 20001. That makes four
        // rejects after the earlier allow.
        check.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        settle();
        assertTrue(check.isFinishing());
        assertEquals(List.of("allow", "reject 20001", "reject 20001", "reject 20001", "reject 20001"), calls);
        // Keys outside those three are not consumed.
        assertFalse(check.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void backDuringAPendingVerificationOnlyRejects() throws Exception {
        installHykb(400);
        start(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        logIn("20001");
        server.purchase(GAME, "20001", "0");
        check.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle runs only what is due, without waiting for the server. The re-verification is
        // therefore still pending when back is pressed, and the later answer adds no allow.
        shadowOf(Looper.getMainLooper()).idle();
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(List.of("reject 20001"), calls);
    }

    @Test
    public void configFailureShowsTheServersMessage() throws Exception {
        installHykb(400);
        // For an id the server does not know, the check shows the server's error message and
        // starts no verify request.
        start("unknown", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals("检测失败", text(R.id.tv_check_state));
        assertEquals("game not found", text(R.id.tv_check_message));
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
