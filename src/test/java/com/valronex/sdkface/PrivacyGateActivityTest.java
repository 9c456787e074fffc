/*
 * Drives PrivacyGateActivity under Robolectric and checks its consent dialog. It checks the
 * message text and that agreeing stores version 1 in the "sdkface_privacy" preferences, opens
 * SdkFaceUnityPlayerActivity and finishes. It also checks that a stored agreement skips the dialog
 * on later launches, that declining or pressing back finishes without storing, and that the first
 * link in the message opens a browser. Each test gets a fresh activity from launch, which puts the
 * activity into a one-element array and returns the newest AlertDialog that Robolectric recorded.
 */
package com.valronex.sdkface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateActivityTest {

    /**
     * Returns two things, the dialog directly and the activity through gate[0]. getLatestDialog is
     * whatever dialog was shown last in the run, so if the activity shows none this returns an
     * older dialog.
     */
    private static AlertDialog launch(PrivacyGateActivity[] gate) {
        gate[0] = Robolectric.buildActivity(PrivacyGateActivity.class).setup().get();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static int storedVersion(Context context) {
        // Reads the agreed version straight from the preferences file the gate writes; 0 is
        // getInt's default here, so it means nothing was stored.
        return context.getSharedPreferences("sdkface_privacy", Context.MODE_PRIVATE).getInt("privacy_agreed_version", 0);
    }

    @Test
    public void firstLaunchShowsTheDialogNamingTheApp() {
        PrivacyGateActivity[] gate = new PrivacyGateActivity[1];
        AlertDialog dialog = launch(gate);
        assertTrue(dialog.isShowing());
        CharSequence message = ((TextView) dialog.findViewById(android.R.id.message)).getText();
        assertTrue(message.toString().startsWith("欢迎使用《XDXJ》"));
        assertNull(shadowOf(gate[0]).getNextStartedActivity());
    }

    @Test
    public void agreeStoresTheVersionAndOpensUnityThenLaterLaunchesSkipTheDialog() {
        PrivacyGateActivity[] gate = new PrivacyGateActivity[1];
        AlertDialog dialog = launch(gate);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper, so the stored version, the finish and the
        // started activity are in place before the assertions look for them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, storedVersion(gate[0]));
        assertTrue(gate[0].isFinishing());
        Intent next = shadowOf(gate[0]).getNextStartedActivity();
        assertEquals(SdkFaceUnityPlayerActivity.class.getName(), next.getComponent().getClassName());

        // A second launch in the same test sees version 1 already stored. Because it shows no
        // dialog of its own, getLatestDialog still returns the first dialog, which is how the next
        // line proves the dialog was skipped.
        PrivacyGateActivity later = Robolectric.buildActivity(PrivacyGateActivity.class).setup().get();
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(SdkFaceUnityPlayerActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void declineBackOnTheDialogAndBackOnTheScreenCloseTheApp() {
        PrivacyGateActivity[] gate = new PrivacyGateActivity[1];
        launch(gate).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gate[0].isFinishing());
        assertEquals(0, storedVersion(gate[0]));
        assertNull(shadowOf(gate[0]).getNextStartedActivity());

        // Each relaunch replaces gate[0] with a new activity, so every isFinishing check is on an
        // activity that has not been finished yet.
        AlertDialog dialog = launch(gate);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gate[0].isFinishing());

        launch(gate);
        // Back sent to the activity itself, not to the dialog, must finish it as well.
        gate[0].onBackPressed();
        assertTrue(gate[0].isFinishing());
    }

    @Test
    public void heldBackKeyOnTheDialogIsIgnoredAfterTheFirstPress() {
        PrivacyGateActivity[] gate = new PrivacyGateActivity[1];
        AlertDialog dialog = launch(gate);
        // This constructor sets a repeat count of 1, as a held key's repeats would have; only the
        // first press (repeat 0, as above) may close the gate.
        dialog.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertFalse(gate[0].isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicyInABrowser() {
        PrivacyGateActivity[] gate = new PrivacyGateActivity[1];
        TextView message = launch(gate).findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message carries exactly three clickable spans; the first one is the one expected to
        // open the policy page.
        assertEquals(3, links.length);
        links[0].onClick(message);
        Intent browser = shadowOf(gate[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.policy-site.example/privacy.html", browser.getDataString());
    }
}
