package com.valronex.xdxj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.valronex.sdkface.PrivacyGateActivity;
import com.valronex.sdkface.SdkFace;
import com.valronex.sdkface.SdkFaceUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric: the run plays Android and the player, the Unity scripts'
 * calls, and the HYKB app. Run it with: mvn test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private int printedMessages;

    private static void print(String line) {
        System.out.println(line);
    }

    /** Runs what is due on the main thread, and prints each event Unity received since last time. */
    private void events() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        synchronized (UnityPlayer.class) {
            for (; printedMessages < UnityPlayer.MESSAGES.size(); printedMessages++) {
                print("    Unity <- " + UnityPlayer.MESSAGES.get(printedMessages));
            }
        }
    }

    private void call(String label, String result) throws InterruptedException {
        print("  " + label + " -> " + result);
        events();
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
        SdkFaceUnityPlayerActivity unity = Robolectric.buildActivity(SdkFaceUnityPlayerActivity.class, next).setup().get();
        print("  Unity activity resumed: " + unity.getClass().getSimpleName());

        print("== Unity's scripts: SdkFace");
        call("bootstrap()", SdkFace.bootstrap());
        call("setCallbackTarget(\"GameRoot\")", SdkFace.setCallbackTarget("GameRoot"));
        call("initializeAfterPrivacyAgreement()", SdkFace.initializeAfterPrivacyAgreement());
        call("login({})", SdkFace.login("{}"));
        call("login({}) again", SdkFace.login("{}"));
        call("pay(600 fen)", SdkFace.pay("{\"orderId\":\"order-1001\",\"productName\":\"月卡礼包\",\"amount\":600,\"amountUnit\":\"fen\"}"));
        call("pay(amountUnit yuan)", SdkFace.pay("{\"orderId\":\"order-1002\",\"productName\":\"月卡礼包\",\"amount\":6,\"amountUnit\":\"yuan\"}"));
        call("antiAddiction({})", SdkFace.antiAddiction("{}"));
        call("invoke(pay, alipay)", SdkFace.invoke("pay", "{\"channel\":\"alipay\",\"orderInfo\":\"app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22order-1003%22%7D\"}"));
        call("invoke(login, hykb)", SdkFace.invoke("login", "{\"channel\":\"hykb\"}"));
        call("share({})", SdkFace.share("{}"));
        call("logout({})", SdkFace.logout("{}"));
        call("exit({})", SdkFace.exit("{}"));
    }
}
