/*
 * Exercises the static SdkFace facade on the hykb channel read from the shipped config. It covers
 * bootstrap, consent, initialization, login, pay, invoke, config validation and exit. Calls return
 * a JSON string right away, and tests read its "code" through Support.code. Results that come
 * later arrive as Unity messages, and Support.last and Support.outcome find them by channel and
 * operation. SdkFace keeps static state between calls, so every test begins with Support.unity or
 * Support.reset. The gates show the order the facade needs: bootstrap, then
 * initializeAfterPrivacyAgreement, then login or pay.
 */
package com.valronex.sdkface;

import static com.valronex.sdkface.Support.code;
import static com.valronex.sdkface.Support.last;
import static com.valronex.sdkface.Support.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.m3839.sdk.pay.HykbPay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SdkFace on this build's channel, hykb, through the shipped config. */
@RunWith(RobolectricTestRunner.class)
public class SdkFaceTest {
    /**
     * Order template whose three format slots are productName, amount and amountUnit; orderId is
     * always "o-1".
     */
    private static final String ORDER = "{\"orderId\":\"o-1\",\"productName\":\"%s\",\"amount\":%d,\"amountUnit\":\"%s\"}";

    private static String pay(String name, long amount, String unit) {
        return SdkFace.pay(String.format(ORDER, name, amount, unit));
    }

    @Test
    public void initializeLoginAndReuseTheSession() throws Exception {
        Support.unity(null);
        // With no consent yet, the first bootstrap answers privacy_pending. The second answers
        // configured, so a repeat call reports the state left by the first.
        assertEquals("privacy_pending", code(SdkFace.bootstrap()));
        assertEquals("configured", code(SdkFace.bootstrap()));
        assertEquals("ok", code(SdkFace.setCallbackTarget("GameRoot")));
        // A whitespace-only target is refused like an empty one, and GameRoot from the line above
        // stays the target.
        assertEquals("invalid_argument", code(SdkFace.setCallbackTarget("  ")));
        // The call answers not_required, yet once Support.idle runs posted main-thread work, the
        // hykb initialize and antiAddiction events both report initialized.
        assertEquals("not_required", code(SdkFace.initializeAfterPrivacyAgreement()));
        Support.idle();
        assertEquals("success/initialized", outcome("hykb", "initialize"));
        assertEquals("success/initialized", outcome("hykb", "antiAddiction"));
        assertTrue(SdkFace.isAdapterInitialized());

        // accepted only means the request was taken; the login result comes afterwards as an event
        // carrying uid and a non-empty accessToken.
        assertEquals("accepted", code(SdkFace.login("{}")));
        JSONObject login = last("hykb", "login");
        assertEquals("login_success", login.getString("code"));
        String uid = login.getJSONObject("data").getString("uid");
        assertFalse(login.getJSONObject("data").getString("accessToken").isEmpty());
        // A second login while signed in answers already_logged_in with the same uid instead of
        // starting a new session.
        SdkFace.login("{}");
        assertEquals("already_logged_in", last("hykb", "login").getString("code"));
        assertEquals(uid, last("hykb", "login").getJSONObject("data").getString("uid"));
        // Unity messages are "target.method json". The first one goes to the GameRoot target set
        // above through the OnSdkFaceEvent method.
        assertTrue(com.unity3d.player.UnityPlayer.MESSAGES.get(0).startsWith("GameRoot.OnSdkFaceEvent "));

        // After logout, the newest hykb login event reads fail/login_failed, and the next login
        // produces a different uid, so the session is not reused.
        SdkFace.logout("{}");
        assertEquals("fail/login_failed", outcome("hykb", "login"));
        SdkFace.login("{}");
        assertNotEquals(uid, last("hykb", "login").getJSONObject("data").getString("uid"));
    }

