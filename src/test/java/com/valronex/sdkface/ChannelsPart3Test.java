package com.valronex.sdkface;

import static com.valronex.sdkface.ChannelsPart1Test.message;
import static com.valronex.sdkface.Support.code;
import static com.valronex.sdkface.Support.last;
import static com.valronex.sdkface.Support.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.m4399.operate.OperateCenter;

import com.meta.android.mpg.common.MetaApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 233 and 4399 builds, each through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsPart3Test {

    @Test
    public void meta233() throws Exception {
        Support.unity(Support.config("meta233", "{\"appKey\":\"k\",\"cpId\":\"c\"}"));
        Support.start();
        assertEquals("success/initialized", outcome("meta233", "initialize"));
        assertTrue(SdkFace.isAdapterInitialized());
        SdkFace.login("{}");
        JSONObject login = last("meta233", "login");
        assertEquals("login_success", login.getString("code"));
        assertTrue(login.getJSONObject("data").has("sid"));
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
        assertEquals("success/already_verified", outcome("meta233", "antiAddiction"));
        assertTrue(SdkFace.onBackPressed());
        assertEquals("success/should_quit", outcome("meta233", "exit"));
    }

    @Test
    public void m4399() throws Exception {
        Support.unity(Support.config("m4399", "{\"gameKey\":\"k\"}"));
        Support.start();
        assertEquals("success", last("m4399", "initialize").getString("status"));
        SdkFace.logout("{}");
        assertEquals("success/logout_success", outcome("m4399", "logout"));
        SdkFace.login("{}");
        assertEquals("success/login_success", outcome("m4399", "login"));
        SdkFace.login("{}");
        assertEquals("success/already_logged_in", outcome("m4399", "login"));

        String order = "{\"orderId\":\"%s\",\"productName\":\"%s\",\"amount\":%d,\"amountUnit\":\"fen\"}";
        SdkFace.pay(String.format(order, "o_1", "礼包", 2500));
        assertEquals("cancel/pay_cancelled", outcome("m4399", "pay"));
        OperateCenter.markNextPaymentPaid();
        SdkFace.pay(String.format(order, "o_1", "", 100));
        assertEquals("success/pay_success", outcome("m4399", "pay"));
        assertEquals("amount must be within 100-5000000 fen for this payment.", message(SdkFace.pay(String.format(order, "o", "a", 99))));
        assertEquals("amount must be a whole yuan amount for this payment.", message(SdkFace.pay(String.format(order, "o", "a", 250))));
        assertEquals("mark must contain only letters, digits, '-' and '_'.", message(SdkFace.pay(String.format(order, "o 1", "a", 100))));
        assertEquals("commodity must not contain '&'.", message(SdkFace.pay(String.format(order, "o", "a&b", 100))));

        SdkFace.antiAddiction("{}");
        assertEquals("success/managed_by_init", outcome("m4399", "antiAddiction"));
        SdkFace.antiAddiction("{\"action\":\"authenticate\"}");
        assertEquals("success/authenticated", outcome("m4399", "antiAddiction"));
        assertEquals("accepted", code(SdkFace.share("{}")));
        SdkFace.exit("{}");
        assertEquals("success/should_quit", outcome("m4399", "exit"));
    }
}
