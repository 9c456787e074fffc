package com.valronex.sdkface;

import static com.valronex.sdkface.Support.code;
import static com.valronex.sdkface.Support.last;
import static com.valronex.sdkface.Support.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.nearme.game.sdk.GameCenterSDK;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OPPO, VIVO, Xiaomi and Lenovo builds, each through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsPart1Test {
    static String message(String result) throws Exception {
        return new JSONObject(result).getString("message");
    }

    @Test
    public void oppo() throws Exception {
        Support.unity(Support.config("oppo", "{\"appSecret\":\"s\"}"));
        Support.start();
        assertEquals("accepted", code(SdkFace.login("{}")));
        assertEquals("success/token_ssoid_received", outcome("oppo", "login"));
        String order = "{\"orderId\":\"o1\",\"productName\":\"%s\",\"amount\":%d,\"amountUnit\":\"fen\",\"serverCallbackUrl\":\"https://cb\"}";
        assertEquals("accepted", code(SdkFace.pay(String.format(order, "礼包", 600))));
        assertEquals("fail/pay_failed", outcome("oppo", "pay"));
        assertEquals(1004, last("oppo", "pay").getJSONObject("data").getInt("resultCode"));
        GameCenterSDK.markNextPaymentPaid();
        SdkFace.pay(String.format(order, "礼包", 999999));
        assertEquals("success/pay_success", outcome("oppo", "pay"));
        assertEquals("amount must be within 1-999999 fen for this payment.", message(SdkFace.pay(String.format(order, "礼包", 1000000))));
        assertEquals("productName must not contain '+'.", message(SdkFace.pay(String.format(order, "a+b", 1))));
        String fortyOnePlus = new String(new char[40]).replace('\0', 'x') + "+";
        assertEquals("accepted", code(SdkFace.pay(String.format(order, fortyOnePlus, 1))));
        assertEquals("serverCallbackUrl is required.", message(SdkFace.pay(
                "{\"orderId\":\"o1\",\"productName\":\"a\",\"amount\":1,\"amountUnit\":\"fen\"}")));

        SdkFace.antiAddiction("{}");
        JSONObject verified = last("oppo", "antiAddiction");
        assertEquals("verified", verified.getString("code"));
        assertTrue(verified.getJSONObject("data").getBoolean("isAdult"));
        assertEquals("accepted", code(SdkFace.antiAddiction("{\"action\":\"start\"}")));
        assertTrue(message(SdkFace.antiAddiction("{\"action\":\"stop\"}")).contains("antiAddiction:stop"));
        assertTrue(SdkFace.handlesExitDialog());
        assertTrue(SdkFace.onBackPressed());
        assertEquals("success/should_quit", outcome("oppo", "exit"));
    }

    @Test
    public void vivo() throws Exception {
        Support.unity(Support.config("vivo", "{\"appId\":\"a\"}"));
        SdkFace.bootstrap();
        assertEquals("already_notified", code(SdkFace.initializeAfterPrivacyAgreement()));
        assertEquals("accepted", code(SdkFace.login("{}")));
        JSONObject login = last("vivo", "login");
        assertEquals("login_success", login.getString("code"));
        assertEquals(login.getJSONObject("data").getString("uid"), login.getJSONObject("data").getString("openId"));
        assertEquals("reported", code(SdkFace.completeLoginVerification(null, null)));

        String order = "{\"orderId\":\"o1\",\"productName\":\"礼包\",\"amount\":\"6.00\",\"notifyUrl\":\"https://cb\",\"signature\":\"s\"}";
        SdkFace.pay(order);
        assertEquals("cancel/pay_cancelled", outcome("vivo", "pay"));
        VivoUnionSDK.markNextPaymentPaid();
        SdkFace.pay(order);
        assertEquals("success/pay_success", outcome("vivo", "pay"));
        assertEquals("signature is required.", message(SdkFace.pay(order.replace("\"signature\":\"s\"", "\"signature\":\" \""))));

        SdkFace.antiAddiction("{}");
        assertEquals(20, last("vivo", "antiAddiction").getJSONObject("data").getInt("age"));
        SdkFace.antiAddiction("{\"action\":\"authenticate\",\"authKey\":\"k\"}");
        assertEquals("success/authenticated", outcome("vivo", "antiAddiction"));
        assertEquals("authKey is required.", message(SdkFace.antiAddiction("{\"action\":\"Authenticate\"}")));
        SdkFace.exit("{}");
        assertEquals("callback/onExitConfirm", outcome("vivo", "exit"));
    }

    @Test
    public void xiaomi() throws Exception {
        Support.unity(Support.config("xiaomi", "{\"appId\":\"1\",\"appKey\":\"k\",\"appType\":\"mobile\"}"));
        SdkFace.bootstrap();
        assertTrue(message(SdkFace.initializeAfterPrivacyAgreement()).contains("mobile"));
        assertFalse(SdkFace.isBootstrapValid());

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
        String token = login.getJSONObject("data").getString("st");

        SdkFace.antiAddiction("{}");
        assertEquals("success/verified", outcome("lenovo", "antiAddiction"));
        String order = "{\"token\":\"" + token + "\",\"payParams\":{\"cpOrderNo\":\"o1\",\"price\":600}}";
        SdkFace.pay(order);
        assertEquals("cancel/pay_cancelled", outcome("lenovo", "pay"));
        LenovoGameApi.markNextPaymentPaid();
        SdkFace.pay(order);
        assertEquals("sign-o1", last("lenovo", "pay").getJSONObject("data").getString("signValue"));
        assertEquals("payParams is required for Lenovo payment.", message(SdkFace.pay("{\"token\":\"t\"}")));
        assertEquals("token is required.", message(SdkFace.pay("{\"payParams\":{}}")));

        assertTrue(SdkFace.onBackPressed());
        assertEquals("callback/onFinished", outcome("lenovo", "exit"));
        assertEquals("sdk_not_initialized", code(SdkFace.login("{}")));
        assertEquals("loginToken is required for Lenovo real-name verification.", message(SdkFace.antiAddiction("{}")));
        SdkFace.antiAddiction("{\"st\":\"" + token + "\"}");
        assertEquals("fail/verification_failed", outcome("lenovo", "antiAddiction"));
    }
}