    @Test
    public void payAnswersUnpaidUnlessPaidAndFollowsTheHykbAmountRules() throws Exception {
        Support.unity(null);
        Support.start();
        // The 17-character name with spaces around it comes back trimmed and cut to 16 characters
        // inside 「」. 1234 fen is shown as 12.34元, and with no payment marked paid the result is
        // pay_failed.
        assertEquals("accepted", code(pay(" 一二三四五六七八九十一二三四五六七 ", 1234, "FEN")));
        JSONObject failed = last("hykb", "pay");
        assertEquals("pay_failed", failed.getString("code"));
        assertEquals("「一二三四五六七八九十一二三四五六」12.34元 订单未支付", failed.getString("message"));
        // Amount formatting: 105 fen keeps both decimals as 1.05元, while 150 fen drops the
        // trailing zero as 1.5元.
        pay("礼包", 105, "fen");
        assertTrue(last("hykb", "pay").getString("message").contains("1.05元"));
        pay("礼包", 150, "fen");
        assertTrue(last("hykb", "pay").getString("message").contains("1.5元"));
        // Only the next payment is marked paid. 5,000,000 fen is the top of the accepted range and
        // succeeds.
        HykbPay.markNextPaymentPaid();
        pay("礼包", 5_000_000, "fen");
        assertEquals("success/pay_success", outcome("hykb", "pay"));

        // 0 fen, 5,000,001 fen and a "yuan" unit are each refused with the message checked here.
        // The last hykb pay event then reads error/sdk_call_failed, so these refusals are also
        // reported to Unity.
        assertEquals("amount must be greater than 0 fen for this payment.",
                new JSONObject(pay("礼包", 0, "fen")).getString("message"));
        assertEquals("amount must be within 1-5000000 fen for this payment.",
                new JSONObject(pay("礼包", 5_000_001, "fen")).getString("message"));
        assertEquals("amountUnit must be 'fen' for channel payment.",
                new JSONObject(pay("礼包", 6, "yuan")).getString("message"));
        assertEquals("error/sdk_call_failed", outcome("hykb", "pay"));
        // new char[129] is 129 NUL characters, and the replace turns them into 129 'x', one past
        // the 128-character orderId limit.
        String longOrder = new String(new char[129]).replace('\0', 'x');
        assertEquals("orderId must be at most 128 characters.", new JSONObject(SdkFace.pay(
                "{\"orderId\":\"" + longOrder + "\",\"productName\":\"a\",\"amount\":1,\"amountUnit\":\"fen\"}")).getString("message"));
    }

    @Test
    public void dispatchGatesConsentFeatureAndChannel() throws Exception {
        Support.unity(null);
        SdkFace.bootstrap();
        // bootstrap alone does not grant consent. Both pay and an invoke naming another channel
        // answer privacy_required until initializeAfterPrivacyAgreement runs.
        assertEquals("privacy_required", code(pay("礼包", 100, "fen")));
        assertEquals("privacy_required", code(SdkFace.invoke("pay", "{\"channel\":\"alipay\"}")));
        SdkFace.initializeAfterPrivacyAgreement();
        // Revoking closes the consent gate again. The next line checks that this refusal comes
        // back only as the return value and is never sent to Unity as an event.
        assertEquals("revoked", code(SdkFace.revokePrivacyAgreement()));
        assertEquals("privacy_required", code(SdkFace.antiAddiction("{}")));
        assertTrue(Support.events().stream().noneMatch(e -> e.optString("operation").equals("antiAddiction")
                && e.optString("code").equals("privacy_required")));

        // Turns both features off by text replacement, which depends on Support.config writing
        // exactly "\"channelPayment\":true" and "\"antiAddiction\":true".
        Support.unity(Support.config("hykb", "{\"gameId\":\"1\"}").replace("\"channelPayment\":true", "\"channelPayment\":false")
                .replace("\"antiAddiction\":true", "\"antiAddiction\":false"));
        Support.start();
        assertFalse(SdkFace.hasFeature("channelPayment"));
        assertEquals("feature_disabled", code(pay("礼包", 100, "fen")));
        assertEquals("feature_disabled", code(SdkFace.antiAddiction("{}")));

        // A web channel with no loginSdk. Both bootstrap and initialize answer guest, and channel
        // login and channel payment are off. The provider " Alipay " matches "ALIPAY", so provider
        // names are trimmed and matched regardless of case.
        Support.unity("{\"schemaVersion\":1,\"channel\":\"web\",\"paymentProviders\":[\" Alipay \",\"\"]}");
        assertEquals("guest", code(SdkFace.bootstrap()));
        assertEquals("guest", code(SdkFace.initializeAfterPrivacyAgreement()));
        assertFalse(SdkFace.hasLoginSdk());
        assertFalse(SdkFace.isChannelLoginEnabled());
        assertFalse(SdkFace.isChannelPaymentEnabled());
        assertTrue(SdkFace.hasPaymentProvider("ALIPAY"));
        // With no channel login SDK, both login and pay answer channel_not_selected.
        assertEquals("channel_not_selected", code(SdkFace.login("{}")));
        assertEquals("channel_not_selected", code(pay("礼包", 100, "fen")));
    }

