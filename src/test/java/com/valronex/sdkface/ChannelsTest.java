/*
 * Robolectric tests that call SdkFace's string-in, JSON-string-out API once for each channel
 * build. Each test selects a channel with Support.config and Support.unity. It boots the channel
 * with Support.start, or with bootstrap followed by initializeAfterPrivacyAgreement when that step
 * is itself under test. It then checks both the synchronous reply, through code and message, and
 * the callback recorded for a channel and operation, through last and outcome. In each payment
 * test, the first payment fails or is cancelled, and one made after the channel SDK class's
 * markNextPaymentPaid succeeds.
 */
package com.valronex.sdkface;

import static com.valronex.sdkface.Support.code;
import static com.valronex.sdkface.Support.last;
import static com.valronex.sdkface.Support.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;

import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.meta.android.mpg.common.MetaApi;
import com.nearme.game.sdk.GameCenterSDK;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** OPPO, VIVO, Xiaomi, Lenovo, Tencent, YSDK, TapTap, 233 and 4399 builds (Huawei in SdkFaceUnityPlayerActivityTest), each through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Reads the "message" field of a reply. The JSON lookup throws when the field is missing, so
     * assertions built on it need a reply that carries one.
     */
    static String message(String result) throws Exception {
        return new JSONObject(result).getString("message");
    }

    @Test
    public void oppo() throws Exception {
        Support.unity(Support.config("oppo", "{\"appSecret\":\"s\"}"));
        Support.start();
        assertEquals("accepted", code(SdkFace.login("{}")));
        assertEquals("success/token_ssoid_received", outcome("oppo", "login"));
        // Order template with amount in fen. Only productName and amount vary between the calls
        // below.
        String order = "{\"orderId\":\"o1\",\"productName\":\"%s\",\"amount\":%d,\"amountUnit\":\"fen\",\"serverCallbackUrl\":\"https://cb\"}";
        assertEquals("accepted", code(SdkFace.pay(String.format(order, "礼包", 600))));
        assertEquals("fail/pay_failed", outcome("oppo", "pay"));
        // The failed payment's callback data carries resultCode 1004.
        assertEquals(1004, last("oppo", "pay").getJSONObject("data").getInt("resultCode"));
        GameCenterSDK.markNextPaymentPaid();
        // 999999 fen is accepted as the top of the range, while 1000000 is refused with the range
        // message.
        SdkFace.pay(String.format(order, "礼包", 999999));
        assertEquals("success/pay_success", outcome("oppo", "pay"));
        assertEquals("amount must be within 1-999999 fen for this payment.", message(SdkFace.pay(String.format(order, "礼包", 1000000))));
        assertEquals("productName must not contain '+'.", message(SdkFace.pay(String.format(order, "a+b", 1))));
        // Forty 'x' followed by '+' is accepted, whereas "a+b" is refused. So the '+' rule does
        // not reject every name that contains it.
        String fortyOnePlus = new String(new char[40]).replace('\0', 'x') + "+";
        assertEquals("accepted", code(SdkFace.pay(String.format(order, fortyOnePlus, 1))));
        // The same order without serverCallbackUrl is refused before any payment starts.
        assertEquals("serverCallbackUrl is required.", message(SdkFace.pay(
                "{\"orderId\":\"o1\",\"productName\":\"a\",\"amount\":1,\"amountUnit\":\"fen\"}")));

        // An empty request reports a verified adult. "start" is accepted, and "stop" answers with
        // a message naming antiAddiction:stop.
        SdkFace.antiAddiction("{}");
        JSONObject verified = last("oppo", "antiAddiction");
        assertEquals("verified", verified.getString("code"));
        assertTrue(verified.getJSONObject("data").getBoolean("isAdult"));
        assertEquals("accepted", code(SdkFace.antiAddiction("{\"action\":\"start\"}")));
        assertTrue(message(SdkFace.antiAddiction("{\"action\":\"stop\"}")).contains("antiAddiction:stop"));
        // This channel shows its own exit dialog. Back is consumed, and exit reports should_quit.
        assertTrue(SdkFace.handlesExitDialog());
        assertTrue(SdkFace.onBackPressed());
        assertEquals("success/should_quit", outcome("oppo", "exit"));
    }

    @Test
    public void vivo() throws Exception {
        Support.unity(Support.config("vivo", "{\"appId\":\"a\"}"));
        SdkFace.bootstrap();
        // For this channel bootstrap has already sent the privacy notice, so the second call
        // reports already_notified.
        assertEquals("already_notified", code(SdkFace.initializeAfterPrivacyAgreement()));
        assertEquals("accepted", code(SdkFace.login("{}")));
        JSONObject login = last("vivo", "login");
        assertEquals("login_success", login.getString("code"));
        // The login data carries the same value as uid and openId, and completing verification
        // with nulls is still reported.
        assertEquals(login.getJSONObject("data").getString("uid"), login.getJSONObject("data").getString("openId"));
        assertEquals("reported", code(SdkFace.completeLoginVerification(null, null)));

        String order = "{\"orderId\":\"o1\",\"productName\":\"礼包\",\"amount\":\"6.00\",\"notifyUrl\":\"https://cb\",\"signature\":\"s\"}";
        SdkFace.pay(order);
        assertEquals("cancel/pay_cancelled", outcome("vivo", "pay"));
        VivoUnionSDK.markNextPaymentPaid();
        SdkFace.pay(order);
        assertEquals("success/pay_success", outcome("vivo", "pay"));
        // A signature of one space counts as missing.
        assertEquals("signature is required.", message(SdkFace.pay(order.replace("\"signature\":\"s\"", "\"signature\":\" \""))));

        SdkFace.antiAddiction("{}");
        assertEquals(20, last("vivo", "antiAddiction").getJSONObject("data").getInt("age"));
        SdkFace.antiAddiction("{\"action\":\"authenticate\",\"authKey\":\"k\"}");
        assertEquals("success/authenticated", outcome("vivo", "antiAddiction"));
        // The capitalised action still reaches the authKey check.
        assertEquals("authKey is required.", message(SdkFace.antiAddiction("{\"action\":\"Authenticate\"}")));
        SdkFace.exit("{}");
        assertEquals("callback/onExitConfirm", outcome("vivo", "exit"));
    }

    @Test
    public void xiaomi() throws Exception {
        Support.unity(Support.config("xiaomi", "{\"appId\":\"1\",\"appKey\":\"k\",\"appType\":\"mobile\"}"));
        SdkFace.bootstrap();
        // With appType "mobile", initialization fails with a message naming it, and bootstrap is
        // no longer valid.
        assertTrue(message(SdkFace.initializeAfterPrivacyAgreement()).contains("mobile"));
        assertFalse(SdkFace.isBootstrapValid());

        // The same config without appType initializes and logs in with a sessionId in the account
        // data.
        Support.unity(Support.config("xiaomi", "{\"appId\":\"1\",\"appKey\":\"k\"}"));
        SdkFace.bootstrap();
        JSONObject agreed = new JSONObject(SdkFace.initializeAfterPrivacyAgreement());
        assertEquals("onPrivacyAgreed/accepted", agreed.getString("operation") + "/" + agreed.getString("code"));
        assertEquals("accepted/initialization_started", outcome("xiaomi", "initialize"));
        SdkFace.login("{}");
        JSONObject login = last("xiaomi", "login");
        assertEquals("login_success", login.getString("code"));
        assertTrue(login.getJSONObject("data").getJSONObject("account").has("sessionId"));

        String order = "{\"orderId\":\"o1\",\"productCode\":\"p1\",\"amount\":600}";
        SdkFace.pay(order);
        assertEquals("cancel/pay_cancelled", outcome("xiaomi", "pay"));
        MiCommplatform.markNextPaymentPaid();
        SdkFace.pay(order);
        assertEquals("success/pay_success", outcome("xiaomi", "pay"));
        // An order with only orderId is refused for lacking productCode.
        assertEquals("productCode is required.", message(SdkFace.pay("{\"orderId\":\"o1\"}")));
        assertTrue(SdkFace.onBackPressed());
        assertEquals("callback/onExit", outcome("xiaomi", "exit"));
    }

    @Test
    public void lenovo() throws Exception {
        Support.unity(Support.config("lenovo", "{\"appId\":\"1\",\"privateKey\":\"p\"}"));
        Support.start();
        SdkFace.login("{}");
        JSONObject login = last("lenovo", "login");
        assertEquals("login_success", login.getString("code"));
        // The login's st value is reused below as the payment token.
        String token = login.getJSONObject("data").getString("st");

        SdkFace.antiAddiction("{}");
        assertEquals("success/verified", outcome("lenovo", "antiAddiction"));
        String order = "{\"token\":\"" + token + "\",\"payParams\":{\"cpOrderNo\":\"o1\",\"price\":600}}";
        SdkFace.pay(order);
        assertEquals("cancel/pay_cancelled", outcome("lenovo", "pay"));
        LenovoGameApi.markNextPaymentPaid();
        SdkFace.pay(order);
        // The paid order's signValue is "sign-" followed by cpOrderNo, so o1 gives sign-o1.
        assertEquals("sign-o1", last("lenovo", "pay").getJSONObject("data").getString("signValue"));
        assertEquals("payParams is required for Lenovo payment.", message(SdkFace.pay("{\"token\":\"t\"}")));
        assertEquals("token is required.", message(SdkFace.pay("{\"payParams\":{}}")));

        // After exit, the SDK counts as uninitialized. Login then answers sdk_not_initialized, and
        // an st passed in later fails verification.
        assertTrue(SdkFace.onBackPressed());
        assertEquals("callback/onFinished", outcome("lenovo", "exit"));
        assertEquals("sdk_not_initialized", code(SdkFace.login("{}")));
        // The empty request is refused with a loginToken message; the next call supplies the token
        // under the "st" key.
        assertEquals("loginToken is required for Lenovo real-name verification.", message(SdkFace.antiAddiction("{}")));
        SdkFace.antiAddiction("{\"st\":\"" + token + "\"}");
        assertEquals("fail/verification_failed", outcome("lenovo", "antiAddiction"));
    }

    @Test
    public void tencent() throws Exception {
        Activity unity = Support.unity(Support.config("tencent", "{\"appId\":\"1\"}"));
        Support.start();
        ShadowActivity shadow = shadowOf(unity);
        assertEquals("accepted", code(SdkFace.login("{}")));
        // Login starts an activity for result. RESULT_OK completes it as a qq login with a
        // non-empty accessToken, and RESULT_CANCELED reports a cancel.
        ShadowActivity.IntentForResult qq = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(qq.intent, Activity.RESULT_OK, null);
        JSONObject login = last("tencent", "login");
        assertEquals("login_success", login.getString("code"));
        assertFalse(login.getJSONObject("data").getString("accessToken").isEmpty());
        assertEquals("qq", login.getJSONObject("data").getString("platform"));
        SdkFace.login("{}");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel/login_cancelled", outcome("tencent", "login"));

        assertEquals("params is required for Tencent share.", message(SdkFace.share("{}")));
        // Share params become intent extras with their types kept: req_type as an int, and
        // 10000000000, which exceeds int range, as a long.
        SdkFace.share("{\"params\":{\"title\":\"t\",\"req_type\":1,\"big\":10000000000}}");
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(1, share.intent.getIntExtra("req_type", 0));
        assertEquals(10000000000L, share.intent.getLongExtra("big", 0));
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals("callback/onComplete", outcome("tencent", "share"));
        // Exit is accepted, but this channel leaves the exit dialog to the game.
        assertEquals("accepted", code(SdkFace.exit("{}")));
        assertFalse(SdkFace.handlesExitDialog());
    }

    @Test
    public void ysdk() throws Exception {
        Support.unity(Support.config("ysdk", "{\"qqAppId\":\"1\"}"));
        Support.start();
        // With only qqAppId, an empty login uses platform 1, and the time-limit callback arrives
        // right after login.
        assertEquals("accepted", code(SdkFace.login("{}")));
        JSONObject login = last("ysdk", "login");
        assertEquals("login_success", login.getString("code"));
        assertFalse(login.getJSONObject("data").getString("openId").isEmpty());
        assertEquals(1, login.getJSONObject("data").getInt("platform"));
        assertEquals("callback/onTimeLimitNotify", outcome("ysdk", "antiAddiction"));
        // Asking for an unconfigured platform is refused.
        assertEquals("Requested YSDK login platform is not configured.", message(SdkFace.login("{\"platform\":\"wechat\"}")));
        SdkFace.logout("{}");
        assertEquals("accepted", code(SdkFace.antiAddiction("{}")));

        // With two platforms configured, login must name one. "WeChat" in mixed case is accepted
        // and maps to platform 2.
        Support.unity(Support.config("ysdk", "{\"qqAppId\":\"1\",\"wxAppId\":\"2\"}"));
        Support.start();
        String explicit = SdkFace.login("{}");
        assertEquals("platform_not_configured", code(explicit));
        assertEquals("YSDK login requires an explicit configured platform.", message(explicit));
        SdkFace.login("{\"platform\":\"WeChat\"}");
        assertEquals(2, last("ysdk", "login").getJSONObject("data").getInt("platform"));
    }

    @Test
    public void tap() throws Exception {
        Support.unity(Support.config("tap", "{\"clientId\":\"c\"}"));
        SdkFace.bootstrap();
        // Initialization refuses a config without clientToken.
        assertEquals("clientToken is required.", message(SdkFace.initializeAfterPrivacyAgreement()));

        Support.unity(Support.config("tap", "{\"clientId\":\"c\",\"clientToken\":\"t\",\"region\":\"global\"}"));
        Support.start();
        SdkFace.login("{}");
        JSONObject login = last("tap", "login");
        assertEquals("login_success", login.getString("code"));
        assertTrue(login.getJSONObject("data").getJSONObject("accessToken").getString("scopes").contains("public_profile"));
        assertEquals("accepted", code(SdkFace.logout("{}")));
        // Pay is not supported, and the reply's message says so.
        assertTrue(message(SdkFace.pay("{}")).contains("tap does not support pay"));
    }

    @Test
    public void meta233() throws Exception {
        Support.unity(Support.config("meta233", "{\"appKey\":\"k\",\"cpId\":\"c\"}"));
        Support.start();
        // Support.start alone brings initialization to success.
        assertEquals("success/initialized", outcome("meta233", "initialize"));
        assertTrue(SdkFace.isAdapterInitialized());
        SdkFace.login("{}");
        JSONObject login = last("meta233", "login");
        assertEquals("login_success", login.getString("code"));
        assertTrue(login.getJSONObject("data").has("sid"));
        // isGuest is compared with a boolean false, so the data must hold a boolean, not a string.
        assertEquals(false, login.getJSONObject("data").get("isGuest"));

        String order = "{\"orderId\":\"o1\",\"productCode\":\"p1\",\"productName\":\"礼包\",\"amount\":600,\"amountUnit\":\"fen\"}";
        SdkFace.pay(order);
        assertEquals("cancel/pay_cancelled", outcome("meta233", "pay"));
        MetaApi.markNextPaymentPaid();
        SdkFace.pay(order);
        assertEquals("success/pay_success", outcome("meta233", "pay"));

        SdkFace.antiAddiction("{}");
        assertEquals("success/verified", outcome("meta233", "antiAddiction"));
        assertEquals(20, last("meta233", "antiAddiction").getJSONObject("data").getJSONObject("authInfo").getInt("age"));
        SdkFace.antiAddiction("{\"action\":\"authenticate\"}");
        // Once verified, a further authenticate reports already_verified.
        assertEquals("success/already_verified", outcome("meta233", "antiAddiction"));
        assertTrue(SdkFace.onBackPressed());
        assertEquals("success/should_quit", outcome("meta233", "exit"));
    }

    @Test
    public void m4399() throws Exception {
        Support.unity(Support.config("m4399", "{\"gameKey\":\"k\"}"));
        Support.start();
        // Initialization reports a "status" field of success rather than an outcome code.
        assertEquals("success", last("m4399", "initialize").getString("status"));
        SdkFace.logout("{}");
        assertEquals("success/logout_success", outcome("m4399", "logout"));
        SdkFace.login("{}");
        assertEquals("success/login_success", outcome("m4399", "login"));
        SdkFace.login("{}");
        // A second login while logged in answers already_logged_in.
        assertEquals("success/already_logged_in", outcome("m4399", "login"));

        String order = "{\"orderId\":\"%s\",\"productName\":\"%s\",\"amount\":%d,\"amountUnit\":\"fen\"}";
        SdkFace.pay(String.format(order, "o_1", "礼包", 2500));
        assertEquals("cancel/pay_cancelled", outcome("m4399", "pay"));
        OperateCenter.markNextPaymentPaid();
        // An empty productName is accepted at 100 fen.
        SdkFace.pay(String.format(order, "o_1", "", 100));
        assertEquals("success/pay_success", outcome("m4399", "pay"));
        // 99 fen is below the 100–5000000 range, and 250 fen is 2.5 yuan, which is not a whole
        // yuan.
        assertEquals("amount must be within 100-5000000 fen for this payment.", message(SdkFace.pay(String.format(order, "o", "a", 99))));
        assertEquals("amount must be a whole yuan amount for this payment.", message(SdkFace.pay(String.format(order, "o", "a", 250))));
        // "o 1" is refused as mark and "a&b" as commodity, so orderId is checked as the mark and
        // productName as the commodity.
        assertEquals("mark must contain only letters, digits, '-' and '_'.", message(SdkFace.pay(String.format(order, "o 1", "a", 100))));
        assertEquals("commodity must not contain '&'.", message(SdkFace.pay(String.format(order, "o", "a&b", 100))));

        SdkFace.antiAddiction("{}");
        // A plain anti-addiction call reports managed_by_init; an explicit authenticate reports
        // authenticated.
        assertEquals("success/managed_by_init", outcome("m4399", "antiAddiction"));
        SdkFace.antiAddiction("{\"action\":\"authenticate\"}");
        assertEquals("success/authenticated", outcome("m4399", "antiAddiction"));
        assertEquals("accepted", code(SdkFace.share("{}")));
        SdkFace.exit("{}");
        assertEquals("success/should_quit", outcome("m4399", "exit"));
    }
}
