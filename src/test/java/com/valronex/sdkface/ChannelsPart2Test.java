package com.valronex.sdkface;

import static com.valronex.sdkface.ChannelsPart1Test.message;
import static com.valronex.sdkface.Support.code;
import static com.valronex.sdkface.Support.last;
import static com.valronex.sdkface.Support.outcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Huawei (in SdkFaceUnityPlayerActivityTest), Tencent, YSDK and TapTap builds, each through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsPart2Test {

    @Test
    public void tencent() throws Exception {
        Activity unity = Support.unity(Support.config("tencent", "{\"appId\":\"1\"}"));
        Support.start();
        ShadowActivity shadow = shadowOf(unity);
        assertEquals("accepted", code(SdkFace.login("{}")));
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
        SdkFace.share("{\"params\":{\"title\":\"t\",\"req_type\":1,\"big\":10000000000}}");
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(1, share.intent.getIntExtra("req_type", 0));
        assertEquals(10000000000L, share.intent.getLongExtra("big", 0));
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals("callback/onComplete", outcome("tencent", "share"));
        assertEquals("accepted", code(SdkFace.exit("{}")));
        assertFalse(SdkFace.handlesExitDialog());
    }

    @Test
    public void ysdk() throws Exception {
        Support.unity(Support.config("ysdk", "{\"qqAppId\":\"1\"}"));
        Support.start();
        assertEquals("accepted", code(SdkFace.login("{}")));
        JSONObject login = last("ysdk", "login");
        assertEquals("login_success", login.getString("code"));
        assertFalse(login.getJSONObject("data").getString("openId").isEmpty());
        assertEquals(1, login.getJSONObject("data").getInt("platform"));
        assertEquals("callback/onTimeLimitNotify", outcome("ysdk", "antiAddiction"));
        assertEquals("Requested YSDK login platform is not configured.", message(SdkFace.login("{\"platform\":\"wechat\"}")));
        SdkFace.logout("{}");
        assertEquals("accepted", code(SdkFace.antiAddiction("{}")));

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
        assertEquals("clientToken is required.", message(SdkFace.initializeAfterPrivacyAgreement()));

        Support.unity(Support.config("tap", "{\"clientId\":\"c\",\"clientToken\":\"t\",\"region\":\"global\"}"));
        Support.start();
        SdkFace.login("{}");
        JSONObject login = last("tap", "login");
        assertEquals("login_success", login.getString("code"));
        assertTrue(login.getJSONObject("data").getJSONObject("accessToken").getString("scopes").contains("public_profile"));
        assertEquals("accepted", code(SdkFace.logout("{}")));
        assertTrue(message(SdkFace.pay("{}")).contains("tap does not support pay"));
    }
}
