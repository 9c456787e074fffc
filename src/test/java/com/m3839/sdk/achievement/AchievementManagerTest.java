/*
 * Robolectric tests of the achievement manager against a HykbServer started for each test, which
 * registers game 27988 (kb id kb1), a one-step "win" and a three-step "collect". Each listener
 * callback appends a string to calls, and the helpers wait until calls grows by the expected
 * count, so every test asserts on the ordered history of callbacks.
 */
package com.m3839.sdk.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.achievement.bean.HykbAchievementInfo;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.achievement.listener.HykbAchievementInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementListener;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.valronex.sdkface.Support;
import com.valronex.standin.HykbServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {
    private static final String GAME = "27988";
    private final List<String> calls = new ArrayList<>();
    private final AchievementManager manager = AchievementManager.InstanceHolder.INSTANCE;
    private HykbServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HykbServer.start();
        // Points the shared HTTP manager at this test's server, so every SDK request reaches it.
        HttpDefaultManager.getManager().setServerUrl(server.url());
        server.addGame(GAME, "kb1", 0);
        server.addAchievement(GAME, "win", "初战告捷", 1);
        server.addAchievement(GAME, "collect", "收藏家", 3);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is a shared singleton, so this clears what an earlier test left on it: the
        // init result, any light popup and queued completions. The listener is then replaced by
        // one that records into calls.
        manager.release();
        manager.gameInfo = null;
        manager.lightPopup = null;
        manager.pendingAchievements.clear();
        manager.achievementListener = new AchievementListenerBase(new HykbAchievementListener() {
            @Override public void onAchievementCompleted(List<HykbAchievementInfo> list) {
                calls.add("completed " + list.get(0).getAchievementId() + " " + list.get(0).getStep());
            }
            @Override public void onAchievementIncremented(HykbAchievementInfo info) {
                calls.add("incremented " + info.getAchievementId() + " " + info.getStep());
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(int count) throws InterruptedException {
        Support.idleUntil(() -> calls.size() >= count);
    }

    private void init() throws InterruptedException {
        init(GAME);
    }

    private void init(String game) throws InterruptedException {
        // Exactly one of the two init callbacks fires, so one new entry ends the wait.
        int expected = calls.size() + 1;
        manager.init(activity, game, new HykbAchievementInitListener() {
            @Override public void onSucceed() { calls.add("init ok"); }
            @Override public void onFailed(int code, String msg) { calls.add("init failed " + code + " " + msg); }
        });
        await(expected);
    }

    private void increment(String id, int step, int expectedCalls) throws InterruptedException {
        // A successful increment adds two entries, the request's ok plus the game listener's
        // incremented or completed, and a failure adds one.
        int expected = calls.size() + expectedCalls;
        send(id, step, "");
        await(expected);
    }

    /**
     * The caller prefix tells apart the callbacks of requests sent back to back; an empty prefix
     * leaves plain ok or failed.
     */
    private void send(String id, int step, String caller) {
        manager.incrementAchievement(activity, id, step, new HykbAchievementIncrementListener() {
            @Override public void onSucceed() { calls.add(caller + "ok"); }
            @Override public void onFailed(int code, String msg) { calls.add(caller + "failed " + code + " " + msg); }
        });
    }

    private void logIn(String uid) {
        // Saves a base64 state string of uid, 1 and token joined by bars, which the manager reads
        // as the logged-in player. The panel test sees this uid come back as the intent's user id.
        PreferencesUtils.saveUserState(activity, EncryptHelper.b64Encode(uid + "|1|token"));
    }

    @Test
    public void initAnswersTheGameInfoOrTheFailure() throws Exception {
        init();
        assertEquals("init ok", calls.get(0));
        assertEquals("kb1", manager.gameInfo.getKbGameId());
        assertTrue(manager.initialized.get());

        // After release, init with an id the server does not know is expected to fail with 4004
        // and leave initialized false.
        manager.release();
        init("404");
        assertEquals("init failed 4004 game not found", calls.get(1));
        assertFalse(manager.initialized.get());

        // Stopping the server turns init into a transport failure, and only the -4000 code prefix
        // is compared, not the message.
        server.stop();
        init();
        assertTrue(calls.get(2).startsWith("init failed -4000"));
    }

    @Test
    public void incrementIsRefusedBeforeInitAndWithoutAPlayer() throws Exception {
        logIn("1");
        increment("win", 1, 1);
        assertEquals("failed 2001 成就SDK未初始化", calls.get(0));
        init();
        // clearCache drops the saved user state, so after the good init at calls[1] the increment
        // is refused with 2002 at calls[2].
        PreferencesUtils.clearCache(activity);
        increment("win", 1, 1);
        assertEquals("failed 2002 请先登录好游快爆账号", calls.get(2));
    }

    @Test
    public void incrementReportsProgressThenCompletionAndUnknownAchievements() throws Exception {
        init();
        logIn("20001");
        // collect needs 3 steps. Adding 2 gives ok at calls[1] and incremented collect 2 at
        // calls[2], after init ok at calls[0]; one more step then puts ok at calls[3] and the
        // completion at calls[4].
        increment("collect", 2, 2);
        assertEquals("ok", calls.get(1));
        assertEquals("incremented collect 2", calls.get(2));
        increment("collect", 1, 2);
        assertEquals("completed collect 3", calls.get(4));
        // An unknown id fails alone, with no game-listener call, so calls[5] is the 3001 failure.
        increment("nope", 1, 1);
        assertEquals("failed 3001 achievement not found", calls.get(5));

        // Both requests go out before any waiting, and entries 6 to 8 must show the first
        // request's ok and completion before the second's failure.
        send("win", 1, "first ");
        send("nope", 1, "second ");
        await(9);
        assertEquals(List.of("first ok", "completed win 1", "second failed 3001 achievement not found"),
                calls.subList(6, 9));
    }

    @Test
    public void completedAchievementsPopUpOneAfterAnotherOldestFirst() throws Exception {
        init();
        logIn("20001");
        // Each call completes an achievement at once, win with its 1 step and collect with all 3,
        // so two notices wait in pendingAchievements.
        increment("win", 1, 2);
        increment("collect", 3, 2);
        assertEquals(2, manager.pendingAchievements.size());
        List<String> shown = new ArrayList<>();
        // Each pass reads the popup's name and waits for its icon. It then advances the main
        // looper by the toast duration so the timed cancel fires and the next notice can show, and
        // the loop ends when no popup is showing.
        while (manager.lightPopup != null && manager.lightPopup.isShowing()) {
            shown.add(((TextView) manager.lightPopup.findView(R.id.hykb_achievement_name_txt)).getText().toString());
            ImageView icon = (ImageView) manager.lightPopup.findView(R.id.hykb_achievement_icon_img);
            Support.idleUntil(() -> icon.getDrawable() != null);
            assertNotNull(icon.getDrawable());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AchievementLightToast.DEFAULT_DURATION_MILLIS));
        }
        assertEquals(List.of("初战告捷", "收藏家"), shown);
        assertTrue(manager.pendingAchievements.isEmpty());
    }

    @Test
    public void responsesWithoutDataOrJsonAreReportedAsFailures() {
        List<String> answers = new ArrayList<>();
        com.m3839.sdk.common.interfaces.OnRequestListener listener = new com.m3839.sdk.common.interfaces.OnRequestListener() {
            @Override public void loadFailure(int code, String msg) { answers.add(code + " " + msg); }
            @Override public void loadSuccess(Object data) { answers.add("success " + ((AchievementNotice) data).achievementId); }
        };
        AchievementModelImpl model = new AchievementModelImpl(manager.presenter);
        manager.activity = activity;
        IncrementResponseListener increment = new IncrementResponseListener(model,
                new IncrementRequestListener(manager.presenter, new HykbAchievementIncrementListener() {
                    @Override public void onSucceed() { answers.add("increment ok"); }
                    @Override public void onFailed(int code, String msg) { answers.add("increment " + code + " " + msg); }
                }), "a");
        // Code 1000 with no data, then a body that is not JSON, are both expected to surface
        // through the increment listener as -4000 bad response.
        increment.onResponseSuccess("{\"code\":1000}");
        increment.onResponseSuccess("not json");
        // After finish, the -4000 error is expected to add nothing: the four answers hold only two
        // increment failures and two init failures.
        activity.finish();
        increment.onResponseError(-4000, "down");
        new InitResponseListener(model, listener).onResponseSuccess("{\"code\":1000}");
        new InitResponseListener(model, listener).onResponseSuccess("<html>");
        assertEquals(List.of("increment -4000 bad response", "increment -4000 bad response",
                "-4000 bad response", "-4000 bad response"), answers);
    }

    @Test
    public void panelOpensTheHykbAppWhenAllowedElseTheInGamePanelForAPlayer() throws Exception {
        // No dialog appears before init, nor after init while no player is logged in.
        manager.openAchievementPanel(activity);
        assertNull(ShadowDialog.getLatestDialog());
        init();
        manager.openAchievementPanel(activity);
        assertNull(ShadowDialog.getLatestDialog());

        logIn("20001");
        // With a player and collect at 2 of 3, the panel's WebView gets HTML showing collect's
        // name with 2/3, and a second open closes it.
        increment("collect", 2, 2);
        manager.openAchievementPanel(activity);
        Dialog panel = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        Support.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("收藏家 2/3"));
        manager.openAchievementPanel(activity);
        assertFalse(panel.isShowing());

        // canApp 1 on re-init lets the manager hand off to the installed app, but versionCode 369
        // is still refused and 370 accepted, starting a new-task intent with the kb game id and
        // user id.
        server.addGame(GAME, "kb1", 1);
        init();
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        hykb.versionCode = 369;
        shadowOf(activity.getPackageManager()).installPackage(hykb);
        manager.openAchievementPanel(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        hykb.versionCode = 370;
        shadowOf(activity.getPackageManager()).installPackage(hykb);
        manager.openAchievementPanel(activity);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("hykb://openGameAchievement?game_id=kb1&user_id=20001", app.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, app.getFlags());
    }
}
