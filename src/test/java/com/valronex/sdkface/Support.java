package com.valronex.sdkface;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helpers: a fresh SdkFace, a Unity activity with a given channel config, Unity's events. */
public final class Support {
    private Support() {
    }

    /** The Unity activity, reading its config from the assets that a test gives it. */
    public static class ConfigActivity extends SdkFaceUnityPlayerActivity {
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets == null ? super.getAssets() : assets;
        }
    }

    private static void set(String name, Object value) throws Exception {
        Field field = SdkFace.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Clears what SdkFace keeps across calls in this JVM, and Unity's received events. */
    static void reset() throws Exception {
        for (String flag : new String[]{"configurationLoaded", "initializationRequested", "privacyConsentGranted",
                "privacyAgreementNotified"}) {
            set(flag, false);
        }
        set("callbackTarget", "SDKBridge");
        set("activity", null);
        synchronized (UnityPlayer.class) {
            UnityPlayer.MESSAGES.clear();
        }
    }

    /** A fresh SdkFace attached to a Unity activity whose config is json (null: the shipped one). */
    static ConfigActivity unity(String json) throws Exception {
        reset();
        ConfigActivity.assets = null;
        if (json != null) {
            File zip = File.createTempFile("sdkface", ".zip");
            zip.deleteOnExit();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("assets/sdkface-config.json"));
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
            ConfigActivity.assets = assets;
        }
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    /** A channel build's config, with its adapter's config keys. */
    static String config(String loginSdk, String config) {
        return "{\"schemaVersion\":1,\"channel\":\"" + loginSdk + "\",\"loginSdk\":\"" + loginSdk + "\","
                + "\"features\":{\"channelLogin\":true,\"antiAddiction\":true,\"channelPayment\":true},"
                + "\"paymentProviders\":[\"vendor\"],\"config\":" + config + "}";
    }

    /** bootstrap and initializeAfterPrivacyAgreement, as Unity calls them once the player agrees. */
    static void start() {
        SdkFace.bootstrap();
        SdkFace.initializeAfterPrivacyAgreement();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        idle();
    }

    /** Every event Unity has received. */
    static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        synchronized (UnityPlayer.class) {
            for (String message : UnityPlayer.MESSAGES) {
                events.add(new JSONObject(message.substring(message.indexOf(' ') + 1)));
            }
        }
        return events;
    }

    /** The last event for channel/operation that is not the dispatch's own "accepted", or null. */
    static JSONObject last(String channel, String operation) throws Exception {
        JSONObject found = null;
        for (JSONObject event : events()) {
            if (event.getString("channel").equals(channel) && event.getString("operation").equals(operation)
                    && !"accepted".equals(event.getString("code"))) {
                found = event;
            }
        }
        return found;
    }

    /** "status/code" of that event, or "none". */
    static String outcome(String channel, String operation) throws Exception {
        JSONObject event = last(channel, operation);
        return event == null ? "none" : event.getString("status") + "/" + event.getString("code");
    }

    static String code(String result) throws Exception {
        return new JSONObject(result).getString("code");
    }
}