    @Test
    public void invokeSwitchesChannelOnlyForTheCallAndRefusesLogin() throws Exception {
        Support.unity(null);
        Support.start();
        // invoke with a channel field sends this one call to alipay. The response names that
        // channel, and the later result is an alipay event rather than a hykb one.
        String alipay = SdkFace.invoke("pay", "{\"channel\":\"alipay\",\"orderInfo\":\"app_id=1&biz_content=%7B%7D\"}");
        assertEquals("alipay", new JSONObject(alipay).getString("channel"));
        assertEquals("accepted", code(alipay));
        // The alipay answer may arrive from outside the main looper, so this polls for up to 5
        // seconds. A JSONException from an event missing a field counts as "not yet".
        Support.idleUntil(() -> {
            try {
                return last("alipay", "pay") != null;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject answer = last("alipay", "pay");
        // The payment does not succeed here, and the event's code repeats the resultStatus in its
        // data.
        assertNotEquals("success", answer.getString("status"));
        assertEquals(answer.getString("code"), answer.getJSONObject("data").getString("resultStatus"));

        // orderInfo is required for alipay. An unregistered channel, login or initialize through
        // invoke, and an unknown operation are each refused with their own codes.
        assertEquals("orderInfo is required.", new JSONObject(SdkFace.invoke("pay", "{\"channel\":\"alipay\"}")).getString("message"));
        assertEquals("unknown_channel", code(SdkFace.invoke("pay", "{\"channel\":\"paypal\"}")));
        assertEquals("runtime_login_selection_forbidden", code(SdkFace.invoke("login", "{\"channel\":\"hykb\"}")));
        assertEquals("runtime_login_selection_forbidden", code(SdkFace.invoke("initialize", "{}")));
        assertEquals("unsupported_operation", code(SdkFace.invoke("refund", "{}")));
        // After the alipay invoke, a plain pay still reports hykb, so the channel switch lasted
        // only for that call.
        assertEquals("hykb", new JSONObject(pay("礼包", 100, "fen")).getString("channel"));
        assertEquals("accepted", code(SdkFace.invoke("antiAddiction", "{}")));
        // On hykb, antiAddiction through invoke succeeds with managed_by_login.
        assertEquals("success/managed_by_login", outcome("hykb", "antiAddiction"));
    }

    @Test
    public void bootstrapRefusesInvalidConfigs() throws Exception {
        // reset clears SdkFace's activity, so bootstrap has nothing to read assets from and
        // answers activity_unavailable.
        Support.reset();
        assertEquals("activity_unavailable", code(SdkFace.bootstrap()));
        // Each row holds a config JSON, the expected code and the expected message for a bootstrap
        // that must fail.
        String[][] cases = {
            {"{\"schemaVersion\":2,\"channel\":\"hykb\"}", "invalid_config", "Unsupported SDKFace configuration schema."},
            {"{\"schemaVersion\":1}", "invalid_config", "SDKFace build channel is missing."},
            {"{\"schemaVersion\":1,\"channel\":\"x\",\"loginSdk\":\"nokia\"}", "unknown_channel", "Configured login SDK is not registered."},
            {"", "invalid_config", "sdkface-config.json is empty."},
            {"{\"schemaVersion\":1,\"channel\":\"ysdk\",\"loginSdk\":\"ysdk\",\"config\":{\"qqAppId\":\" \"}}",
                "platform_not_configured", "YSDK has no configured login platform."},
        };
        for (String[] c : cases) {
            Support.unity(c[0]);
            JSONObject result = new JSONObject(SdkFace.bootstrap());
            // The config text is the assertion message, so a failure shows which row broke.
            assertEquals(c[0], c[1], result.getString("code"));
            assertEquals(c[2], result.getString("message"));
            assertFalse(SdkFace.isBootstrapValid());
            // A failed bootstrap leaves isBootstrapValid false, and initialize refuses with
            // invalid_config whatever the failing row's code was.
            assertEquals("invalid_config", code(SdkFace.initializeAfterPrivacyAgreement()));
        }
        // This config passes bootstrap but has no adapter config. The failure only shows at
        // initialize, as a hykb initialize event whose message asks for gameId.
        Support.unity("{\"schemaVersion\":1,\"channel\":\"hykb\",\"loginSdk\":\"hykb\",\"features\":{}}");
        SdkFace.bootstrap();
        assertFalse(new JSONObject(SdkFace.initializeAfterPrivacyAgreement()).getBoolean("ok"));
        assertEquals("gameId is required.", last("hykb", "initialize").getString("message"));
    }

    @Test
    public void loginWaitsForConsentAndInitAndStopsAfterExit() throws Exception {
        Support.unity(null);
        SdkFace.bootstrap();
        // Before consent, login answers privacy_required, and hykb reports no exit dialog of its
        // own.
        assertEquals("privacy_required", code(SdkFace.login("{}")));
        assertFalse(SdkFace.handlesExitDialog());
        Support.start();
        // After start, hykb needs no login verification. onPrivacyAgreed answers already_notified
        // because start already sent that notice, and share is refused with a message naming the
        // channel.
        assertEquals("not_required", code(SdkFace.completeLoginVerification("0", "ok")));
        assertEquals("already_notified", code(SdkFace.onPrivacyAgreed("{}")));
        assertEquals("hykb does not support share through this SDK version.",
                new JSONObject(SdkFace.share("{}")).getString("message"));
        // exit is accepted and hykb answers should_quit. From then on, login answers
        // sdk_not_initialized, even after initializeAfterPrivacyAgreement is called again.
        assertEquals("accepted", code(SdkFace.exit("{}")));
        assertEquals("success/should_quit", outcome("hykb", "exit"));
        assertEquals("sdk_not_initialized", code(SdkFace.login("{}")));
        SdkFace.initializeAfterPrivacyAgreement();
        assertEquals("sdk_not_initialized", code(SdkFace.login("{}")));
    }
}
