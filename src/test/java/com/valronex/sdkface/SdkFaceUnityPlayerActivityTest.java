/*
 * Checks that SdkFaceUnityPlayerActivity attaches itself to SdkFace at create, at resume and at a
 * new intent. It also checks that back presses go to SdkFace once the channel shows its own exit
 * dialog, and that activity results reach the channel adapter. Support.reset clears SdkFace's
 * activity between lifecycle steps, so a bootstrap answering privacy_pending rather than
 * activity_unavailable shows that the step just run attached the activity again.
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
import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkFaceUnityPlayerActivityTest {

    @Test
    public void attachesOnCreateResumeAndNewIntent() throws Exception {
        Support.reset();
        // Only create has run so far; start, resume and newIntent are driven one at a time below,
        // each after a reset.
        ActivityController<SdkFaceUnityPlayerActivity> controller = Robolectric.buildActivity(SdkFaceUnityPlayerActivity.class).create();
        assertEquals("privacy_pending", code(SdkFace.bootstrap()));
        Support.reset();
        controller.start().resume();
        assertEquals("privacy_pending", code(SdkFace.bootstrap()));
        Support.reset();
        controller.newIntent(new Intent());
        assertEquals("privacy_pending", code(SdkFace.bootstrap()));
    }

    @Test
    public void backGoesToSdkFaceFirstWhenItsChannelShowsAnExitDialog() throws Exception {
        // With the shipped hykb config, back simply finishes the activity.
        Activity unity = Support.unity(null);
        unity.onBackPressed();
        assertTrue(unity.isFinishing());

        // On oppo, before bootstrap and initialize, back still finishes. After Support.start it is
        // handed to SdkFace instead: the activity stays open and oppo's exit answers should_quit.
        unity = Support.unity(Support.config("oppo", "{\"appSecret\":\"s\"}"));
        unity.onBackPressed();
        assertTrue(unity.isFinishing());
        unity = Support.unity(Support.config("oppo", "{\"appSecret\":\"s\"}"));
        Support.start();
        unity.onBackPressed();
        assertFalse(unity.isFinishing());
        assertEquals("success/should_quit", outcome("oppo", "exit"));
    }

    @Test
    public void activityResultsReachTheChannelAdapterFirst() throws Exception {
        // Clears the static signed-in account so the first login below has to go through the
        // interactive sign-in screen.
        HuaweiIdAuthService.signedIn = null;
        Activity unity = Support.unity(Support.config("huawei", "{}"));
        SdkFace.bootstrap();
        ShadowActivity shadow = shadowOf(unity);
        Intent early = new Intent("sign.in");
        // A result for request code 7101 that arrives before initialization and login produces no
        // huawei login event.
        unity.startActivityForResult(early, 7101);
        shadow.receiveResult(early, Activity.RESULT_OK, new Intent().putExtra(HuaweiIdAuthManager.EXTRA_DISPLAY_NAME, "P"));
        assertEquals("none", outcome("huawei", "login"));

        SdkFace.initializeAfterPrivacyAgreement();
        assertEquals("accepted", code(SdkFace.login("{}")));
        // login starts the sign-in screen for a result with request code 7101. Answering OK with a
        // display name yields success with source interactive and that name.
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(7101, signIn.requestCode);
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(HuaweiIdAuthManager.EXTRA_DISPLAY_NAME, "P"));
        assertEquals("success/login_success", outcome("huawei", "login"));
        assertEquals("interactive", last("huawei", "login").getJSONObject("data").getString("source"));
        assertEquals("P", last("huawei", "login").getJSONObject("data").getString("displayName"));

        // Once signed in, login succeeds silently. After logout, login opens the screen again, and
        // cancelling it gives fail/login_failed with a message ending "sign in cancelled".
        SdkFace.login("{}");
        assertEquals("silent", last("huawei", "login").getJSONObject("data").getString("source"));
        SdkFace.logout("{}");
        SdkFace.login("{}");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("fail/login_failed", outcome("huawei", "login"));
        assertTrue(last("huawei", "login").getString("message").endsWith("sign in cancelled"));
        // Unlike hykb, huawei shows its own exit dialog, and exit is accepted.
        assertTrue(SdkFace.handlesExitDialog());
        assertEquals("accepted", code(SdkFace.exit("{}")));
    }
}
