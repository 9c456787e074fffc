/*
 * Routes a game's login, payment, anti-addiction, logout, exit, share and privacy calls from the
 * engine to one of several vendor SDKs, which are reached through reflection so a build can leave
 * any of them out. bootstrap reads sdkface-config.json from the app assets into static state:
 * build channel, login SDK, feature flags, payment providers and one config object.
 * initializeAfterPrivacyAgreement then initializes that login adapter and reports the privacy
 * agreement, and login refuses to run until consent, the report and initialization have all
 * succeeded. Each public call returns a small JSON result at once. Vendor outcomes arrive later
 * through dynamic-proxy listeners and are sent as JSON events to the engine with UnitySendMessage
 * on the UI thread. All state is static and shared, so attach must run before bootstrap.
 */
package com.valronex.sdkface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android dispatcher for supported channel SDKs.
 *
 * <p>
 * Vendor classes are reached by reflection and remain optional. If a selected provider is missing
 * from the package, every operation returns {@code sdk_unavailable}. Calls also require the
 * accepted privacy flag.
 * </p>
 */
public final class SdkFace {
    private static final String TAG = "SDKFace";
    /**
     * Name of the receiving method that emit passes to UnitySendMessage. The engine-side script
     * must define a method with exactly this name, or no event reaches it.
     */
    private static final String CALLBACK_METHOD = "OnSdkFaceEvent";
    /**
     * Order keys read from pay payloads. SdkCall looks each one up in the payload first and falls
     * back to the adapter's config object.
     */
    private static final String ORDER_ID = "orderId";
    private static final String ORDER_PRODUCT_CODE = "productCode";
    private static final String ORDER_PRODUCT_NAME = "productName";
    private static final String ORDER_AMOUNT = "amount";
    private static final String ORDER_AMOUNT_UNIT = "amountUnit";
    /**
     * The only unit requireAmountFen accepts. The payload value is trimmed and lower-cased before
     * the comparison, so " FEN " also passes.
     */
    private static final String AMOUNT_UNIT_FEN = "fen";
    private static final String ORDER_SERVER_CALLBACK_URL = "serverCallbackUrl";
    private static final String ORDER_ATTACH = "attach";
    /**
     * Maps each adapter id to its single shared instance and is filled once by the static block.
     * findAdapter trims and lower-cases the key before looking it up, so ids must be registered in
     * lower case to be found.
     */
    private static final Map<String, ChannelAdapter> ADAPTERS = new LinkedHashMap<>();
    /**
     * Per-adapter config taken from the build file. bootstrap stores at most one entry, for the
     * login SDK. An adapter selected later through invoke therefore gets an empty config object
     * from SdkCall, and every key it needs must come from the payload.
     */
    private static final Map<String, JSONObject> CONFIGS = new LinkedHashMap<>();
    /**
     * Normalized names from the config's paymentProviders array; names that normalize to empty are
     * dropped. When the config has no features object, the presence of "vendor" in this set
     * decides whether channel payment is on.
     */
    private static final Set<String> CONFIGURED_PAYMENT_PROVIDERS = new HashSet<>();
    /**
     * Login platforms for the ysdk adapter: "qq" and/or "wx", depending on which app ids the
     * config supplies. YsdkAdapter.login uses the set both to pick a default platform and to
     * reject platforms that were not configured.
     */
    private static final Set<String> CONFIGURED_YSDK_PLATFORMS = new HashSet<>();

    static {
        // Registers every adapter when the class loads. The constructors only store an id and a
        // class name, so vendor classes are not needed here; availability is checked later through
        // isAvailable. A second adapter with an existing id would replace the first in the map.
        register(new OppoAdapter()); register(new HykbAdapter()); register(new LenovoAdapter()); register(new XiaomiAdapter()); register(new VivoAdapter());
        register(new TencentAdapter()); register(new YsdkAdapter()); register(new HuaweiAdapter()); register(new TapTapAdapter()); register(new M4399Adapter());
        register(new Meta233Adapter()); register(new AlipayAdapter());
    }

    /**
     * Host Activity set by attach. dispatch, emit and readBuildConfig all need it. emit copies it
     * into a local variable before checking it, so the check and the later use see the same
     * Activity.
     */
    private static Activity activity;
    /**
     * Id of the adapter used by login, dispatchActive and the Activity hooks. bootstrap sets it to
     * the login SDK. invoke may switch it for a single call and restores the earlier value in a
     * finally block.
     */
    private static String activeChannel = "";
    /**
     * Receiving object name passed to UnitySendMessage. It is read when each queued event is
     * delivered on the UI thread, not when emit is called, so a change also affects events already
     * queued.
     */
    private static String callbackTarget = "SDKBridge";
    private static String buildChannel = "";
    private static String configuredLoginSdk = "";
    private static String buildConfiguration = "";
    /**
     * Set only after a successful bootstrap and never cleared in this class. Once it is true,
     * later bootstrap calls return early without rereading the file.
     */
    private static boolean configurationLoaded;
    /**
     * Cleared at the start of bootstrap and set when it succeeds. initializeAfterPrivacyAgreement
     * and markInitializationCallback overwrite it with the outcome of initialization, so after a
     * failed init it reads false even though configurationLoaded stays true.
     */
    private static volatile boolean bootstrapValid;
    /**
     * Set just before initialize is dispatched and not reset in this class. onActivityResult and
     * onBackPressed also treat it as the sign that the vendor SDK may receive lifecycle events.
     */
    private static boolean initializationRequested;
    /**
     * Readiness of the active adapter, checked by login. Synchronous adapters get it from
     * initializeAfterPrivacyAgreement; the rest get it from markInitializationCallback on whatever
     * thread the vendor uses, hence volatile. The Lenovo and HYKB exit paths clear it.
     */
    private static volatile boolean activeAdapterInitialized;
    /**
     * Build-config switches that dispatch checks before it calls an adapter's login, antiAddiction
     * and pay methods.
     */
    private static boolean channelLoginEnabled;
    private static boolean antiAddictionEnabled;
    private static boolean channelPaymentEnabled;
    /**
     * Main consent gate, checked by dispatch, invoke and the Activity hooks.
     * initializeAfterPrivacyAgreement sets it and revokePrivacyAgreement clears it; no other state
     * is reset when it is cleared.
     */
    private static volatile boolean privacyConsentGranted;
    /**
     * Lets HykbAdapter start its anti-addiction init at most once until the next bootstrap or
     * exit. It is reset when that init throws, so a later successful initialize callback can try
     * again.
     */
    private static boolean hykbAntiAddictionInitRequested;
    /**
     * True when the config's alipayEnv equals "sandbox" in any case. AlipayAdapter reads it on its
     * worker thread before each payment.
     */
    private static boolean alipaySandboxEnabled;

    private SdkFace() {}

    /**
     * Must be called before bootstrap, which reads its config through this Activity's assets and
     * otherwise fails with activity_unavailable. Calling it again replaces the Activity for all
     * later calls and events.
     */
    public static void attach(Activity unityActivity) {
        activity = unityActivity;
    }

    /**
     * A null or blank target is rejected and the current target stays in place. A valid name is
     * stored trimmed.
     */
    public static String setCallbackTarget(String target) {
        if (target == null || target.trim().isEmpty()) {
            return result(false, activeChannel, "setCallbackTarget", "invalid_argument", "Callback target is required.");
        }
        callbackTarget = target.trim();
        return result(true, activeChannel, "setCallbackTarget", "ok", "Callback target configured.");
    }

    /**
     * Used only by invoke to point activeChannel at another adapter for one call. On failure
     * activeChannel is left untouched. invoke spots a failure by searching for the text "ok":false
     * in the result, which works because JSONObject.toString writes no space after the colon.
     */
    private static String selectAdapter(String channel, String operation) {
        ChannelAdapter adapter = findAdapter(channel);
        if (adapter == null) return result(false, normalizeChannel(channel), operation, "unknown_channel", "SDK provider is not registered.");
        if (!adapter.isAvailable()) return result(false, adapter.id(), operation, "sdk_unavailable", "SDK dependency is not present in this build.");
        activeChannel = adapter.id();
        return result(true, activeChannel, operation, "ok", "SDK provider selected.");
    }

    /** Reads the mandatory build configuration without overwriting player privacy choice. */
    public static synchronized String bootstrap() {
        // invalidate any previously bootstrapped state so a failed rebuild is not reported usable
        if (configurationLoaded) return result(true, buildChannel, "bootstrap", "configured", "Build configuration loaded.");
        // Every derived field is reset before the file is read, so a bootstrap that fails part way
        // leaves bootstrapValid false and keeps no stale login SDK, features, platforms or
        // configs. privacyConsentGranted is not in this list, so consent given earlier survives
        // the reset.
        bootstrapValid = false; buildChannel = ""; configuredLoginSdk = ""; buildConfiguration = ""; CONFIGURED_PAYMENT_PROVIDERS.clear();
        CONFIGURED_YSDK_PLATFORMS.clear();
        channelLoginEnabled = false; antiAddictionEnabled = false; channelPaymentEnabled = false;
        activeChannel = ""; CONFIGS.clear(); activeAdapterInitialized = false;
        // These two flags are declared further down the class. Resetting them here means a new
        // bootstrap expects a new init callback and a new privacy report before login can succeed.
        initializationCallbackObserved = false; privacyAgreementNotified = false;
        hykbAntiAddictionInitRequested = false; alipaySandboxEnabled = false;
        // The Activity is checked after the reset, so a call with no Activity attached still
        // clears the old state before it fails.
        if (activity == null) return result(false, "", "bootstrap", "activity_unavailable", "SDKFace has not attached to the Unity Activity.");
        try {
            JSONObject build = readBuildConfig();
            buildConfiguration = build.toString();
            // Provider names are normalized, so " Alipay " is stored as "alipay". They are
            // collected before the schema check below.
            JSONArray paymentProviders = build.optJSONArray("paymentProviders");
            if (paymentProviders != null) for (int index = 0; index < paymentProviders.length(); index++) {
                String provider = normalizeChannel(paymentProviders.optString(index, ""));
                if (!provider.isEmpty()) CONFIGURED_PAYMENT_PROVIDERS.add(provider);
            }
            // Only schemaVersion 1 is accepted. A missing key reads as 0 and is rejected as well.
            if (build.optInt("schemaVersion", 0) != 1) return result(false, "", "bootstrap", "invalid_config", "Unsupported SDKFace configuration schema.");
            alipaySandboxEnabled = "sandbox".equalsIgnoreCase(build.optString("alipayEnv", "").trim());
            buildChannel = normalizeChannel(build.optString("channel", ""));
            if (buildChannel.isEmpty()) return result(false, "", "bootstrap", "invalid_config", "SDKFace build channel is missing.");
            Object loginSdk = build.opt("loginSdk");
            // A missing loginSdk or JSON null means a guest build. Any other value, even a number,
            // is turned into text and normalized.
            configuredLoginSdk = loginSdk == null || loginSdk == JSONObject.NULL ? "" : normalizeChannel(loginSdk.toString());
            JSONObject features = build.optJSONObject("features");
            // Without a features object, channel login follows whether a login SDK is named; with
            // one, each flag is false unless set to true. Example: {"loginSdk":"oppo"} turns
            // channel login on, but adding "features":{} turns it off.
            channelLoginEnabled = features == null ? !configuredLoginSdk.isEmpty() : features.optBoolean("channelLogin", false);
            // Anti-addiction has no fallback: it stays off unless features.antiAddiction is true.
            antiAddictionEnabled = features != null && features.optBoolean("antiAddiction", false);
            // Without a features object, channel payment is on only when "vendor" appears in
            // paymentProviders.
            channelPaymentEnabled = features == null
                ? CONFIGURED_PAYMENT_PROVIDERS.contains("vendor")
                : features.optBoolean("channelPayment", false);
            // A guest build succeeds with no adapter selected and activeChannel empty. login and
            // dispatchActive then report channel_not_selected; only invoke with an explicit
            // channel can reach an adapter.
            if (configuredLoginSdk.isEmpty()) {
                bootstrapValid = true;
                configurationLoaded = true;
                return result(true, buildChannel, "bootstrap", "guest", "Build has no channel login SDK.");
            }
            ChannelAdapter adapter = findAdapter(configuredLoginSdk);
            // The login SDK must be a registered id. Whether its vendor classes are present is not
            // checked until dispatch.
            if (adapter == null) return result(false, configuredLoginSdk, "bootstrap", "unknown_channel", "Configured login SDK is not registered.");
            JSONObject config = build.optJSONObject("config");
            if (config == null) config = new JSONObject();
            // With channel login on, a ysdk build needs a non-blank qqAppId or wxAppId. If neither
            // is present, bootstrap fails here, leaving bootstrapValid and configurationLoaded
            // false.
            if ("ysdk".equals(adapter.id())) {
                if (!config.optString("qqAppId", "").trim().isEmpty()) CONFIGURED_YSDK_PLATFORMS.add("qq");
                if (!config.optString("wxAppId", "").trim().isEmpty()) CONFIGURED_YSDK_PLATFORMS.add("wx");
                if (channelLoginEnabled && CONFIGURED_YSDK_PLATFORMS.isEmpty()) {
                    return result(false, adapter.id(), "bootstrap", "platform_not_configured", "YSDK has no configured login platform.");
                }
            }
            // Only the login SDK's config is stored, under its normalized id, and that adapter
            // becomes active. The vendor SDK itself is not called until the privacy agreement.
            CONFIGS.put(adapter.id(), config);
            activeChannel = adapter.id();
            configurationLoaded = true;
            bootstrapValid = true;
            return result(true, adapter.id(), "bootstrap", "privacy_pending",
                "SDK initialization is deferred until the player accepts the privacy agreement.");
        } catch (Throwable error) {
            // Any failure, such as a missing asset or malformed JSON, becomes invalid_config with
            // the exception message, or the exception's class name when the message is null.
            // Fields reset above stay reset.
            String message = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
            return result(false, buildChannel, "bootstrap", "invalid_config", message);
        }
    }

    /** Initializes the compiled login SDK only after Unity owns the player's acceptance. */
    public static synchronized String initializeAfterPrivacyAgreement() {
        // Requires a bootstrap that succeeded and whose validity was not later cleared by a failed
        // initialization.
        if (!configurationLoaded || !bootstrapValid) {
            return result(false, activeChannel, "initialize", "invalid_config", "SDK configuration or initialization failed.");
        }
        // Consent is recorded before the guest check, so guest builds also unlock dispatch for
        // channels chosen through invoke.
        privacyConsentGranted = true;
        if (configuredLoginSdk.isEmpty()) return result(true, buildChannel, "initialize", "guest", "Build has no channel login SDK.");
        // bootstrap set activeChannel to the login SDK, and invoke restores it after each call, so
        // this finds the configured adapter whenever configuredLoginSdk is not empty.
        ChannelAdapter adapter = findAdapter(activeChannel);
        if (!initializationRequested) {
            // VIVO receives the privacy agreement before its initialization
            if ("vivo".equals(adapter.id())) {
                String agreement = onPrivacyAgreed("{}");
                // If the report fails, its result is returned before initializationRequested is
                // set, so a later call runs the whole sequence again.
                if (!parseJson(agreement).optBoolean("ok", false)) return agreement;
            }
            // Set before the dispatch, so a later call does not start initialize a second time,
            // even when this attempt fails.
            initializationRequested = true;
            // dispatch applies its own gates and catches vendor exceptions, so started only says
            // whether the initialize method returned normally, not whether the vendor finished its
            // setup.
            String initialization = dispatch(adapter, "initialize", CONFIGS.get(adapter.id()));
            boolean started = parseJson(initialization).optBoolean("ok", false);
            // Synchronous adapters are ready as soon as initialize returns. For callback-driven
            // adapters readiness waits for markInitializationCallback. If that callback already
            // ran during initialize, its values are kept: for example, a Meta233 success callback
            // fired inside initMetaSdk leaves activeAdapterInitialized true.
            if (adapter.initializationIsSynchronous()) {
                activeAdapterInitialized = started;
                bootstrapValid = started;
            } else if (!initializationCallbackObserved) {
                activeAdapterInitialized = false;
                bootstrapValid = started;
            }
            // On failure the initialize result is returned and no privacy report is attempted.
            if (!started) return initialization;
        }
        // For OPPO and Xiaomi this reports the agreement after initialization. For adapters that need no
        // callback it only sets privacyAgreementNotified, which login also requires.
        return onPrivacyAgreed("{}");
    }

    /** Blocks further SDK operations. */
    public static synchronized String revokePrivacyAgreement() {
        // Only consent is cleared. The vendor SDK stays initialized and privacyAgreementNotified
        // stays true, so a later initializeAfterPrivacyAgreement call restores access without
        // initializing again and gets already_notified from the report step.
        privacyConsentGranted = false;
        return result(true, buildChannel, "revokePrivacyAgreement", "revoked", "Further SDK operations are blocked.");
    }

    public static boolean hasLoginSdk() { return !configuredLoginSdk.isEmpty(); }
    /**
     * Names are trimmed and lower-cased before matching, so "channelLogin" and "CHANNELLOGIN" both
     * select the channel login flag. Unknown names return false.
     */
    public static boolean hasFeature(String feature) {
        String name = normalizeChannel(feature);
        if ("channellogin".equals(name)) return channelLoginEnabled;
        if ("antiaddiction".equals(name)) return antiAddictionEnabled;
        if ("channelpayment".equals(name)) return channelPaymentEnabled;
        return false;
    }
    public static boolean isChannelLoginEnabled() { return channelLoginEnabled; }
    public static boolean isAntiAddictionEnabled() { return antiAddictionEnabled; }
    public static boolean isChannelPaymentEnabled() { return channelPaymentEnabled; }
    public static boolean isBootstrapValid() { return bootstrapValid; }
    public static boolean isAdapterInitialized() { return activeAdapterInitialized; }
    public static String getBuildChannel() { return buildChannel; }
    /**
     * Text of the whole config file as last parsed. It is set right after the file is read, before
     * validation, so it holds content even when bootstrap then fails.
     */
    public static String getBuildConfiguration() { return buildConfiguration; }
    /**
     * The name is normalized before lookup, so " Alipay " matches a configured "alipay".
     */
    public static boolean hasPaymentProvider(String provider) {
        return CONFIGURED_PAYMENT_PROVIDERS.contains(normalizeChannel(provider));
    }

    /**
     * Unlike the other operations, login checks readiness itself before dispatching: consent, a
     * reported privacy agreement and a finished initialization are all required. dispatch then
     * also requires the channelLogin feature.
     */
    public static String login(String payloadJson) {
        android.util.Log.i(TAG, "login entry payload=" + payloadJson + " activeChannel=" + activeChannel);
        // A null, blank or malformed payload becomes an empty object rather than an error.
        JSONObject payload = parseJson(payloadJson);
        ChannelAdapter adapter = findAdapter(activeChannel);
        if (adapter == null) return result(false, activeChannel, "login", "channel_not_selected", "Select and initialize a channel first.");
        String readiness = ensureReadyForLogin(adapter);
        return readiness == null ? dispatch(adapter, "login", payload) : readiness;
    }

    /**
     * pay has no readiness check beyond dispatch's gates: consent, vendor classes, an Activity,
     * and either the payment feature or an alipay/wechat adapter id.
     */
    public static String pay(String payloadJson) {
        return dispatchActive("pay", parseJson(payloadJson));
    }

    public static String antiAddiction(String payloadJson) {
        return dispatchActive("antiAddiction", parseJson(payloadJson));
    }

    /**
     * Tells the engine whether the active adapter shows its own exit flow; false when no adapter
     * is active.
     */
    public static boolean handlesExitDialog() {
        ChannelAdapter adapter = findAdapter(activeChannel);
        return adapter != null && adapter.handlesExit();
    }

    public static String logout(String payloadJson) {
        return dispatchActive("logout", parseJson(payloadJson));
    }

    public static String exit(String payloadJson) {
        return dispatchActive("exit", parseJson(payloadJson));
    }

    /**
     * Set once the agreement has been reported to the active SDK, or straight away for SDKs that
     * need no report. ensureReadyForLogin requires it, and only bootstrap clears it.
     */
    private static boolean privacyAgreementNotified;

    /** Reports the privacy agreement once to SDKs that require the callback. */
    public static synchronized String onPrivacyAgreed(String payloadJson) {
        // After a successful report, repeated calls return already_notified without calling the
        // vendor, so each SDK gets the report at most once per bootstrap.
        if (privacyAgreementNotified) return result(true, activeChannel, "onPrivacyAgreed", "already_notified", "The privacy agreement was already reported.");
        ChannelAdapter adapter = findAdapter(activeChannel);
        // With no active adapter, or one outside the oppo/vivo/xiaomi list, the flag is set
        // without any vendor call.
        if (adapter == null || !requiresPrivacyAgreementNotification(adapter)) {
            privacyAgreementNotified = true;
            return result(true, activeChannel, "onPrivacyAgreed", "not_required", "The active SDK does not require a privacy agreement callback.");
        }
        // dispatch checks consent, so a call made before initializeAfterPrivacyAgreement returns
        // privacy_required and leaves the flag unset.
        String outcome = dispatch(adapter, "onPrivacyAgreed", parseJson(payloadJson));
        // Only an accepted dispatch sets the flag; a vendor exception leaves it false so a later
        // call tries again.
        if (parseJson(outcome).optBoolean("ok", false)) privacyAgreementNotified = true;
        return outcome;
    }

    /** Same as {@link #onPrivacyAgreed(String)} with an empty payload. */
    public static String notifyPrivacyAgreementAccepted() {
        return onPrivacyAgreed("{}");
    }

    public static String completeLoginVerification(String code, String message) {
        // Only the vivo adapter needs this acknowledgement; every other active channel returns
        // not_required with no work. The vendor is called directly rather than through dispatch,
        // so the consent and feature gates do not apply.
        if (!"vivo".equals(activeChannel)) return result(true, activeChannel, "completeLoginVerification", "not_required", "The active SDK does not require a post-verification acknowledgement.");
        if (activity == null) return result(false, activeChannel, "completeLoginVerification", "activity_unavailable", "SDKFace has not attached to the Unity Activity.");
        try {
            // A null or blank code is sent as "-1", and a null message as an empty string.
            String safeCode = code == null || code.trim().isEmpty() ? "-1" : code.trim();
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "reportLoginResult", activity.getApplicationContext(), safeCode, message == null ? "" : message);
            return result(true, activeChannel, "completeLoginVerification", "reported", "VIVO login result reported.");
        } catch (Throwable error) {
            String errorMessage = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
            return result(false, activeChannel, "completeLoginVerification", "report_failed", errorMessage);
        }
    }

    public static String share(String payloadJson) {
        return dispatchActive("share", parseJson(payloadJson));
    }

    /**
     * Generic entry point taking an operation name and a JSON payload. Without a channel key it
     * acts on the active adapter. With one it switches adapters for this call only, which is
     * refused for login and initialize because those stay bound to the build's login SDK.
     */
    public static String invoke(String operation, String payloadJson) {
        // Consent is checked before anything else, so even a pure channel switch is refused
        // without it.
        if (!privacyConsentGranted) return result(false, activeChannel, operation, "privacy_required", "Privacy agreement is required.");
        JSONObject payload = parseJson(payloadJson);
        String channel = payload.optString("channel", "");
        if (channel.isEmpty()) return dispatchOperation(operation, payload);
        if ("login".equals(operation) || "initialize".equals(operation)) {
            return result(false, activeChannel, operation, "runtime_login_selection_forbidden", "Login SDK is fixed by the build configuration.");
        }
        // Example: in an oppo build, invoke("pay", {"channel":"alipay", ...}) runs
        // AlipayAdapter.pay, and activeChannel reads "oppo" again afterwards because of the
        // finally block below.
        String previous = activeChannel;
        String selected = selectAdapter(channel, operation);
        // A failed selection is returned as it is, and activeChannel was not changed.
        if (selected.contains("\"ok\":false")) return selected;
        try {
            return dispatchOperation(operation, payload);
        } finally {
            activeChannel = previous;
        }
    }

    /**
     * Maps operation names back onto the public methods so the same per-operation checks apply.
     * The payload is turned back into text because those methods take JSON strings. Names are
     * case-sensitive: "Pay" ends up as unsupported_operation.
     */
    private static String dispatchOperation(String operation, JSONObject payload) {
        if ("initialize".equals(operation)) return result(false, activeChannel, operation, "runtime_login_selection_forbidden", "Login SDK is initialized from the build configuration.");
        if ("login".equals(operation)) return login(payload.toString());
        if ("pay".equals(operation)) return pay(payload.toString());
        if ("antiAddiction".equals(operation)) return antiAddiction(payload.toString());
        if ("logout".equals(operation)) return logout(payload.toString());
        if ("exit".equals(operation)) return exit(payload.toString());
        if ("onPrivacyAgreed".equals(operation)) return onPrivacyAgreed(payload.toString());
        if ("share".equals(operation)) return share(payload.toString());
        return result(false, activeChannel, operation, "unsupported_operation", "Operation is not supported by SDKFace.");
    }

    /**
     * Results are forwarded only after consent and once initialization was requested. An adapter
     * exception becomes an error event instead of propagating into the Activity.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!privacyConsentGranted || !initializationRequested) return;
        ChannelAdapter adapter = findAdapter(activeChannel);
        if (adapter == null) return;
        try {
            adapter.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable error) {
            emit(adapter.id(), "onActivityResult", "error", "activity_result_error", error.getMessage(), null);
        }
    }

    /**
     * Returns true when the active adapter takes over the exit flow, telling the caller to skip
     * its own back handling. The dispatch result is not inspected; adapter exceptions reach the
     * engine only through the error event that dispatch emits.
     */
    public static boolean onBackPressed() {
        if (!privacyConsentGranted || !initializationRequested) return false;
        ChannelAdapter adapter = findAdapter(activeChannel);
        if (adapter == null || !adapter.handlesExit()) return false;
        dispatch(adapter, "exit", new JSONObject());
        return true;
    }

    /**
     * Builds one event object and hands it to the UI thread, where UnityPlayer.UnitySendMessage is
     * looked up by reflection for each delivery. If a put fails the event is silently dropped;
     * with no Activity attached it is dropped after a log line.
     */
    static void emit(String channel, String operation, String status, String code, String message, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("channel", channel);
            event.put("operation", operation);
            event.put("status", status);
            event.put("code", code);
            event.put("message", message == null ? "" : message);
            if (data != null) event.put("data", data);
        } catch (JSONException ignored) {
            return;
        }
        Activity currentActivity = activity;
        // the payload carries login tokens, so it is not logged
        android.util.Log.i(TAG, "emit " + channel + "/" + operation + "/" + status + "/" + code + " activity=" + (currentActivity != null));
        if (currentActivity == null) { android.util.Log.w(TAG, "emit dropped: no activity"); return; }
        // Posting to the UI thread lets vendor callbacks on any thread call emit; runOnUiThread
        // runs the delivery at once when emit is already on the UI thread. If UnityPlayer is
        // missing or the call fails, only a warning is logged.
        currentActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
                    unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class)
                        .invoke(null, callbackTarget, CALLBACK_METHOD, event.toString());
                    android.util.Log.i(TAG, "emit sent to unity target=" + callbackTarget + " method=" + CALLBACK_METHOD);
                } catch (Throwable error) {
                    android.util.Log.w(TAG, "emit send failed: " + error);
                }
            }
        });
    }

    /**
     * Keyed by the adapter's own id, which must already be lower case for findAdapter to find it.
     */
    private static void register(ChannelAdapter adapter) { ADAPTERS.put(adapter.id(), adapter); }

    /**
     * Used by the operations that need no extra readiness check; without an active adapter it
     * fails with channel_not_selected.
     */
    private static String dispatchActive(String operation, JSONObject payload) {
        ChannelAdapter adapter = findAdapter(activeChannel);
        if (adapter == null) return result(false, activeChannel, operation, "channel_not_selected", "Select and initialize a channel first.");
        return dispatch(adapter, operation, payload);
    }

    /**
     * Returns null when login may proceed, or the finished failure result otherwise. Consent and
     * the privacy report are checked before initialization, so privacy_required takes precedence
     * over sdk_not_initialized.
     */
    private static String ensureReadyForLogin(ChannelAdapter adapter) {
        if (!privacyConsentGranted || !privacyAgreementNotified) return result(false, adapter.id(), "login", "privacy_required", "Privacy agreement is required.");
        if (!activeAdapterInitialized) return result(false, adapter.id(), "login", "sdk_not_initialized", "Channel SDK initialization did not complete.");
        return null;
    }

    /**
     * Fixed list of adapter ids whose SDKs get an explicit onPrivacyAgreed call. Each of these
     * adapters overrides onPrivacyAgreed; the BaseAdapter default throws unsupported.
     */
    private static boolean requiresPrivacyAgreementNotification(ChannelAdapter adapter) {
        return "oppo".equals(adapter.id()) || "vivo".equals(adapter.id()) || "xiaomi".equals(adapter.id());
    }

    /**
     * Single gate for every adapter call. Checks run in order: consent, vendor classes, Activity,
     * then the feature flag for login, antiAddiction and pay. The first failure returns without
     * touching the vendor. Payment through the alipay or wechat ids skips the channelPayment flag.
     */
    private static String dispatch(ChannelAdapter adapter, String operation, JSONObject payload) {
        if (!privacyConsentGranted) return result(false, adapter.id(), operation, "privacy_required", "Privacy agreement is required.");
        if (!adapter.isAvailable()) return result(false, adapter.id(), operation, "sdk_unavailable", "Channel dependency is not present in this build.");
        if (activity == null) return result(false, adapter.id(), operation, "activity_unavailable", "SDKFace has not attached to the Unity Activity.");
        if ("login".equals(operation) && !channelLoginEnabled) return result(false, adapter.id(), operation, "feature_disabled", "Channel login is disabled for this build.");
        if ("antiAddiction".equals(operation) && !antiAddictionEnabled) return result(false, adapter.id(), operation, "feature_disabled", "Anti-addiction verification is disabled for this build.");
        if ("pay".equals(operation) && !isCommonPaymentAdapter(adapter) && !channelPaymentEnabled) return result(false, adapter.id(), operation, "feature_disabled", "Channel payment is disabled for this build.");
        // SdkCall binds the Activity, the adapter's stored config and the payload, so adapters
        // read each key from the payload first and from the config second.
        SdkCall call = new SdkCall(activity, CONFIGS.get(adapter.id()), payload);
        try {
            if ("initialize".equals(operation)) adapter.initialize(call);
            else if ("login".equals(operation)) adapter.login(call);
            else if ("pay".equals(operation)) adapter.pay(call);
            else if ("antiAddiction".equals(operation)) adapter.antiAddiction(call);
            else if ("logout".equals(operation)) adapter.logout(call);
            else if ("exit".equals(operation)) adapter.exit(call);
            else if ("onPrivacyAgreed".equals(operation)) adapter.onPrivacyAgreed(call);
            else if ("share".equals(operation)) adapter.share(call);
            else return result(false, adapter.id(), operation, "unsupported_operation", "Operation is not supported by this channel.");
            // accepted only means the adapter method returned; vendor outcomes arrive later as
            // callback events. The accepted event is emitted too, so the engine sees one even for
            // calls whose synchronous result it ignores.
            emit(adapter.id(), operation, "accepted", "accepted", "SDK operation dispatched.", null);
            return result(true, adapter.id(), operation, "accepted", "SDK operation dispatched.");
        } catch (Throwable error) {
            // An InvocationTargetException from a vendor method has no message of its own, so such
            // results carry the text "InvocationTargetException".
            String message = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
            String platformPrefix = "platform_not_configured:";
            // Adapters signal a platform problem by throwing with this prefix. For example,
            // "platform_not_configured: YSDK login requires..." becomes code
            // platform_not_configured with the trimmed text after the prefix and no error event.
            // Every other failure emits sdk_call_failed and also returns it.
            if (message.startsWith(platformPrefix)) {
                String platformMessage = message.substring(platformPrefix.length()).trim();
                return result(false, adapter.id(), operation, "platform_not_configured", platformMessage);
            }
            emit(adapter.id(), operation, "error", "sdk_call_failed", message, null);
            return result(false, adapter.id(), operation, "sdk_call_failed", message);
        }
    }

    /**
     * Payment through these ids is allowed even when channelPayment is off.
     */
    private static boolean isCommonPaymentAdapter(ChannelAdapter adapter) {
        return "alipay".equals(adapter.id()) || "wechat".equals(adapter.id());
    }

    /**
     * amountUnit is required and must be "fen" after trimming and lower-casing. A missing or
     * non-numeric amount reads as 0 and then fails requirePositive. Example:
     * {"amountUnit":"FEN","amount":"600"} yields 600, since optInt also parses numeric text.
     */
    private static int requireAmountFen(SdkCall call) {
        String unit = call.required(ORDER_AMOUNT_UNIT).trim().toLowerCase();
        if (!AMOUNT_UNIT_FEN.equals(unit)) throw new IllegalArgumentException("amountUnit must be 'fen' for channel payment.");
        int amountFen = call.integer(ORDER_AMOUNT, 0);
        requirePositive(ORDER_AMOUNT, amountFen, AMOUNT_UNIT_FEN);
        return amountFen;
    }

    /**
     * Formats fen as yuan text with no trailing zeros: 600 gives "6", 650 gives "6.5", 605 gives
     * "6.05" and 5 gives "0.05". Its callers pass amounts already checked to be positive.
     */
    private static String fenToYuanText(int amountFen) {
        int yuan = amountFen / 100;
        int cent = amountFen % 100;
        if (cent == 0) return String.valueOf(yuan);
        if (cent % 10 == 0) return yuan + "." + (cent / 10);
        return yuan + "." + (cent < 10 ? "0" + cent : String.valueOf(cent));
    }

    /**
     * Example: 1000 returns 10, while 1050 throws because 50 fen is left over.
     */
    private static int requireWholeYuanFromFen(int amountFen) {
        if (amountFen % 100 != 0) throw new IllegalArgumentException("amount must be a whole yuan amount for this payment.");
        return amountFen / 100;
    }

    /**
     * Both bounds are inclusive. Example: 1000000 against 1-999999 throws "amount must be within
     * 1-999999 fen for this payment."
     */
    private static void requireRange(String field, long value, long minimum, long maximum, String unit) {
        if (value < minimum || value > maximum) {
            throw new IllegalArgumentException(field + " must be within " + minimum + "-" + maximum + " " + unit + " for this payment.");
        }
    }

    private static void requirePositive(String field, long value, String unit) {
        if (value <= 0) throw new IllegalArgumentException(field + " must be greater than 0 " + unit + " for this payment.");
    }

    /**
     * Length is counted in UTF-16 units, so a character outside the Basic Multilingual Plane
     * counts as two.
     */
    private static void requireMaxLength(String field, String value, int maximum) {
        if (value.length() > maximum) throw new IllegalArgumentException(field + " must be at most " + maximum + " characters.");
    }

    /**
     * Trims, cuts to at most maximum UTF-16 units, then trims again. If the last kept unit would
     * be the first half of a surrogate pair, one unit less is kept. Example with maximum 16: a
     * name whose 16th unit starts an emoji keeps 15 units. Null or a non-positive limit gives an
     * empty string.
     */
    private static String truncateToLimit(String value, int maximum) {
        if (value == null || maximum <= 0) return "";
        String trimmed = value.trim();
        if (trimmed.length() <= maximum) return trimmed;
        int end = maximum;
        if (Character.isHighSurrogate(trimmed.charAt(maximum - 1))) end--;
        return trimmed.substring(0, end).trim();
    }

    /**
     * String.matches must match the whole value, so one disallowed character anywhere fails the
     * check.
     */
    private static void requireCharset(String field, String value, String pattern, String description) {
        if (!value.matches(pattern)) throw new IllegalArgumentException(field + " must contain only " + description + ".");
    }

    private static void requireAbsent(String field, String value, char forbidden) {
        if (value.indexOf(forbidden) >= 0) {
            throw new IllegalArgumentException(field + " must not contain '" + forbidden + "'.");
        }
    }

    /**
     * A null or blank channel normalizes to "", which no adapter is registered under, so the
     * result is null.
     */
    private static ChannelAdapter findAdapter(String channel) { return ADAPTERS.get(normalizeChannel(channel)); }
    private static String normalizeChannel(String channel) { return channel == null ? "" : channel.trim().toLowerCase(); }

    /**
     * Reads the asset as UTF-8 and joins its lines without separators, which JSON parsing does not
     * need. An empty file fails with its own message instead of a parser error.
     */
    private static JSONObject readBuildConfig() throws Exception {
        StringBuilder raw = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("sdkface-config.json"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) raw.append(line);
        }
        if (raw.length() == 0) throw new IllegalStateException("sdkface-config.json is empty.");
        return new JSONObject(raw.toString());
    }

    /**
     * Does not return null. Null, blank or malformed text all become an empty object, so callers
     * cannot tell bad input from {}. Callers reading optBoolean("ok") on such an object get false,
     * which treats an unreadable result as a failure.
     */
    private static JSONObject parseJson(String value) {
        if (value == null || value.trim().isEmpty()) return new JSONObject();
        try { return new JSONObject(value); }
        catch (JSONException ignored) { return new JSONObject(); }
    }

    /**
     * Builds the synchronous reply with ok, channel, operation, code and message. A null channel,
     * operation or message becomes an empty string. If a put fails, a fixed serialization_error
     * string is returned instead.
     */
    private static String result(boolean ok, String channel, String operation, String code, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("ok", ok); data.put("channel", channel == null ? "" : channel);
            data.put("operation", operation == null ? "" : operation); data.put("code", code);
            data.put("message", message == null ? "" : message);
        } catch (JSONException ignored) { return "{\"ok\":false,\"code\":\"serialization_error\"}"; }
        return data.toString();
    }

    /**
     * Per-call view over one adapter's config and the request payload. A null config or payload
     * becomes an empty object, so the lookups below never dereference null.
     */
    private final static class SdkCall {
        final Activity activity; final JSONObject config; final JSONObject payload;
        SdkCall(Activity activity, JSONObject config, JSONObject payload) {
            this.activity = activity; this.config = config == null ? new JSONObject() : config;
            this.payload = payload == null ? new JSONObject() : payload;
        }
        /**
         * Throws "<key> is required." when the value is missing or blank after the payload/config
         * lookup. The value is returned untrimmed.
         */
        String required(String key) { String value = string(key, ""); if (value.trim().isEmpty()) throw new IllegalArgumentException(key + " is required."); return value; }
        /**
         * A key present in the payload with a non-null value wins, even when it is empty text. A
         * JSON null or a missing key falls back to the config. Example: payload {"appId":null}
         * with config {"appId":"x"} yields "x".
         */
        String string(String key, String fallback) { return payload.has(key) && !payload.isNull(key) ? payload.optString(key, fallback) : config.optString(key, fallback); }
        /**
         * Same rule as string. If the payload holds a value that is not numeric, optInt returns
         * the fallback and the config is not consulted.
         */
        int integer(String key, int fallback) { return payload.has(key) && !payload.isNull(key) ? payload.optInt(key, fallback) : config.optInt(key, fallback); }
        /**
         * A payload object wins; a non-object value in the payload is ignored and the config's
         * object is used instead.
         */
        JSONObject object(String key) { JSONObject value = payload.optJSONObject(key); return value == null ? config.optJSONObject(key) : value; }
    }

    /**
     * Vendor callbacks may pass fewer arguments than expected, or null ones; both give "" rather
     * than the text "null".
     */
    private static String argumentString(Object[] arguments, int index) {
        if (arguments == null || index < 0 || index >= arguments.length || arguments[index] == null) return "";
        return String.valueOf(arguments[index]);
    }

    /**
     * Numbers are truncated through intValue and text is parsed. Examples: 2.9 gives 2, "12" gives
     * 12 and "x" gives the fallback.
     */
    private static int argumentInt(Object[] arguments, int index, int fallback) {
        if (arguments == null || index < 0 || index >= arguments.length || arguments[index] == null) return fallback;
        if (arguments[index] instanceof Number) return ((Number) arguments[index]).intValue();
        try { return Integer.parseInt(String.valueOf(arguments[index])); } catch (NumberFormatException ignored) { return fallback; }
    }

    /**
     * Values that are not Boolean go through Boolean.parseBoolean, so only the text "true",
     * ignoring case, is true.
     */
    private static boolean argumentBoolean(Object[] arguments, int index, boolean fallback) {
        if (arguments == null || index < 0 || index >= arguments.length || arguments[index] == null) return fallback;
        if (arguments[index] instanceof Boolean) return (Boolean) arguments[index];
        return Boolean.parseBoolean(String.valueOf(arguments[index]));
    }

    /**
     * Unlike argumentString, a null argument is stored as JSON null, because normalizeValue maps
     * null to JSONObject.NULL. An index past the end stores nothing.
     */
    private static void putArgument(JSONObject data, String key, Object[] arguments, int index) {
        if (data == null || arguments == null || index < 0 || index >= arguments.length) return;
        try { data.put(key, Reflection.normalizeValue(arguments[index])); } catch (JSONException ignored) {}
    }

    private static void dataPut(JSONObject data, String key, Object value) {
        if (data == null) return;
        try { data.put(key, value == null ? JSONObject.NULL : value); } catch (JSONException ignored) {}
    }

    /**
     * Records that a vendor init callback has run since the last bootstrap, so
     * initializeAfterPrivacyAgreement keeps the readiness that callback set. It is volatile
     * because callbacks may arrive on vendor threads.
     */
    private static volatile boolean initializationCallbackObserved;

    /**
     * Called from vendor init callbacks. It sets bootstrapValid as well as readiness, so after a
     * failed asynchronous init, later initializeAfterPrivacyAgreement calls return invalid_config.
     */
    private static void markInitializationCallback(boolean ready) {
        initializationCallbackObserved = true;
        activeAdapterInitialized = ready;
        bootstrapValid = ready;
    }

    /**
     * Calls a no-argument getter by reflection and stores its text only when it is non-null and
     * non-empty. Any failure, including a missing method, is ignored.
     */
    private static void putGetter(JSONObject data, String key, Object target, String method) {
        if (data == null || target == null) return;
        try { Object value = Reflection.call(target, method); if (value != null && !String.valueOf(value).isEmpty()) data.put(key, String.valueOf(value)); }
        catch (Throwable ignored) {}
    }

    /**
     * Reads a public or declared field by reflection and stores its normalized value when it is
     * non-null. Failures are ignored.
     */
    private static void putField(JSONObject data, String key, Object target, String fieldName) {
        if (data == null || target == null) return;
        try { Object value = Reflection.getField(target, fieldName); if (value != null) data.put(key, Reflection.normalizeValue(value)); }
        catch (Throwable ignored) {}
    }

    /**
     * A JSONObject argument is returned as the same instance. Any other value is parsed from its
     * text, and parse failures give an empty object.
     */
    private static JSONObject jsonArgument(Object[] arguments, int index) {
        if (arguments == null || index < 0 || index >= arguments.length || arguments[index] == null) return new JSONObject();
        if (arguments[index] instanceof JSONObject) return (JSONObject) arguments[index];
        return parseJson(String.valueOf(arguments[index]));
    }

    /**
     * Copies the first non-empty value among sourceKeys into targetKey. Example: keys openId and
     * openid with source {"openid":"A"} store openId = "A". optString turns numbers into text.
     */
    private static void copyJsonString(JSONObject target, String targetKey, JSONObject source, String... sourceKeys) {
        if (target == null || source == null || sourceKeys == null) return;
        for (String key : sourceKeys) {
            String value = source.optString(key, "");
            if (!value.isEmpty()) { dataPut(target, targetKey, value); return; }
        }
    }

    /**
     * Copies one value with its JSON type intact, skipping keys that are missing or JSON null.
     */
    private static void copyJsonValue(JSONObject target, String targetKey, JSONObject source, String sourceKey) {
        if (target == null || source == null || !source.has(sourceKey) || source.isNull(sourceKey)) return;
        dataPut(target, targetKey, source.opt(sourceKey));
    }

    /**
     * Converts a vendor result object by probing a fixed list of getters. Each one that answers is
     * stored under its name minus "get" with a lower-case first letter, so getSessionId becomes
     * sessionId. If none answer, the object's text is stored under raw. A JSONObject argument is
     * returned as the same instance, so callers that add keys change it.
     */
    private static JSONObject objectData(Object[] arguments, int index) {
        if (arguments == null || index < 0 || index >= arguments.length || arguments[index] == null) return new JSONObject();
        if (arguments[index] instanceof JSONObject) return (JSONObject) arguments[index];
        JSONObject data = new JSONObject();
        String[] methods = new String[] { "getUid", "getSessionId", "getNikename", "getOpenId", "getAccessToken",
            "getAuthorizationCode", "getIdToken", "getDisplayName", "getUserId", "getNick", "getToken" };
        for (String method : methods) {
            try {
                Object value = Reflection.call(arguments[index], method);
                if (value != null) data.put(lowerCamel(method.substring(3)), String.valueOf(value));
            } catch (Throwable ignored) {}
        }
        if (data.length() == 0) dataPut(data, "raw", String.valueOf(arguments[index]));
        return data;
    }

    /**
     * Adds the callback name from the proxy's event data to the converted object.
     */
    private static JSONObject userData(Object[] arguments, int index, JSONObject payload) {
        JSONObject data = objectData(arguments, index);
        if (payload != null) try { data.put("callback", payload.optString("callback", "")); } catch (JSONException ignored) {}
        return data;
    }

    /**
     * Reads the account object at index through its getters. accessToken falls back to the token
     * value when getAccessToken yields nothing. A null target stores no getter values, only the
     * accessToken fallback and the callback name.
     */
    private static JSONObject hykbLoginData(Object[] arguments, int index, JSONObject payload) {
        JSONObject data = new JSONObject();
        Object target = arguments == null || index < 0 || index >= arguments.length ? null : arguments[index];
        putGetter(data, "uid", target, "getUserId");
        putGetter(data, "nick", target, "getNick");
        putGetter(data, "type", target, "getType");
        putGetter(data, "token", target, "getToken");
        putGetter(data, "accessToken", target, "getAccessToken");
        if (data.optString("accessToken", "").isEmpty()) dataPut(data, "accessToken", data.optString("token", ""));
        if (payload != null) try { data.put("callback", payload.optString("callback", "")); } catch (JSONException ignored) {}
        return data;
    }

    /**
     * Only the first character changes: "SessionId" becomes "sessionId". Null and empty values are
     * returned as they are.
     */
    private static String lowerCamel(String value) {
        if (value == null || value.isEmpty()) return value;
        return Character.toLowerCase(value.charAt(0)) + value.substring(1);
    }

    /**
     * Shared base for every adapter: an id, plus one vendor class whose presence makes the adapter
     * available. Operations an adapter does not override throw UnsupportedOperationException,
     * which dispatch turns into an sdk_call_failed result and error event. By default there is no
     * activity-result handling, initialization is synchronous and there is no vendor exit flow.
     */
    private static abstract class BaseAdapter implements ChannelAdapter {
        private final String id; private final String requiredClass;
        BaseAdapter(String id, String requiredClass) { this.id = id; this.requiredClass = requiredClass; }
        @Override public String id() { return id; }
        /**
         * Checked on each call with no caching, so dispatch asks again every time.
         */
        @Override public boolean isAvailable() { return Reflection.classExists(requiredClass); }
        @Override public void pay(SdkCall call) throws Exception { throw unsupported("pay"); }
        @Override public void antiAddiction(SdkCall call) throws Exception { throw unsupported("antiAddiction"); }
        @Override public void logout(SdkCall call) throws Exception { throw unsupported("logout"); }
        @Override public void exit(SdkCall call) throws Exception { throw unsupported("exit"); }
        @Override public void onPrivacyAgreed(SdkCall call) throws Exception { throw unsupported("onPrivacyAgreed"); }
        @Override public void share(SdkCall call) throws Exception { throw unsupported("share"); }
        /**
         * Example message: "oppo does not support share through this SDK version."
         */
        final UnsupportedOperationException unsupported(String operation) {
            return new UnsupportedOperationException(id + " does not support " + operation + " through this SDK version.");
        }
        /**
         * A listener proxy that forwards each vendor callback as a generic callback event named
         * after the method, without reading its arguments.
         */
        final Object callback(String interfaceName, String operation) throws Exception {
            return Reflection.callback(interfaceName, id, operation);
        }

        @Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) throws Exception { return false; }
        @Override public boolean initializationIsSynchronous() { return true; }
        @Override public boolean handlesExit() { return false; }
    }

    /**
     * Receives each proxied vendor callback with the method name, the raw arguments and a JSON
     * copy of them. Adapters use it to turn vendor results into success, fail, cancel or
     * processing events.
     */
    private static interface CallbackObserver {
        void onCallback(String callbackName, Object[] arguments, JSONObject data);
    }

    /**
     * Reflection helpers that let adapters compile without the vendor classes. Methods and
     * constructors are matched by name, argument count and the runtime types of the arguments, and
     * the first match found is used.
     */
    private final static class Reflection {
        /**
         * The class is looked up without running its static initializer, through this class's
         * loader. Any failure, not only ClassNotFoundException, counts as absent.
         */
        static boolean classExists(String name) {
            try { Class.forName(name, false, SdkFace.class.getClassLoader()); return true; }
            catch (Throwable ignored) { return false; }
        }
        /**
         * Uses Class.forName with the default loader. Lookup and invocation failures propagate to
         * the adapter and then to dispatch.
         */
        static Object callStatic(String className, String method, Object... arguments) throws Exception {
            return invoke(Class.forName(className), null, method, arguments);
        }
        static Object call(Object instance, String method, Object... arguments) throws Exception {
            if (instance == null) throw new IllegalArgumentException("Target is null for " + method + ".");
            return invoke(instance.getClass(), instance, method, arguments);
        }
        /**
         * Tries declared constructors, including non-public ones, and uses the first one whose
         * parameters accept the arguments. Example: create(name, activity) matches a one-parameter
         * constructor whose type the Activity can be assigned to.
         */
        static Object create(String className, Object... arguments) throws Exception {
            for (Constructor<?> constructor : Class.forName(className).getDeclaredConstructors()) {
                if (!matches(constructor.getParameterTypes(), arguments)) continue;
                constructor.setAccessible(true);
                return constructor.newInstance(arguments);
            }
            throw new NoSuchMethodException("No constructor found for " + className + ".");
        }
        /**
         * A public field, inherited or not, is tried first; otherwise a field declared on the
         * object's own class is made accessible. A non-public field inherited from a superclass is
         * not found.
         */
        static void setField(Object target, String name, Object value) throws Exception {
            if (target == null) throw new IllegalArgumentException("Target is null for field " + name + ".");
            Field field;
            try { field = target.getClass().getField(name); }
            catch (NoSuchFieldException ignored) { field = target.getClass().getDeclaredField(name); field.setAccessible(true); }
            field.set(target, value);
        }
        static Object getField(Object target, String name) throws Exception {
            Field field;
            try { field = target.getClass().getField(name); }
            catch (NoSuchFieldException ignored) { field = target.getClass().getDeclaredField(name); field.setAccessible(true); }
            return field.get(target);
        }
        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name, so config values such
         * as orientation must match a constant exactly, including case.
         */
        static Object enumValue(String enumClassName, String constant) throws Exception {
            return Enum.valueOf(Class.forName(enumClassName).asSubclass(Enum.class), constant);
        }
        static Object callback(String interfaceName, String channel, String operation) throws Exception {
            return callbackWithObserver(interfaceName, channel, operation, new CallbackObserver() {
                @Override public void onCallback(String callbackName, Object[] arguments, JSONObject data) {
                    SdkFace.emit(channel, operation, "callback", callbackName, "Vendor callback received.", data); }
            });
        }
        /**
         * Creates a dynamic proxy for the vendor listener interface. Each call to one of the
         * interface's own methods builds argument JSON, notifies the observer on the calling
         * thread and returns the zero value for the method's return type. toString returns a label
         * naming the interface.
         */
        static Object callbackWithObserver(String interfaceName, final String channel, final String operation,
            final CallbackObserver observer) throws Exception {
            Class<?> type = Class.forName(interfaceName);
            // Proxy can only implement interfaces, so a listener class name is rejected before
            // proxy creation.
            if (!type.isInterface()) throw new IllegalArgumentException(interfaceName + " is not an interface.");
            return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
                @Override public Object invoke(Object proxy, Method method, Object[] arguments) {
                    if (method.getDeclaringClass() == Object.class) {
                        return "toString".equals(method.getName()) ? "SdkFaceCallback(" + interfaceName + ")" : null;
                    }
                    JSONObject data = callbackData(method.getName(), arguments);
                    if (observer != null) observer.onCallback(method.getName(), arguments, data);
                    return defaultValue(method.getReturnType());
                }
            });
        }
        /**
         * Event data takes the form {"callback": name, "arg0": ..., "arg1": ...}, with each
         * argument passed through normalizeValue.
         */
        private static JSONObject callbackData(String method, Object[] arguments) {
            JSONObject data = new JSONObject();
            try {
                data.put("callback", method);
                if (arguments == null) return data;
                for (int index = 0; index < arguments.length; index++) data.put("arg" + index, normalizeValue(arguments[index]));
            } catch (JSONException ignored) {}
            return data;
        }
        /**
         * Searches public methods, including inherited ones, first, then methods declared on the
         * class itself, which are made accessible. A static call needs a static method and an
         * instance call an instance one. Example: call(info, "setCount", 1) passes an Integer,
         * which matches setCount(int).
         */
        private static Object invoke(Class<?> type, Object instance, String method, Object[] arguments) throws Exception {
            for (Method candidate : type.getMethods()) if (isCandidate(candidate, instance, method, arguments)) {
                return candidate.invoke(instance, arguments);
            }
            for (Method candidate : type.getDeclaredMethods()) if (isCandidate(candidate, instance, method, arguments)) {
                candidate.setAccessible(true); return candidate.invoke(instance, arguments);
            }
            throw new NoSuchMethodException("No compatible " + method + " method on " + type.getName() + ".");
        }
        private static boolean isCandidate(Method candidate, Object instance, String method, Object[] arguments) {
            boolean isStatic = Modifier.isStatic(candidate.getModifiers());
            return candidate.getName().equals(method) && (instance == null ? isStatic : !isStatic)
                && matches(candidate.getParameterTypes(), arguments);
        }
        /**
         * The argument count must match exactly. null only matches reference parameters, so null
         * for an int parameter rejects that candidate. There is no widening: an Integer does not
         * match a long parameter.
         */
        private static boolean matches(Class<?>[] parameters, Object[] arguments) {
            if (parameters.length != arguments.length) return false;
            for (int index = 0; index < parameters.length; index++) {
                Object value = arguments[index]; Class<?> required = wrap(parameters[index]);
                if (value == null) { if (parameters[index].isPrimitive()) return false; continue; }
                if (!required.isAssignableFrom(value.getClass())) return false;
            }
            return true;
        }
        /**
         * Maps each primitive type to its wrapper so isAssignableFrom can test boxed arguments.
         */
        private static Class<?> wrap(Class<?> type) {
            if (!type.isPrimitive()) return type;
            if (type == int.class) return Integer.class; if (type == long.class) return Long.class;
            if (type == boolean.class) return Boolean.class; if (type == float.class) return Float.class;
            if (type == double.class) return Double.class; if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class; if (type == char.class) return Character.class;
            return type;
        }
        /**
         * Strings, numbers and booleans pass through unchanged, and null becomes JSONObject.NULL.
         * Other objects are probed for a fixed set of getters, each stored under its name without
         * "get" (getTransNo becomes transNo). An object where none answer is stored as its text.
         */
        private static Object normalizeValue(Object value) {
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                return value == null ? JSONObject.NULL : value;
            }
            JSONObject data = new JSONObject();
            for (String method : new String[] { "getUserId", "getNick", "getToken", "getAccessToken", "getOpenId", "getUid", "getTransNo" }) {
                try {
                    Object result = call(value, method);
                    if (result != null) data.put(method.substring(3, 4).toLowerCase() + method.substring(4), String.valueOf(result));
                } catch (Throwable ignored) {}
            }
            return data.length() > 0 ? data : String.valueOf(value);
        }
        /**
         * Zero or false for primitive return types, and null for everything else, including void.
         */
        private static Object defaultValue(Class<?> type) {
            if (type == boolean.class) return false; if (type == int.class || type == short.class || type == byte.class) return 0;
            if (type == long.class) return 0L; if (type == float.class) return 0f;
            if (type == double.class) return 0D; if (type == char.class) return '\0'; return null;
        }
    }

    /**
     * Contract each adapter fulfills. dispatch maps operation names onto these methods, and any of
     * them may throw; dispatch catches the exception.
     */
    private interface ChannelAdapter {
        String id(); boolean isAvailable(); void initialize(SdkCall call) throws Exception; void login(SdkCall call) throws Exception;
        void pay(SdkCall call) throws Exception;
        void antiAddiction(SdkCall call) throws Exception; void logout(SdkCall call) throws Exception; void exit(SdkCall call) throws Exception;
        boolean handlesExit(); void onPrivacyAgreed(SdkCall call) throws Exception; void share(SdkCall call) throws Exception;
        boolean onActivityResult(int requestCode, int resultCode, Intent data) throws Exception;

        /** Whether a successful initialize() call alone marks the adapter ready, without a vendor callback. */
        boolean initializationIsSynchronous();
    }

    /** Alipay: only provider-reported synchronous status is forwarded. */
    private final static class AlipayAdapter extends BaseAdapter {
        /**
         * Vendor resultStatus values recognized by mapStatus. Any other value, including null,
         * maps to fail.
         */
        static final String STATUS_SUCCESS = "9000";
        static final String STATUS_PROCESSING = "8000";
        static final String STATUS_CANCEL = "6001";

        /**
         * Available only when the PayTask class is in the package.
         */
        AlipayAdapter() { super("alipay", "com.alipay.sdk.app.PayTask"); }

        /** Mapping of Alipay synchronous result statuses to deterministic channel states. */
        private static String mapStatus(String resultStatus) {
            if (STATUS_SUCCESS.equals(resultStatus)) return "success";
            if (STATUS_PROCESSING.equals(resultStatus)) return "processing";
            if (STATUS_CANCEL.equals(resultStatus)) return "cancel";
            return "fail";
        }

        @Override public void initialize(SdkCall call) { /* PayTask needs no registration information. */ }
        /**
         * BaseAdapter leaves login abstract, so an adapter without login must throw here
         * explicitly.
         */
        @Override public void login(SdkCall call) throws Exception { throw unsupported("login"); }
        @Override public void exit(SdkCall call) throws Exception { throw unsupported("exit"); }

        /**
         * Returns right after starting a worker thread, so dispatch reports accepted before payV2
         * runs, and the outcome comes only as a later pay event. orderInfo is required and passed
         * on unchanged.
         */
        @Override public void pay(SdkCall call) throws Exception {
            final String orderInfo = call.required("orderInfo");
            final Activity payActivity = call.activity;
            new Thread(new Runnable() { @Override public void run() { payOnWorkerThread(payActivity, orderInfo); } },
                "sdkface-alipay-pay").start();
        }

        /**
         * Runs on the worker thread. resultStatus, memo and result are read from the returned map,
         * and each missing value becomes an empty string in the event data.
         */
        private static void payOnWorkerThread(Activity activity, String orderInfo) {
            try {
                applyEnvironment();
                Object payTask = Reflection.create("com.alipay.sdk.app.PayTask", activity);
                Map<?, ?> result = (Map<?, ?>) Reflection.call(payTask, "payV2", orderInfo, true);
                if (result == null) { SdkFace.emit("alipay", "pay", "error", "empty_result", "PayTask returned no result.", null); return; }
                String status = (String) result.get("resultStatus");
                String memo = (String) result.get("memo");
                String providerResult = (String) result.get("result");
                JSONObject data = new JSONObject();
                data.put("resultStatus", status == null ? "" : status);
                data.put("memo", memo == null ? "" : memo);
                data.put("result", providerResult == null ? "" : providerResult);
                // The raw status is used as the event code. A null or blank status is emitted as
                // missing_result_status, and mapStatus turns it into status fail.
                String code = status == null || status.trim().isEmpty() ? "missing_result_status" : status;
                SdkFace.emit("alipay", "pay", mapStatus(status), code, memo == null ? "" : memo, data);
            } catch (Throwable error) {
                String message = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
                SdkFace.emit("alipay", "pay", "error", "alipay_sdk_error", message, null);
            }
        }

        /**
         * Sets the sandbox environment through the vendor's EnvUtils enum before a payment when
         * the config asks for it; otherwise it returns without any call.
         */
        private static void applyEnvironment() throws Exception {
            if (!SdkFace.alipaySandboxEnabled) return;
            Reflection.callStatic("com.alipay.sdk.app.EnvUtils", "setEnv",
                Reflection.enumValue("com.alipay.sdk.app.EnvUtils$EnvEnum", "SANDBOX"));
        }
    }

    /**
     * Builds the vendor app-info object from config, marks readiness from the init callback, and
     * is one of the SDKs that receive the privacy report after initialization.
     */
    private final static class XiaomiAdapter extends BaseAdapter {
        XiaomiAdapter() { super("xiaomi", "com.xiaomi.gamecenter.sdk.MiCommplatform"); }
        /**
         * appId and appKey are required. appType and orientation default to "online" and
         * "horizontal" and must name constants of the vendor enums exactly. Initialization counts
         * as synchronous, but the finishInitProcess callback also calls
         * markInitializationCallback.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Object info = Reflection.create("com.xiaomi.gamecenter.sdk.entry.MiAppInfo");
            Reflection.call(info, "setCtx", call.activity.getApplicationContext());
            Reflection.call(info, "setAppId", call.required("appId")); Reflection.call(info, "setAppKey", call.required("appKey"));
            Reflection.call(info, "setAppType", Reflection.enumValue("com.xiaomi.gamecenter.sdk.MiAppType",
                call.string("appType", "online")));
            Reflection.call(info, "setOrientation", Reflection.enumValue("com.xiaomi.gamecenter.sdk.ScreenOrientation",
                call.string("orientation", "horizontal")));
            Reflection.callStatic("com.xiaomi.gamecenter.sdk.MiCommplatform", "Init",
                call.activity.getApplicationContext(), info, Reflection.callbackWithObserver(
                    "com.xiaomi.gamecenter.sdk.OnInitProcessListener", "xiaomi", "initialize", new SdkFace.CallbackObserver() {
                        @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                            // Only finishInitProcess is handled. Its second argument is recorded
                            // as resultCode before readiness is marked.
                            if ("finishInitProcess".equals(callbackName)) {
                                SdkFace.putArgument(data, "resultCode", args, 1);
                                SdkFace.markInitializationCallback(true);
                                SdkFace.emit("xiaomi", "initialize", "accepted", "initialization_started",
                                    "Xiaomi SDK accepted initialization; readiness is enforced at login.", data);
                            }
                        } }));
        }
        /**
         * Success needs finishLoginProcess, result code 0 and at least one account field from
         * objectData. Anything else, such as code 0 with a null account, is emitted as
         * login_failed with the same data.
         */
        @Override public void login(SdkCall call) throws Exception {
            Object sdk = Reflection.callStatic("com.xiaomi.gamecenter.sdk.MiCommplatform", "getInstance");
            Reflection.call(sdk, "miLogin", call.activity, Reflection.callbackWithObserver(
                "com.xiaomi.gamecenter.sdk.OnLoginProcessListener", "xiaomi", "login", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        // A missing code reads as Integer.MIN_VALUE, so it is never mistaken for
                        // 0.
                        int code = SdkFace.argumentInt(args, 0, Integer.MIN_VALUE);
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        JSONObject account = SdkFace.objectData(args, 1);
                        if (account.length() > 0) SdkFace.dataPut(data, "account", account);
                        if ("finishLoginProcess".equals(callbackName) && code == 0 && account.length() > 0) {
                            SdkFace.emit("xiaomi", "login", "success", "login_success", "Xiaomi login callback received.", data);
                            return;
                        }
                        SdkFace.emit("xiaomi", "login", "fail", "login_failed", "Xiaomi login callback failed.", data);
                    }}));
        }
        /**
         * Order fields come from the payload or the config. count defaults to 1, and amount is
         * passed as an int that defaults to 0, without the requireAmountFen check used by other
         * adapters.
         */
        @Override public void pay(SdkCall call) throws Exception {
            Object order = Reflection.create("com.xiaomi.gamecenter.sdk.entry.MiBuyInfo");
            Reflection.call(order, "setCpOrderId", call.required(ORDER_ID));
            Reflection.call(order, "setProductCode", call.required(ORDER_PRODUCT_CODE));
            Reflection.call(order, "setCount", call.integer("count", 1));
            Reflection.call(order, "setCpUserInfo", call.string("cpUserInfo", ""));
            Reflection.call(order, "setAmount", call.integer(ORDER_AMOUNT, 0));
            Reflection.call(order, "setPurchaseName", call.string("purchaseName", ""));
            Object sdk = Reflection.callStatic("com.xiaomi.gamecenter.sdk.MiCommplatform", "getInstance");
            Reflection.call(sdk, "miUniPay", call.activity, order, Reflection.callbackWithObserver(
                "com.xiaomi.gamecenter.sdk.OnPayProcessListener", "xiaomi", "pay", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        // Code 0 means success, 1 cancel and 2 processing. Every other value,
                        // including a missing one, is a failure.
                        int code = SdkFace.argumentInt(args, 0, Integer.MIN_VALUE);
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        if (code == 0) {
                            SdkFace.emit("xiaomi", "pay", "success", "pay_success", "Xiaomi payment succeeded.", data);
                        } else if (code == 1) {
                            SdkFace.emit("xiaomi", "pay", "cancel", "pay_cancelled", "Xiaomi payment was cancelled.", data);
                        } else if (code == 2) {
                            SdkFace.emit("xiaomi", "pay", "processing", "pay_processing", "Xiaomi payment is processing.", data);
                        } else {
                            SdkFace.emit("xiaomi", "pay", "fail", "pay_failed", "Xiaomi payment failed.", data);
                        }
                    }}));
        }
        /**
         * The exit listener is a generic proxy, so the engine receives each vendor exit callback
         * as a callback event named after the method.
         */
        @Override public void exit(SdkCall call) throws Exception {
            Object sdk = Reflection.callStatic("com.xiaomi.gamecenter.sdk.MiCommplatform", "getInstance");
            Reflection.call(sdk, "miAppExit", call.activity, callback("com.xiaomi.gamecenter.sdk.OnExitListner", "exit"));
        }
        @Override public void onPrivacyAgreed(SdkCall call) throws Exception {
            Object sdk = Reflection.callStatic("com.xiaomi.gamecenter.sdk.MiCommplatform", "getInstance");
            Reflection.call(sdk, "onUserAgreed", call.activity.getApplicationContext());
        }
        @Override public boolean handlesExit() { return true; }
    }

    /**
     * Registers one account listener at initialize. Login and logout results arrive through it,
     * not through the login call. This adapter receives the privacy report before its initialize.
     */
    private final static class VivoAdapter extends BaseAdapter {
        VivoAdapter() { super("vivo", "com.vivo.unionsdk.open.VivoUnionSDK"); }
        /**
         * Reads no config. The account listener handles three callbacks: login success stores
         * loginName, stores the second argument under both uid and openId, and stores authToken;
         * cancel and logout map to their own events.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "registerAccountCallback",
                call.activity, Reflection.callbackWithObserver("com.vivo.unionsdk.open.VivoAccountCallback",
                    "vivo", "login", new SdkFace.CallbackObserver() {
                        @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                            if ("onVivoAccountLogin".equals(callbackName)) {
                                SdkFace.putArgument(data, "loginName", args, 0);
                                SdkFace.putArgument(data, "uid", args, 1);
                                SdkFace.putArgument(data, "openId", args, 1);
                                SdkFace.putArgument(data, "authToken", args, 2);
                                SdkFace.emit("vivo", "login", "success", "login_success", "VIVO login callback received.", data);
                            } else if ("onVivoAccountLoginCancel".equals(callbackName)) {
                                SdkFace.emit("vivo", "login", "cancel", "login_cancelled", "VIVO login cancelled.", data);
                            } else if ("onVivoAccountLogout".equals(callbackName)) {
                                SdkFace.emit("vivo", "logout", "success", "logout_success", "VIVO logout callback received.", data);
                            }
                        }}));
        }
        /**
         * No listener is passed here; results arrive through the account callback registered in
         * initialize.
         */
        @Override public void login(SdkCall call) throws Exception {
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "login", call.activity);
        }
        /**
         * appId, orderId, notifyUrl, amount, productName and signature are required. amount is
         * passed as the text given, without requireAmountFen. balance, vipLevel and roleLevel
         * default to "0".
         */
        @Override public void pay(SdkCall call) throws Exception {
            Object builder = Reflection.create("com.vivo.unionsdk.open.VivoPayInfo$Builder");
            Reflection.call(builder, "setAppId", call.required("appId"));
            Reflection.call(builder, "setCpOrderNo", call.required(ORDER_ID));
            Reflection.call(builder, "setExtInfo", call.string("extInfo", ""));
            Reflection.call(builder, "setNotifyUrl", call.required("notifyUrl"));
            Reflection.call(builder, "setOrderAmount", call.required("amount"));
            Reflection.call(builder, "setProductDesc", call.string("productDesc", ""));
            Reflection.call(builder, "setProductName", call.required(ORDER_PRODUCT_NAME));
            Reflection.call(builder, "setBalance", call.string("balance", "0"));
            Reflection.call(builder, "setVipLevel", call.string("vipLevel", "0"));
            Reflection.call(builder, "setRoleLevel", call.string("roleLevel", "0"));
            Reflection.call(builder, "setParty", call.string("party", ""));
            Reflection.call(builder, "setRoleId", call.string("roleId", ""));
            Reflection.call(builder, "setRoleName", call.string("roleName", ""));
            Reflection.call(builder, "setServerName", call.string("serverName", ""));
            Reflection.call(builder, "setVivoSignature", call.required("signature"));
            Object payInfo = Reflection.call(builder, "build");
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "payV2", call.activity, payInfo,
                Reflection.callbackWithObserver("com.vivo.unionsdk.open.VivoPayCallback", "vivo", "pay",
                    new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        // Code 0 means success, -1 cancel and -100 processing (status unknown).
                        // Every other value, including a missing one, is a failure.
                        int code = SdkFace.argumentInt(args, 0, Integer.MIN_VALUE);
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        SdkFace.putArgument(data, "orderResult", args, 1);
                        if (code == 0) {
                            SdkFace.emit("vivo", "pay", "success", "pay_success", "VIVO payment succeeded.", data);
                        } else if (code == -1) {
                            SdkFace.emit("vivo", "pay", "cancel", "pay_cancelled", "VIVO payment was cancelled.", data);
                        } else if (code == -100) {
                            SdkFace.emit("vivo", "pay", "processing", "pay_processing",
                                "VIVO payment status is unknown; query the server.", data);
                        } else {
                            SdkFace.emit("vivo", "pay", "fail", "pay_failed", "VIVO payment failed.", data);
                        }
                    }}));
        }
        /**
         * action defaults to check. authenticate requires authKey and maps verifyOk to success and
         * any other callback to verification_failed; check queries real-name info. Other actions
         * throw, for example "vivo does not support antiAddiction:start through this SDK version."
         */
        @Override public void antiAddiction(SdkCall call) throws Exception {
            String action = call.string("action", "check").toLowerCase();
            if ("authenticate".equals(action)) {
                Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "doAuthentication",
                    Reflection.callbackWithObserver("com.vivo.unionsdk.open.AuthenticCallback", "vivo", "antiAddiction",
                        new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                            SdkFace.emit("vivo", "antiAddiction", "verifyOk".equals(callbackName) ? "success" : "fail",
                                "verifyOk".equals(callbackName) ? "authenticated" : "verification_failed", "VIVO authentication callback received.", data);
                        }}), call.activity, call.required("authKey"));
                return;
            }
            if (!"check".equals(action)) throw unsupported("antiAddiction:" + action);
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "getRealNameInfo", call.activity,
                Reflection.callbackWithObserver("com.vivo.unionsdk.open.VivoRealNameInfoCallback",
                    "vivo", "antiAddiction", new SdkFace.CallbackObserver() {
                        @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                            if ("onGetRealNameInfoSucc".equals(callbackName)) {
                                SdkFace.putArgument(data, "isAuthenticated", args, 0);
                                SdkFace.putArgument(data, "age", args, 1);
                                SdkFace.emit("vivo", "antiAddiction", "success", "verified", "VIVO real-name status received.", data);
                            } else {
                                SdkFace.emit("vivo", "antiAddiction", "fail", "verification_failed", "VIVO real-name query failed.", data);
                            }
                        }}));
        }
        @Override public void exit(SdkCall call) throws Exception {
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "exit", call.activity,
                callback("com.vivo.unionsdk.open.VivoExitCallback", "exit"));
        }
        @Override public void onPrivacyAgreed(SdkCall call) throws Exception {
            Reflection.callStatic("com.vivo.unionsdk.open.VivoUnionSDK", "onPrivacyAgreed",
                call.activity.getApplicationContext());
        }
        @Override public boolean handlesExit() { return true; }
    }

    /**
     * Uses silent sign-in first and falls back to the interactive sign-in screen, whose result
     * comes back through onActivityResult.
     */
    private final static class HuaweiAdapter extends BaseAdapter {
        /**
         * Request code for the interactive sign-in screen; onActivityResult ignores every other
         * code.
         */
        private static final int REQUEST_SIGN_IN = 7101;
        /**
         * Created by initialize and required by login and logout. It is kept on the single
         * registered instance of this adapter.
         */
        private Object authService;

        HuaweiAdapter() { super("huawei", "com.huawei.hms.support.hwid.HuaweiIdAuthManager"); }

        /**
         * Asks for an ID token, an authorization code and the profile before creating the auth
         * service. A null service throws, so dispatch reports the initialize as failed.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Object helper = Reflection.create("com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper");
            Reflection.call(helper, "setIdToken");
            Reflection.call(helper, "setAuthorizationCode");
            Reflection.call(helper, "setProfile");
            Object params = Reflection.call(helper, "createParams");
            authService = Reflection.callStatic("com.huawei.hms.support.hwid.HuaweiIdAuthManager", "getService", call.activity, params);
            if (authService == null) throw new IllegalStateException("HuaweiIdAuthManager.getService returned null.");
        }

        /**
         * Tries silent sign-in; attachAuthTask reports either its success or a fallback to the
         * interactive flow.
         */
        @Override public void login(SdkCall call) throws Exception {
            ensureInitialized();
            Object task = Reflection.call(authService, "silentSignIn");
            attachAuthTask(task, call, false);
        }

        /**
         * For the silent attempt the flag is false, and a failure starts the sign-in intent
         * instead of emitting. After the interactive result the flag is true, and a failure is
         * emitted as login_failed. The same flag sets the source field to "silent" or
         * "interactive" on success.
         */
        private void attachAuthTask(Object task, final SdkCall call, final boolean allowInteractiveFallback) throws Exception {
            if (task == null) throw new IllegalStateException("Huawei auth task is null.");
            Reflection.call(task, "addOnSuccessListener", Reflection.callbackWithObserver("com.huawei.hmf.tasks.OnSuccessListener",
                "huawei", "login", new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onSuccess".equals(callbackName)) emitHuaweiAuth(args, allowInteractiveFallback ? "interactive" : "silent");
                }}));
            Reflection.call(task, "addOnFailureListener", Reflection.callbackWithObserver("com.huawei.hmf.tasks.OnFailureListener",
                "huawei", "login", new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    // The failure message is the text of argument 0. If starting the sign-in
                    // intent throws, that error's message replaces it.
                    String message = SdkFace.argumentString(args, 0);
                    if (!allowInteractiveFallback) {
                        try {
                            Object intent = Reflection.call(authService, "getSignInIntent");
                            call.activity.startActivityForResult((android.content.Intent) intent, REQUEST_SIGN_IN);
                            return;
                        } catch (Throwable error) {
                            message = error.getMessage();
                        }
                    }
                    SdkFace.emit("huawei", "login", "fail", "login_failed", message, data);
                }}));
        }

        /**
         * Needs an identity (openId, else uid) and a verification token (idToken, else
         * authorizationCode, else accessToken). Because putGetter skips empty values, a missing
         * openId lets uid be used instead. Without both an identity and a token,
         * auth_material_missing is emitted.
         */
        private void emitHuaweiAuth(Object[] args, String source) {
            Object authHuaweiId = args == null || args.length == 0 ? null : args[0];
            JSONObject data = SdkFace.objectData(args, 0);
            SdkFace.putGetter(data, "uid", authHuaweiId, "getUid");
            SdkFace.putGetter(data, "openId", authHuaweiId, "getOpenId");
            SdkFace.putGetter(data, "idToken", authHuaweiId, "getIdToken");
            SdkFace.putGetter(data, "authorizationCode", authHuaweiId, "getAuthorizationCode");
            SdkFace.putGetter(data, "accessToken", authHuaweiId, "getAccessToken");
            SdkFace.putGetter(data, "displayName", authHuaweiId, "getDisplayName");
            SdkFace.dataPut(data, "source", source);
            String identity = data.optString("openId", data.optString("uid", ""));
            String authorization = data.optString("idToken", data.optString("authorizationCode", data.optString("accessToken", "")));
            if (identity.isEmpty() || authorization.isEmpty()) {
                SdkFace.emit("huawei", "login", "fail", "auth_material_missing", "Huawei auth result did not contain an identity and verification token.", data);
                return;
            }
            SdkFace.emit("huawei", "login", "success", "login_success", "Huawei login callback received.", data);
        }

        @Override public void logout(SdkCall call) throws Exception {
            ensureInitialized(); Reflection.call(authService, "signOut");
        }

        /**
         * Exit only signs out; with handlesExit true the back key is routed here, and this adapter
         * emits no should_quit event.
         */
        @Override public void exit(SdkCall call) throws Exception { logout(call); }

        /**
         * Parses the sign-in result from the intent and attaches listeners in interactive mode. A
         * new SdkCall is built from the stored config and an empty payload because the original
         * call is no longer available.
         */
        @Override public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data) throws Exception {
            if (requestCode != REQUEST_SIGN_IN) return false;
            Object task = Reflection.callStatic("com.huawei.hms.support.hwid.HuaweiIdAuthManager", "parseAuthResultFromIntent", data);
            attachAuthTask(task, new SdkCall(SdkFace.activity, CONFIGS.get(id()), new JSONObject()), true);
            return true;
        }

        private void ensureInitialized() { if (authService == null) throw new IllegalStateException("Initialize Huawei Account Kit before using it."); }

        @Override public boolean handlesExit() { return true; }
    }

    private final static class OppoAdapter extends BaseAdapter {
        /**
         * Failure code from the verified-info query after which the game may continue; it is
         * emitted as a callback event instead of a failure.
         */
        private static final int RESULT_CODE_VERIFIED_FAILED_AND_RESUME_GAME = 1012;
        /**
         * Payment limits: amounts of 1 to 999999 fen inclusive, orderId up to 100 characters,
         * productName truncated to 40 and the description to 120.
         */
        private static final int OPPO_MIN_AMOUNT_FEN = 1;
        private static final int OPPO_MAX_AMOUNT_FEN = 999999;
        private static final int OPPO_MAX_ORDER_LENGTH = 100;
        private static final int OPPO_MAX_PRODUCT_NAME_LENGTH = 40;
        private static final int OPPO_MAX_PRODUCT_DESC_LENGTH = 120;

        OppoAdapter() { super("oppo", "com.nearme.game.sdk.GameCenterSDK"); }
        /**
         * appSecret is required; the application context is passed, not the Activity.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Reflection.callStatic("com.nearme.game.sdk.GameCenterSDK", "initialize",
                call.activity.getApplicationContext(), call.required("appSecret"));
        }
        /**
         * Two steps: after doLogin succeeds, doGetTokenAndSsoid fetches the credentials. Failure
         * callbacks carry the message in argument 0 and the code in argument 1.
         */
        @Override public void login(SdkCall call) throws Exception {
            final Object sdk = Reflection.callStatic("com.nearme.game.sdk.GameCenterSDK", "getInstance");
            Reflection.call(sdk, "doLogin", call.activity, Reflection.callbackWithObserver("com.nearme.game.sdk.callback.ApiCallback",
                "oppo", "login", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if ("onSuccess".equals(callbackName)) {
                            try { Reflection.call(sdk, "doGetTokenAndSsoid", Reflection.callbackWithObserver(
                                "com.nearme.game.sdk.callback.ApiCallback", "oppo", "login",
                                new SdkFace.CallbackObserver() {
                                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                                        emitOppoTokenResult(callbackName, args, data);
                                    }})); }
                            catch (Throwable error) { SdkFace.emit("oppo", "login", "error", "token_request_failed", error.getMessage(), null); }
                        } else if ("onFailure".equals(callbackName)) {
                            JSONObject failData = data == null ? new JSONObject() : data;
                            SdkFace.putArgument(failData, "resultCode", args, 1);
                            SdkFace.emit("oppo", "login", "fail", "login_failed", SdkFace.argumentString(args, 0), failData);
                        }
                    }
                }));
        }

        /**
         * The success argument is JSON text, and both token and ssoid must be non-empty. On
         * success the parsed object itself, plus a callback key, becomes the event data.
         */
        private static void emitOppoTokenResult(String callbackName, Object[] args, JSONObject data) {
            if ("onSuccess".equals(callbackName)) {
                JSONObject tokenData = SdkFace.parseJson(SdkFace.argumentString(args, 0));
                String token = tokenData.optString("token", "");
                String ssoid = tokenData.optString("ssoid", "");
                if (token.isEmpty() || ssoid.isEmpty()) {
                    SdkFace.emit("oppo", "login", "fail", "token_ssoid_missing", "OPPO login callback did not contain token and ssoid.", data);
                    return;
                }
                try { tokenData.put("callback", callbackName); } catch (JSONException ignored) {}
                SdkFace.emit("oppo", "login", "success", "token_ssoid_received", "OPPO token and ssoid received.", tokenData);
                return;
            }
            JSONObject failData = data == null ? new JSONObject() : data;
            SdkFace.putArgument(failData, "resultCode", args, 1);
            SdkFace.emit("oppo", "login", "fail", "token_request_failed", SdkFace.argumentString(args, 0), failData);
        }

        /**
         * Checks run in this order: unit and positive amount, range, orderId, then productName.
         * productName is truncated before the '+' check, so a '+' after the 40th character is cut
         * off instead of rejected. The description reuses the truncated name.
         */
        @Override public void pay(SdkCall call) throws Exception {
            int amountFen = SdkFace.requireAmountFen(call);
            SdkFace.requireRange(ORDER_AMOUNT, amountFen, OPPO_MIN_AMOUNT_FEN, OPPO_MAX_AMOUNT_FEN, AMOUNT_UNIT_FEN);
            String orderId = call.required(ORDER_ID);
            SdkFace.requireMaxLength(ORDER_ID, orderId, OPPO_MAX_ORDER_LENGTH);
            String productName = SdkFace.truncateToLimit(call.required(ORDER_PRODUCT_NAME), OPPO_MAX_PRODUCT_NAME_LENGTH);
            SdkFace.requireAbsent("productName", productName, '+');
            String productDesc = SdkFace.truncateToLimit(productName, OPPO_MAX_PRODUCT_DESC_LENGTH);
            String callbackUrl = call.required(ORDER_SERVER_CALLBACK_URL);
            // Built with orderId, attach (empty by default) and the fen amount as an Integer,
            // which must fit the vendor constructor's parameter types.
            Object payInfo = Reflection.create("com.nearme.game.sdk.common.model.biz.PayInfo",
                orderId, call.string(ORDER_ATTACH, ""), amountFen);
            Reflection.call(payInfo, "setProductName", productName);
            Reflection.call(payInfo, "setProductDesc", productDesc);
            Reflection.call(payInfo, "setCallbackUrl", callbackUrl);
            Object sdk = Reflection.callStatic("com.nearme.game.sdk.GameCenterSDK", "getInstance");
            Reflection.call(sdk, "doPay", call.activity, payInfo, Reflection.callbackWithObserver(
                "com.nearme.game.sdk.callback.ApiCallback", "oppo", "pay", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        // Both outcomes record argument 1 as resultCode; a failure also uses
                        // argument 0 as its message.
                        SdkFace.putArgument(data, "resultCode", args, 1);
                        if ("onSuccess".equals(callbackName)) {
                            SdkFace.emit("oppo", "pay", "success", "pay_success", "OPPO payment succeeded.", data);
                        } else if ("onFailure".equals(callbackName)) {
                            SdkFace.emit("oppo", "pay", "fail", "pay_failed", SdkFace.argumentString(args, 0), data);
                        }
                    }
                }));
        }

        /**
         * start launches the vendor monitor with no callback; check and authenticate both query
         * verified info. On success argument 0 is the age, and isAdult means age at least 18: 17
         * gives false. A missing age reads as -1, which also gives false.
         */
        @Override public void antiAddiction(SdkCall call) throws Exception {
            String action = call.string("action", "check").toLowerCase();
            Object sdk = Reflection.callStatic("com.nearme.game.sdk.GameCenterSDK", "getInstance");
            if ("start".equals(action)) {
                Reflection.call(sdk, "startChildrenMonitor", call.activity);
                return;
            }
            if (!"check".equals(action) && !"authenticate".equals(action)) {
                throw unsupported("antiAddiction:" + action);
            }
            Reflection.call(sdk, "doGetVerifiedInfo", Reflection.callbackWithObserver(
                "com.nearme.game.sdk.callback.ApiCallback", "oppo", "antiAddiction", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if ("onSuccess".equals(callbackName)) {
                            int age = SdkFace.argumentInt(args, 0, -1);
                            SdkFace.putArgument(data, "age", args, 0);
                            SdkFace.dataPut(data, "verified", true);
                            SdkFace.dataPut(data, "isAdult", age >= 18);
                            SdkFace.emit("oppo", "antiAddiction", "success", "verified", "OPPO real-name status received.", data);
                            return;
                        }
                        SdkFace.putArgument(data, "resultCode", args, 1);
                        SdkFace.dataPut(data, "verified", false);
                        SdkFace.dataPut(data, "isAdult", false);
                        if (SdkFace.argumentInt(args, 1, -1) == RESULT_CODE_VERIFIED_FAILED_AND_RESUME_GAME) {
                            SdkFace.emit("oppo", "antiAddiction", "callback", "unverified_resume_game", SdkFace.argumentString(args, 0), data);
                            return;
                        }
                        SdkFace.emit("oppo", "antiAddiction", "fail", "verification_failed", SdkFace.argumentString(args, 0), data);
                    }
                }));
        }

        /**
         * Only exitGame produces an event (should_quit); other exit callbacks are ignored.
         */
        @Override public void exit(SdkCall call) throws Exception {
            Object sdk = Reflection.callStatic("com.nearme.game.sdk.GameCenterSDK", "getInstance");
            Reflection.call(sdk, "onExit", call.activity, Reflection.callbackWithObserver(
                "com.nearme.game.sdk.callback.GameExitCallback", "oppo", "exit", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if ("exitGame".equals(callbackName)) SdkFace.emit("oppo", "exit", "success", "should_quit", "OPPO exit dialog confirmed quit.", data);
                    }
                }));
        }

        @Override public void onPrivacyAgreed(SdkCall call) throws Exception {
            Reflection.callStatic("com.nearme.game.sdk.GameCenterSDK", "afterPrivacyAgreed", call.activity);
        }

        @Override public boolean handlesExit() { return true; }
    }

    private final static class TencentAdapter extends BaseAdapter {
        private Object tencent;
        /**
         * Listener from the most recent login or share. onActivityResult passes results to it, so
         * a share started after a login replaces the login listener.
         */
        private Object activityResultCallback;
        TencentAdapter() { super("tencent", "com.tencent.tauth.Tencent"); }
        /**
         * appId is required. fileProviderAuthority defaults to the package name plus
         * ".sdkface.fileprovider". A null instance throws so the initialize is reported as failed.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            String fileProvider = call.string("fileProviderAuthority", call.activity.getPackageName() + ".sdkface.fileprovider");
            tencent = Reflection.callStatic("com.tencent.tauth.Tencent", "createInstance",
                call.required("appId"), call.activity, fileProvider);
            if (tencent == null) throw new IllegalStateException("Tencent.createInstance returned null.");
        }
        /**
         * scope defaults to "all". The login listener is stored so onActivityResult can hand the
         * vendor's result back to it.
         */
        @Override public void login(SdkCall call) throws Exception {
            ensureInitialized();
            activityResultCallback = Reflection.callbackWithObserver("com.tencent.tauth.IUiListener", "tencent", "login",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onComplete".equals(callbackName)) { emitTencentLoginResult(call, args); }
                    else if ("onError".equals(callbackName)) SdkFace.emit("tencent", "login", "fail", "login_failed", SdkFace.argumentString(args, 0), data);
                    else if ("onCancel".equals(callbackName)) SdkFace.emit("tencent", "login", "cancel", "login_cancelled", "Tencent login was cancelled.", data); } });
            Reflection.call(tencent, "login", call.activity, call.string("scope", "all"), activityResultCallback);
        }

        /**
         * Accepts vendor keys in either spelling, for example openId or openid. platform defaults
         * to "qq" from the login payload. Success needs openId plus openKey, or accessToken when
         * no openKey was copied.
         */
        private static void emitTencentLoginResult(SdkCall call, Object[] args) {
            JSONObject vendor = SdkFace.jsonArgument(args, 0);
            JSONObject data = new JSONObject();
            SdkFace.dataPut(data, "platform", call.string("platform", "qq"));
            SdkFace.copyJsonString(data, "openId", vendor, "openId", "openid");
            SdkFace.copyJsonString(data, "openKey", vendor, "openKey", "openkey", "open_key");
            SdkFace.copyJsonString(data, "accessToken", vendor, "accessToken", "access_token");
            SdkFace.copyJsonString(data, "expiresIn", vendor, "expiresIn", "expires_in");
            SdkFace.copyJsonValue(data, "ret", vendor, "ret"); SdkFace.copyJsonValue(data, "msg", vendor, "msg");
            String openId = data.optString("openId", ""); String authMaterial = data.optString("openKey", data.optString("accessToken", ""));
            if (openId.isEmpty() || authMaterial.isEmpty()) { SdkFace.emit("tencent", "login", "fail", "auth_material_missing", "Tencent login callback did not contain openid and an authorization proof.", data); return; }
            SdkFace.emit("tencent", "login", "success", "login_success", "Tencent login callback received.", data);
        }

        @Override public void logout(SdkCall call) throws Exception { ensureInitialized(); Reflection.call(tencent, "logout", call.activity); }
        @Override public void exit(SdkCall call) throws Exception { logout(call); }

        /**
         * Copies params into a Bundle: Boolean, Integer and Long values keep their types, and
         * everything else, including doubles and nested objects, is stored as text.
         */
        @Override public void share(SdkCall call) throws Exception {
            ensureInitialized();
            JSONObject params = call.object("params");
            if (params == null) throw new IllegalArgumentException("params is required for Tencent share.");
            Bundle bundle = new Bundle();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next(); Object value = params.opt(key);
                if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
                else if (value instanceof Long) bundle.putLong(key, (Long) value);
                else bundle.putString(key, String.valueOf(value));
            }
            activityResultCallback = callback("com.tencent.tauth.IUiListener", "share");
            Reflection.call(tencent, "shareToQQ", call.activity, bundle, activityResultCallback);
        }

        /**
         * Returns false when neither login nor share has run, leaving the result unhandled.
         */
        @Override public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data) throws Exception {
            if (activityResultCallback == null) return false;
            Object handled = Reflection.callStatic("com.tencent.tauth.Tencent", "onActivityResultData", requestCode, resultCode, data, activityResultCallback);
            return handled instanceof Boolean && (Boolean) handled;
        }

        private void ensureInitialized() { if (tencent == null) throw new IllegalStateException("Initialize Tencent before using it."); }
    }

    private final static class YsdkAdapter extends BaseAdapter {
        private Object ysdkUserListener;

        YsdkAdapter() { super("ysdk", "com.tencent.ysdk.api.YSDKApi"); }

        /**
         * Registers the user listener before init and start, and the anti-addiction listener only
         * when that feature is on. The login listener reads fields such as open_id and pf_key and
         * getters for the tokens. ret 0 means success, and a missing ret reads as -1, which fails.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            ysdkUserListener = Reflection.callbackWithObserver("com.tencent.ysdk.module.user.UserListener", "ysdk", "login",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if (!"OnLoginNotify".equals(callbackName) || args == null || args.length == 0) return;
                    Object loginRet = args[0];
                    JSONObject result = new JSONObject();
                    SdkFace.putField(result, "ret", loginRet, "ret"); SdkFace.putField(result, "errorCode", loginRet, "errorCode");
                    SdkFace.putField(result, "msg", loginRet, "msg"); SdkFace.putField(result, "platform", loginRet, "platform");
                    SdkFace.putField(result, "openId", loginRet, "open_id");
                    SdkFace.putField(result, "nickName", loginRet, "nick_name");
                    SdkFace.putField(result, "pf", loginRet, "pf"); SdkFace.putField(result, "pfKey", loginRet, "pf_key");
                    SdkFace.putGetter(result, "accessToken", loginRet, "getAccessToken");
                    SdkFace.putGetter(result, "payToken", loginRet, "getPayToken");
                    SdkFace.putGetter(result, "refreshToken", loginRet, "getRefreshToken");
                    if (result.optInt("ret", -1) == 0) {
                        // On a successful login with anti-addiction on, the game start is
                        // reported; errors from that report are ignored.
                        if (antiAddictionEnabled) {
                            try { Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "setAntiAddictGameStart"); } catch (Throwable ignored) {}
                        }
                        SdkFace.emit("ysdk", "login", "success", "login_success", "YSDK login callback received.", result);
                    } else {
                        SdkFace.emit("ysdk", "login", "fail", "login_failed", result.optString("msg", "YSDK login failed."), result); } } });
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "setUserListener", ysdkUserListener);
            if (antiAddictionEnabled) {
                Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "setAntiAddictListener", Reflection.callbackWithObserver(
                    "com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener", "ysdk", "antiAddiction",
                    new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        SdkFace.emit("ysdk", "antiAddiction", "callback", callbackName, "YSDK anti-addiction callback received.", data); } })); }
            // Listeners are registered before this, so callbacks fired during init or start are
            // caught.
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "init");
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "start");
        }

        /**
         * Platform text is normalized: anything starting with "wechat" becomes "wx", and anything
         * starting with "qq" becomes "qq". With no platform and exactly one configured, that one
         * is used. Example: only wxAppId configured and no platform logs in with WX; with both
         * configured, no platform fails.
         */
        @Override public void login(SdkCall call) throws Exception {
            String platform = call.string("platform", "").trim().toLowerCase();
            if (platform.startsWith("wechat")) platform = "wx";
            if (platform.startsWith("qq")) platform = "qq";
            if (platform.isEmpty() && CONFIGURED_YSDK_PLATFORMS.size() == 1) {
                platform = CONFIGURED_YSDK_PLATFORMS.iterator().next();
            }
            if (!"qq".equals(platform) && !"wx".equals(platform)) {
                // The prefix makes dispatch return platform_not_configured with the text after it,
                // and no error event.
                throw new IllegalArgumentException("platform_not_configured: YSDK login requires an explicit configured platform.");
            }
            if (!CONFIGURED_YSDK_PLATFORMS.contains(platform)) {
                throw new IllegalArgumentException("platform_not_configured: Requested YSDK login platform is not configured.");
            }
            /* register the login listener again before each login */
            if (ysdkUserListener != null) {
                Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "setUserListener", ysdkUserListener);
            }
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "login",
                Reflection.enumValue("com.tencent.ysdk.framework.common.ePlatform", "wx".equals(platform) ? "WX" : "QQ"));
        }

        @Override public void logout(SdkCall call) throws Exception {
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "logout");
        }

        @Override public void antiAddiction(SdkCall call) throws Exception {
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "setAntiAddictGameStart");
        }

        /**
         * Every activity result is forwarded to the vendor and reported as handled.
         */
        @Override public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data) throws Exception {
            Reflection.callStatic("com.tencent.ysdk.api.YSDKApi", "onActivityResult", requestCode, resultCode, data);
            return true;
        }
    }

    private final static class TapTapAdapter extends BaseAdapter {
        TapTapAdapter() { super("tap", "com.taptap.sdk.login.TapTapLogin"); }
        /**
         * clientId and clientToken are required. A region of "global" in any case passes 1 as the
         * third options argument, and anything else passes 0.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Object options = Reflection.create("com.taptap.sdk.core.TapTapSdkOptions", call.required("clientId"),
                call.required("clientToken"), "global".equalsIgnoreCase(call.string("region", "cn")) ? 1 : 0);
            Reflection.callStatic("com.taptap.sdk.core.TapTapSdk", "init", call.activity.getApplicationContext(), options);
        }
        /**
         * Asks for the public_profile scope only.
         */
        @Override public void login(SdkCall call) throws Exception {
            String[] scopes = new String[] { "public_profile" };
            Reflection.callStatic("com.taptap.sdk.login.TapTapLogin", "loginWithScopes", call.activity,
                scopes, Reflection.callbackWithObserver("com.taptap.sdk.kit.internal.callback.TapTapCallback",
                "tap", "login", new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onSuccess".equals(callbackName)) {
                        emitTapLoginSuccess(args);
                    } else if ("onCancel".equals(callbackName)) {
                        SdkFace.emit("tap", "login", "cancel", "login_cancelled", "TapTap login was cancelled.", data);
                    } else if ("onFail".equals(callbackName)) {
                        // The message starts as argument 0's text and is replaced by that object's
                        // getMessage result when it is non-empty.
                        String message = SdkFace.argumentString(args, 0);
                        Object failure = args == null || args.length == 0 ? null : args[0];
                        if (failure != null) {
                            try {
                                Object providerMessage = Reflection.call(failure, "getMessage");
                                if (providerMessage != null && !String.valueOf(providerMessage).isEmpty()) {
                                    message = String.valueOf(providerMessage);
                                }
                            } catch (Throwable ignored) {}
                        }
                        SdkFace.emit("tap", "login", "fail", "login_failed", message, data);
                    }
                }}));
        }
        /**
         * Profile getters are read first; access-token details are nested as a JSON object under
         * accessToken. Success needs only openId.
         */
        private static void emitTapLoginSuccess(Object[] args) {
            Object profile = args == null || args.length == 0 ? null : args[0];
            JSONObject data = SdkFace.objectData(args, 0);
            SdkFace.putGetter(data, "openId", profile, "getOpenId");
            SdkFace.putGetter(data, "unionId", profile, "getUnionId");
            SdkFace.putGetter(data, "name", profile, "getName");
            SdkFace.putGetter(data, "avatar", profile, "getAvatar");
            SdkFace.putGetter(data, "email", profile, "getEmail");
            if (profile != null) {
                try {
                    Object token = Reflection.call(profile, "getAccessToken");
                    JSONObject tokenData = new JSONObject();
                    SdkFace.putGetter(tokenData, "kid", token, "getKid");
                    SdkFace.putGetter(tokenData, "tokenType", token, "getTokenType");
                    SdkFace.putGetter(tokenData, "macKey", token, "getMacKey");
                    SdkFace.putGetter(tokenData, "macAlgorithm", token, "getMacAlgorithm");
                    Object scopes = Reflection.call(token, "getScopes");
                    if (scopes != null) SdkFace.dataPut(tokenData, "scopes", String.valueOf(scopes));
                    if (tokenData.length() > 0) SdkFace.dataPut(data, "accessToken", tokenData);
                } catch (Throwable ignored) {}
            }
            if (data.optString("openId", "").isEmpty()) { SdkFace.emit("tap", "login", "fail", "open_id_missing", "TapTap login callback did not contain openId.", data); return; }
            SdkFace.emit("tap", "login", "success", "login_success", "TapTap login callback received.", data);
        }
        @Override public void logout(SdkCall call) throws Exception { Reflection.callStatic("com.taptap.sdk.login.TapTapLogin", "logout"); }
    }

    private final static class Meta233Adapter extends BaseAdapter {
        /**
         * Account-change listener registered before the vendor init. Switches and logouts arrive
         * through it as login and logout events.
         */
        private Object accountChangedListener;

        Meta233Adapter() { super("meta233", "com.meta.android.mpg.common.MetaApi"); }
        /**
         * appKey and cpId are required. Readiness comes from the init callback, which marks it
         * true or false, because this adapter reports initialization as asynchronous.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            accountChangedListener = Reflection.callbackWithObserver("com.meta.android.mpg.account.callback.AccountChangedListener",
            "meta233", "login", new SdkFace.CallbackObserver() {
                @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onAccountChanged".equals(callbackName)) {
                        SdkFace.emit("meta233", "login", "success", "account_changed",
                            "233 account change callback received.", meta233UserData(args, 0, data));
                    } else if ("onAccountLogout".equals(callbackName)) {
                        SdkFace.emit("meta233", "logout", "success", "logout_success", "233 account logout callback received.", data);
                    }
                }
            });
            Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "registerAccountChangedListener", accountChangedListener);
            Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "initMetaSdk", call.activity,
                call.required("appKey"), call.required("cpId"), Reflection.callbackWithObserver(
                    "com.meta.android.mpg.initialize.InitCallback", "meta233", "initialize",
                    new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if ("onInitializeSuccess".equals(callbackName)) {
                            SdkFace.markInitializationCallback(true);
                            SdkFace.emit("meta233", "initialize", "success", "initialized", "233 SDK initialized.", data); }
                        else if ("onInitializeFail".equals(callbackName)) {
                            SdkFace.markInitializationCallback(false);
                            SdkFace.putArgument(data, "resultCode", args, 0);
                            SdkFace.emit("meta233", "initialize", "fail", "initialize_failed", SdkFace.argumentString(args, 1), data); } } }));
        }
        @Override public void login(SdkCall call) throws Exception {
            Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "login", call.activity,
                Reflection.callbackWithObserver("com.meta.android.mpg.account.callback.LoginResultCallback",
                "meta233", "login", new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    // loginSuccess needs both uid and sid fields on the user object; otherwise it
                    // is emitted as auth_material_missing.
                    if ("loginSuccess".equals(callbackName)) {
                        JSONObject user = meta233UserData(args, 0, data);
                        if (!user.has("uid") || !user.has("sid")) {
                            SdkFace.emit("meta233", "login", "fail", "auth_material_missing", "233 login callback did not contain uid and sid.", user);
                            return;
                        }
                        SdkFace.emit("meta233", "login", "success", "login_success", "233 login callback received.", user);
                    }
                    else if ("loginFail".equals(callbackName)) { SdkFace.putArgument(data, "resultCode", args, 0); SdkFace.emit("meta233", "login", "fail", "login_failed", SdkFace.argumentString(args, 1), data); } } }));
        }

        /**
         * The price is the validated fen amount, the count is fixed at 1, and cpExtra comes from
         * attach. Code 0 means success, 10 cancel and 9 processing; anything else fails with
         * argument 1 as the message.
         */
        @Override public void pay(SdkCall call) throws Exception {
            int amountFen = SdkFace.requireAmountFen(call);
            Object info = Reflection.create("com.meta.android.mpg.payment.model.PayInfo$Builder");
            Reflection.call(info, "setCpOrderId", call.required(ORDER_ID));
            Reflection.call(info, "setProductCode", call.required(ORDER_PRODUCT_CODE));
            Reflection.call(info, "setProductName", call.required(ORDER_PRODUCT_NAME));
            Reflection.call(info, "setPrice", amountFen);
            Reflection.call(info, "setProductCount", 1);
            Reflection.call(info, "setCpExtra", call.string(ORDER_ATTACH, ""));
            Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "pay", call.activity,
                Reflection.call(info, "build"), Reflection.callbackWithObserver("com.meta.android.mpg.payment.callback.PayResultCallback",
                "meta233", "pay", new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onPayResult".equals(callbackName)) {
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        int code = SdkFace.argumentInt(args, 0, Integer.MIN_VALUE);
                        if (code == 0) {
                            SdkFace.emit("meta233", "pay", "success", "pay_success", "233 payment succeeded.", data);
                        } else if (code == 10) {
                            SdkFace.emit("meta233", "pay", "cancel", "pay_cancelled", "233 payment was cancelled.", data);
                        } else if (code == 9) {
                            SdkFace.emit("meta233", "pay", "processing", "pay_processing",
                                "233 payment timed out; the server delivery callback decides the outcome.", data);
                        } else {
                            SdkFace.emit("meta233", "pay", "fail", "pay_failed", SdkFace.argumentString(args, 1), data);
                        } } } }));
        }
        /**
         * authenticate opens the vendor's real-name screen; check registers a result callback with
         * false as its first argument. Other actions throw unsupported. Both paths report through
         * emit233RealNameResult.
         */
        @Override public void antiAddiction(SdkCall call) throws Exception {
            String action = call.string("action", "check").toLowerCase();
            if ("authenticate".equals(action)) {
                Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "showMetaRealNameActivity", call.activity,
                    Reflection.callbackWithObserver("com.meta.android.mpg.account.callback.RealNameAuthenticationCallback",
                    "meta233", "antiAddiction", new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if ("realNameAuthenticationResult".equals(callbackName)) emit233RealNameResult(args, data); } }));
                return;
            }
            if (!"check".equals(action)) throw unsupported("antiAddiction:" + action);
            Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "registerRealNameCall", false, Reflection.callbackWithObserver(
                "com.meta.android.mpg.account.callback.RealNameAuthenticationCallback", "meta233", "antiAddiction",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("realNameAuthenticationResult".equals(callbackName)) emit233RealNameResult(args, data); } }));
        }

        /**
         * Only exitGame produces an event (should_quit); quitting is left to the engine.
         */
        @Override public void exit(SdkCall call) throws Exception {
            Reflection.callStatic("com.meta.android.mpg.common.MetaApi", "exitGame", call.activity,
                Reflection.callbackWithObserver("com.meta.android.mpg.common.callback.OnExitCallback",
                "meta233", "exit", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if (!"exitGame".equals(callbackName)) return;
                        SdkFace.emit("meta233", "exit", "success", "should_quit",
                            "233 exit callback received; Unity owns saving and quitting.", data);
                    }
                }));
        }
        /**
         * returnCode 200 gives verified and 500 gives already_verified, both as success. Any other
         * value, including a missing one that reads as -1, fails. putGetter stores the code as
         * text, which optInt parses back.
         */
        private static void emit233RealNameResult(Object[] args, JSONObject data) {
            Object result = args == null || args.length == 0 ? null : args[0];
            SdkFace.putGetter(data, "returnCode", result, "getReturnCode");
            SdkFace.putGetter(data, "returnMsg", result, "getReturnMsg");
            Object authInfo = null;
            if (result != null) {
                try { authInfo = Reflection.call(result, "getAuthInfo"); } catch (Throwable ignored) {}
            }
            if (authInfo != null) {
                JSONObject authData = new JSONObject();
                SdkFace.putGetter(authData, "uuid", authInfo, "getUuid");
                SdkFace.putGetter(authData, "age", authInfo, "getAge");
                SdkFace.putGetter(authData, "verifyStatus", authInfo, "getVerifyStatus");
                SdkFace.dataPut(data, "authInfo", authData);
            }
            int code = data.optInt("returnCode", -1);
            if (code == 200 || code == 500) {
                SdkFace.emit("meta233", "antiAddiction", "success", code == 200 ? "verified" : "already_verified",
                    "233 real-name status received.", data);
            } else {
                SdkFace.emit("meta233", "antiAddiction", "fail", "verification_failed", data.optString("returnMsg", ""), data);
            }
        }

        /**
         * Reads public or declared fields by name rather than getters. A null target gives only
         * the callback key.
         */
        private static JSONObject meta233UserData(Object[] args, int index, JSONObject payload) {
            JSONObject data = new JSONObject();
            Object target = args == null || index < 0 || index >= args.length ? null : args[index];
            SdkFace.putField(data, "uid", target, "uid");
            SdkFace.putField(data, "sid", target, "sid");
            SdkFace.putField(data, "userName", target, "userName");
            SdkFace.putField(data, "userIcon", target, "userIcon");
            SdkFace.putField(data, "isGuest", target, "isGuest");
            SdkFace.putField(data, "isRealName", target, "isRealName");
            SdkFace.putField(data, "age", target, "age");
            if (payload != null) try { data.put("callback", payload.optString("callback", "")); } catch (org.json.JSONException ignored) {}
            return data;
        }

        @Override public boolean initializationIsSynchronous() { return false; }
        @Override public boolean handlesExit() { return true; }
    }

    private final static class M4399Adapter extends BaseAdapter {
        /**
         * Payment limits: 100 to 5,000,000 fen inclusive and whole yuan only, an order mark of up
         * to 32 letters, digits, '-' or '_', and a commodity name truncated to 32 characters.
         */
        private static final int M4399_MIN_AMOUNT_FEN = 100;
        private static final int M4399_MAX_AMOUNT_FEN = 5_000_000;
        private static final int M4399_MAX_MARK_LENGTH = 32;
        private static final int M4399_MAX_COMMODITY_LENGTH = 32;
        private static final String M4399_MARK_PATTERN = "^[A-Za-z0-9_-]+$";

        M4399Adapter() { super("m4399", "cn.m4399.operate.OperateCenter"); }

        private Object operateCenter() throws Exception {
            return Reflection.callStatic("cn.m4399.operate.OperateCenter", "getInstance");
        }

        /**
         * gameKey is required. Flag options are text compared with "true", orientation is an int
         * defaulting to 0, and the enum options default to POPLOGOSTYLE_ONE and POS_LEFT and must
         * match constant names exactly.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Object config = Reflection.create("cn.m4399.operate.OperateConfig$Builder", call.activity);
            Reflection.call(config, "setDebugEnabled", "true".equalsIgnoreCase(call.string("debugEnabled", "false")));
            Reflection.call(config, "setGameKey", call.required("gameKey"));
            Reflection.call(config, "setOrientation", call.integer("orientation", 0));
            Reflection.call(config, "setPopLogoStyle",
                Reflection.enumValue("cn.m4399.operate.OperateConfig$PopLogoStyle",
                    call.string("popLogoStyle", "POPLOGOSTYLE_ONE")));
            Reflection.call(config, "setPopWinPosition",
                Reflection.enumValue("cn.m4399.operate.OperateConfig$PopWinPosition",
                    call.string("popWinPosition", "POS_LEFT")));
            Reflection.call(config, "setSupportExcess", "true".equalsIgnoreCase(call.string("supportExcess", "false")));
            Reflection.call(config, "compatNotch", "true".equalsIgnoreCase(call.string("compatNotch", "false")));

            Object center = operateCenter();
            Reflection.call(center, "setConfig", Reflection.call(config, "build"));
            Reflection.call(center, "init", call.activity, Reflection.callbackWithObserver(
                "cn.m4399.operate.OperateCenter$OnInitGlobalListener", "m4399", "initialize", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        // Readiness is marked first. Argument 0 true means an existing session,
                        // whose account is read from argument 1.
                        if ("onInitFinished".equals(callbackName)) {
                            SdkFace.markInitializationCallback(true);
                            if (SdkFace.argumentBoolean(args, 0, false)) {
                                SdkFace.emit("m4399", "initialize", "success", "initialized_with_session",
                                    "4399 SDK initialized with an existing login session.", m4399UserData(args, 1, data));
                            } else {
                                SdkFace.emit("m4399", "initialize", "success", "initialized", "4399 SDK initialized.", data);
                            }
                        } else if ("onUserAccountLogout".equals(callbackName)) {
                            SdkFace.putArgument(data, "fromUserCenter", args, 0);
                            SdkFace.emit("m4399", "logout", "success", "logout_success", "4399 account logout callback received.", data);
                        } else if ("onSwitchUserAccountFinished".equals(callbackName)) {
                            SdkFace.putArgument(data, "fromUserCenter", args, 0);
                            SdkFace.emit("m4399", "login", "success", "account_switched",
                                "4399 account switch callback received.", m4399UserData(args, 1, data));
                        }
                    }
                }));
        }

        /**
         * Reuses an existing session when isLogin is true and the current account yields both uid
         * and state; otherwise it opens the vendor login.
         */
        @Override public void login(SdkCall call) throws Exception {
            Object center = operateCenter();
            Object loggedIn = Reflection.call(center, "isLogin");
            if (loggedIn instanceof Boolean && (Boolean) loggedIn) {
                JSONObject current = m4399UserData(new Object[] { Reflection.call(center, "getCurrentAccount") }, 0, null);
                if (current.has("uid") && current.has("state")) {
                    SdkFace.emit("m4399", "login", "success", "already_logged_in",
                            "4399 session is already valid.", current);
                    return;
                }
            }

            Reflection.call(center, "login", call.activity, Reflection.callbackWithObserver(
                "cn.m4399.operate.OperateCenter$OnLoginFinishedListener", "m4399", "login", new SdkFace.CallbackObserver() {
                    @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if (!"onLoginFinished".equals(callbackName)) return;
                        SdkFace.putArgument(data, "resultCode", args, 1);
                        if (SdkFace.argumentBoolean(args, 0, false)) {
                            JSONObject user = m4399UserData(args, 2, data);
                            if (!user.has("uid") || !user.has("state")) {
                                SdkFace.emit("m4399", "login", "fail", "auth_material_missing",
                                        "4399 login callback did not contain uid and state.", user);
                                return;
                            }
                            SdkFace.emit("m4399", "login", "success", "login_success", "4399 login callback received.", user);
                        } else {
                            SdkFace.emit("m4399", "login", "fail", "login_failed", "4399 login callback failed.", data);
                        }
                    }
                }));
        }

        /**
         * Example: 1050 fen passes the range but fails the whole-yuan check, while 600 becomes an
         * order for 6. An orderId such as "A-1_b" passes and "A 1" fails. A commodity that is
         * empty after truncation is not set. The order object returned by each builder-style call
         * is the one used next.
         */
        @Override public void pay(SdkCall call) throws Exception {
            int amountFen = SdkFace.requireAmountFen(call);
            SdkFace.requireRange(ORDER_AMOUNT, amountFen, M4399_MIN_AMOUNT_FEN, M4399_MAX_AMOUNT_FEN, AMOUNT_UNIT_FEN);
            int amountYuan = SdkFace.requireWholeYuanFromFen(amountFen);
            String orderId = call.required(ORDER_ID);
            SdkFace.requireMaxLength(ORDER_ID, orderId, M4399_MAX_MARK_LENGTH);
            SdkFace.requireCharset("mark", orderId, M4399_MARK_PATTERN, "letters, digits, '-' and '_'");
            Object order = Reflection.create("cn.m4399.operate.Order", amountYuan, orderId);
            String commodity = SdkFace.truncateToLimit(call.string("productName", ""), M4399_MAX_COMMODITY_LENGTH);
            SdkFace.requireAbsent("commodity", commodity, '&');
            if (!commodity.isEmpty()) order = Reflection.call(order, "commodity", commodity);

            Object center = operateCenter();
            Reflection.call(center, "recharge", call.activity,
                    Reflection.call(order, "supportExcess", "true".equalsIgnoreCase(call.string("supportExcess", "false"))),
                    Reflection.callbackWithObserver("cn.m4399.operate.OperateCenter$OnRechargeFinishedListener",
                    "m4399", "pay", new SdkFace.CallbackObserver() {
                        @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                            if (!"onRechargeFinished".equals(callbackName)) return;
                            SdkFace.putArgument(data, "resultCode", args, 1);
                            int code = SdkFace.argumentInt(args, 1, Integer.MIN_VALUE);
                            boolean ok = SdkFace.argumentBoolean(args, 0, false);
                            // 6001 is checked before the success flag, so it is reported as cancel
                            // even if the flag is true. 2, 9001 and 9002 count as processing.
                            if (code == 6001) {
                                SdkFace.emit("m4399", "pay", "cancel", "pay_cancelled", "4399 payment was cancelled.", data);
                            } else if (ok) {
                                SdkFace.emit("m4399", "pay", "success", "pay_success", "4399 payment succeeded.", data);
                            } else if (code == 2 || code == 9001 || code == 9002) {
                                SdkFace.emit("m4399", "pay", "processing", "pay_processing",
                                        "4399 payment is not final; wait for the server recharge callback.", data);
                            } else {
                                SdkFace.emit("m4399", "pay", "fail", "pay_failed", SdkFace.argumentString(args, 2), data);
                            }
                        }
                    }));
        }

        /**
         * authenticate maps 50 to authenticated, 51 and 54 to pending, and 53 and 55 to skipped;
         * anything else fails. check emits managed_by_init without a vendor call, and other
         * actions throw.
         */
        @Override public void antiAddiction(SdkCall call) throws Exception {
            String action = call.string("action", "check").toLowerCase();
            if ("authenticate".equals(action)) {
                Object center = operateCenter();
                Reflection.call(center, "authenticate", call.activity,
                    Reflection.callbackWithObserver("cn.m4399.operate.OpeResultListener", "m4399", "antiAddiction",
                    new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if (!"onResult".equals(callbackName)) return;
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        int code = SdkFace.argumentInt(args, 0, -1);
                        if (code == 50) {
                            SdkFace.emit("m4399", "antiAddiction", "success", "authenticated", "4399 account certification passed.", data);
                        } else if (code == 51 || code == 54) {
                            SdkFace.emit("m4399", "antiAddiction", "callback", "authentication_pending", SdkFace.argumentString(args, 1), data);
                        } else if (code == 53 || code == 55) {
                            SdkFace.emit("m4399", "antiAddiction", "callback", "authentication_skipped", SdkFace.argumentString(args, 1), data);
                        } else {
                            SdkFace.emit("m4399", "antiAddiction", "fail", "verification_failed", SdkFace.argumentString(args, 1), data);
                        }
                    }}));
                return;
            }
            if (!"check".equals(action)) throw unsupported("antiAddiction:" + action);
            SdkFace.emit("m4399", "antiAddiction", "success", "managed_by_init",
                    "4399 anti-addiction runs inside the mandatory init flow; use the authenticate action to request certification.",
                    null);
        }

        @Override public void logout(SdkCall call) throws Exception {
            Object center = operateCenter();
            Reflection.call(center, "logout");
        }

        @Override public void exit(SdkCall call) throws Exception {
            Object center = operateCenter();
            Reflection.call(center, "shouldQuitGame", call.activity,
                Reflection.callbackWithObserver("cn.m4399.operate.api.IOperate$OnQuitGameListener", "m4399", "exit",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if (!"onQuitGame".equals(callbackName)) return;
                    if (SdkFace.argumentBoolean(args, 0, false)) {
                        SdkFace.emit("m4399", "exit", "success", "should_quit", "4399 exit dialog confirmed quit.", data);
                    } else {
                        SdkFace.emit("m4399", "exit", "cancel", "quit_cancelled", "4399 exit dialog was dismissed.", data);
                    }
                }}));
        }

        @Override public void share(SdkCall call) throws Exception {
            Object center = operateCenter();
            Reflection.call(center, "share", call.activity);
        }

        /**
         * Adds name, state and phone getters to the objectData conversion; login uses uid and
         * state as its required fields.
         */
        private static JSONObject m4399UserData(Object[] args, int index, JSONObject payload) {
            JSONObject data = objectData(args, index);
            Object target = args == null || index < 0 || index >= args.length ? null : args[index];
            putGetter(data, "name", target, "getName");
            putGetter(data, "state", target, "getState");
            putGetter(data, "phone", target, "getPhone");
            if (payload != null) try { data.put("callback", payload.optString("callback", "")); } catch (org.json.JSONException ignored) {}
            return data;
        }

        @Override public boolean initializationIsSynchronous() { return false; }
        @Override public boolean handlesExit() { return true; }
    }

    private final static class LenovoAdapter extends BaseAdapter {
        /**
         * Token text from the most recent login callback, whether it succeeded or not.
         * antiAddiction prefers it over payload keys, and exit clears it.
         */
        private volatile String lastLoginToken = "";

        LenovoAdapter() { super("lenovo", "com.lenovo.lsf.gamesdk.LenovoGameApi"); }

        /**
         * appId and privateKey are required.
         */
        @Override public void initialize(SdkCall call) throws Exception {
            Reflection.callStatic("com.lenovo.lsf.gamesdk.LenovoGameApi", "doInit", call.activity,
                call.required("appId"), call.required("privateKey"));
        }

        /**
         * The token may be JSON or plain text; plain text "abc" becomes {"st":"abc"}. Success
         * needs argument 0 true and a non-empty token; on failure the token text is the message.
         */
        @Override public void login(SdkCall call) throws Exception {
            Reflection.callStatic("com.lenovo.lsf.gamesdk.LenovoGameApi", "doAutoLogin", call.activity,
                Reflection.callbackWithObserver("com.lenovo.lsf.gamesdk.IAuthResult", "lenovo", "login",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    boolean success = SdkFace.argumentBoolean(args, 0, false);
                    String token = SdkFace.argumentString(args, 1);
                    lastLoginToken = token == null ? "" : token;
                    JSONObject tokenData = SdkFace.parseJson(token);
                    if (tokenData.length() == 0) SdkFace.dataPut(tokenData, "st", token);
                    if (success && !token.isEmpty()) {
                        SdkFace.emit("lenovo", "login", "success", "login_success", "Lenovo login callback received.", tokenData);
                        return;
                    }
                    SdkFace.emit("lenovo", "login", "fail", "login_failed", token, data);
                }}));
        }

        /**
         * payParams must be an object; each value is added as text. token is required from the
         * payload or config. Code 1001 means success, 1003 cancel and 1004 processing; anything
         * else fails.
         */
        @Override public void pay(SdkCall call) throws Exception {
            JSONObject params = call.object("payParams");
            if (params == null) throw new IllegalArgumentException("payParams is required for Lenovo payment.");
            Object request = Reflection.create("com.lenovo.lsf.gamesdk.GamePayRequest");
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Reflection.call(request, "addParam", key, String.valueOf(params.opt(key)));
            }
            Reflection.callStatic("com.lenovo.lsf.gamesdk.LenovoGameApi", "doPay", call.activity,
                call.required("token"), request,
                Reflection.callbackWithObserver("com.lenovo.lsf.gamesdk.IPayResult", "lenovo", "pay",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    int code = SdkFace.argumentInt(args, 0, Integer.MIN_VALUE);
                    SdkFace.putArgument(data, "resultCode", args, 0);
                    SdkFace.putArgument(data, "signValue", args, 1);
                    SdkFace.putArgument(data, "resultInfo", args, 2);
                    if (code == 1001) {
                        SdkFace.emit("lenovo", "pay", "success", "pay_success", "Lenovo payment succeeded.", data);
                    } else if (code == 1003) {
                        SdkFace.emit("lenovo", "pay", "cancel", "pay_cancelled", "Lenovo payment was cancelled.", data);
                    } else if (code == 1004) {
                        SdkFace.emit("lenovo", "pay", "processing", "pay_processing", "Lenovo payment is processing.", data);
                    } else {
                        SdkFace.emit("lenovo", "pay", "fail", "pay_failed", SdkFace.argumentString(args, 2), data);
                    }
                }}));
        }

        /**
         * The token comes from the last login, else the first key present among loginToken, token,
         * st and lpsust. A blank result throws before the vendor is called.
         */
        @Override public void antiAddiction(SdkCall call) throws Exception {
            String action = call.string("action", "check").toLowerCase();
            if (!"check".equals(action) && !"authenticate".equals(action)) throw unsupported("antiAddiction:" + action);
            String loginToken = lastLoginToken;
            if (loginToken == null || loginToken.trim().isEmpty()) {
                loginToken = call.string("loginToken", call.string("token", call.string("st", call.string("lpsust", ""))));
            }
            if (loginToken.trim().isEmpty()) {
                throw new IllegalArgumentException("loginToken is required for Lenovo real-name verification.");
            }
            Reflection.callStatic("com.lenovo.lsf.gamesdk.LenovoGameApi", "doCheckRealAuth", call.activity, loginToken,
                Reflection.callbackWithObserver("com.lenovo.game.listener.OnAuthVerifyListener", "lenovo", "antiAddiction",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onBackSuccess".equals(callbackName)) {
                        SdkFace.putArgument(data, "isAuthenticated", args, 0);
                        SdkFace.putArgument(data, "age", args, 1);
                        SdkFace.putArgument(data, "pi", args, 2);
                        SdkFace.emit("lenovo", "antiAddiction", "success", "verified", "Lenovo real-name status received.", data);
                        return;
                    }
                    SdkFace.putArgument(data, "resultCode", args, 0);
                    SdkFace.emit("lenovo", "antiAddiction", "fail", "verification_failed", SdkFace.argumentString(args, 1), data);
                }}));
        }

        /**
         * The finally block clears the token and readiness even if doQuit throws, so login reports
         * sdk_not_initialized after an exit.
         */
        @Override public void exit(SdkCall call) throws Exception {
            try {
                Reflection.callStatic("com.lenovo.lsf.gamesdk.LenovoGameApi", "doQuit", call.activity,
                    callback("com.lenovo.lsf.gamesdk.IAuthResult", "exit"));
            } finally {
                lastLoginToken = "";
                activeAdapterInitialized = false;
            }
        }

        @Override public boolean handlesExit() { return true; }
    }

    private final static class HykbAdapter extends BaseAdapter {
        /**
         * Payment limits: 1 to 5,000,000 fen inclusive, goods name truncated to 16 characters,
         * order id up to 128 characters.
         */
        private static final int HYKB_MIN_AMOUNT_FEN = 1;
        private static final int HYKB_MAX_AMOUNT_FEN = 5_000_000;
        private static final int HYKB_MAX_GOODS_NAME_LENGTH = 16;
        private static final int HYKB_MAX_CP_ORDER_ID_LENGTH = 128;

        HykbAdapter() { super("hykb", "com.m3839.sdk.login.HykbLogin"); }

        /**
         * gameId is required and orientation defaults to 1. The init success callback marks
         * readiness and then starts anti-addiction init. The user and anti-addiction listeners are
         * registered in the same call.
         */
        @Override public void initialize(final SdkCall call) throws Exception {
            final String gameId = call.required("gameId");
            Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "init", call.activity, gameId, call.integer("orientation", 1),
                Reflection.callbackWithObserver("com.m3839.sdk.login.listener.HykbV2InitListener", "hykb", "initialize",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onSucceed".equals(callbackName)) {
                        SdkFace.markInitializationCallback(true);
                        SdkFace.emit("hykb", "initialize", "success", "initialized", "HYKB SDK initialized.", data);
                        initializeAntiAddiction(call.activity, gameId, call.integer("orientation", 1));
                        return;
                    }
                    SdkFace.markInitializationCallback(false);
                    SdkFace.emit("hykb", "initialize", "fail", "initialize_failed", SdkFace.argumentString(args, 1), data);
                }}));
            Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "setUserListener",
                Reflection.callbackWithObserver("com.m3839.sdk.login.listener.HykbUserListener", "hykb", "login",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    // onLoginSucceed and onSwitchUser are successes coded with the callback name;
                    // every other user callback is reported as login_failed.
                    if (!"onLoginSucceed".equals(callbackName) && !"onSwitchUser".equals(callbackName)) {
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        SdkFace.emit("hykb", "login", "fail", "login_failed", SdkFace.argumentString(args, 1), data);
                        return;
                    }
                    SdkFace.emit("hykb", "login", "success", callbackName, "HYKB login callback received.",
                        SdkFace.hykbLoginData(args, 0, data));
                }}));
            Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "setAntiListener",
                Reflection.callbackWithObserver("com.m3839.sdk.login.listener.HykbAntiListener", "hykb", "antiAddiction",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    SdkFace.putArgument(data, "resultCode", args, 0);
                    SdkFace.emit("hykb", "antiAddiction", "callback", "anti_status", SdkFace.argumentString(args, 1), data);
                }}));
        }

        /**
         * Runs at most once per reset of the flag, and only when anti-addiction is on. The vendor
         * init is posted to the UI thread.
         */
        private void initializeAntiAddiction(final Activity currentActivity, final String gameId, final int orientation) {
            if (!antiAddictionEnabled || hykbAntiAddictionInitRequested) return;
            hykbAntiAddictionInitRequested = true;
            currentActivity.runOnUiThread(new Runnable() {
                @Override public void run() { initializeAntiAddictionOnMainThread(currentActivity, gameId, orientation); }
            });
        }

        private void initializeAntiAddictionOnMainThread(Activity currentActivity, String gameId, int orientation) {
            try {
                Object builder = Reflection.create("com.m3839.sdk.single.UnionFcmParam$Builder");
                Reflection.call(builder, "setGameId", gameId);
                Reflection.call(builder, "setOrientation", orientation);
                Object param = Reflection.call(builder, "build");
                Reflection.callStatic("com.m3839.sdk.single.UnionFcmSDK", "init", currentActivity, param,
                    Reflection.callbackWithObserver("com.m3839.sdk.single.UnionV2FcmListener", "hykb", "antiAddiction",
                    new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                        if ("onSucceed".equals(callbackName)) {
                            SdkFace.emit("hykb", "antiAddiction", "success", "initialized",
                                "HYKB anti-addiction SDK initialized.", SdkFace.objectData(args, 0));
                            return;
                        }
                        SdkFace.putArgument(data, "resultCode", args, 0);
                        SdkFace.emit("hykb", "antiAddiction", "fail", "initialize_failed", SdkFace.argumentString(args, 1), data);
                    }}));
            } catch (Throwable error) {
                // Clearing the flag lets a later initialize success callback attempt the
                // anti-addiction init again.
                hykbAntiAddictionInitRequested = false;
                String message = error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage();
                SdkFace.emit("hykb", "antiAddiction", "error", "initialize_failed", message, null);
            }
        }

        /**
         * Reuses the vendor's current user when it yields uid and accessToken; otherwise it opens
         * the vendor login.
         */
        @Override public void login(SdkCall call) throws Exception {
            Object user = Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "getUser");
            if (user != null) {
                JSONObject current = SdkFace.hykbLoginData(new Object[] { user }, 0, null);
                if (current.has("uid") && current.has("accessToken")) {
                    SdkFace.emit("hykb", "login", "success", "already_logged_in", "HYKB session is already valid, reused.", current);
                    return;
                }
            }
            Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "login", call.activity,
                Reflection.callbackWithObserver("com.m3839.sdk.login.listener.HykbLoginListener", "hykb", "login",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if (!"onLoginFinished".equals(callbackName)) return;
                    SdkFace.putArgument(data, "resultCode", args, 1);
                    if (SdkFace.argumentBoolean(args, 0, false)) {
                        JSONObject loginData = SdkFace.hykbLoginData(args, 2, data);
                        if (!loginData.has("uid") || !loginData.has("accessToken")) {
                            SdkFace.emit("hykb", "login", "fail", "auth_material_missing",
                                "HYKB login callback did not contain uid and accessToken.", loginData);
                            return;
                        }
                        SdkFace.emit("hykb", "login", "success", "login_success", "HYKB login callback received.", loginData);
                    } else {
                        SdkFace.emit("hykb", "login", "fail", "login_failed", SdkFace.argumentString(args, 2), data);
                    }
                }}));
        }

        /**
         * Fields are set directly by name. money is yuan text: 1250 fen becomes "12.5". server
         * comes from serverId, defaulting to 0.
         */
        @Override public void pay(SdkCall call) throws Exception {
            int amountFen = SdkFace.requireAmountFen(call);
            SdkFace.requireRange(ORDER_AMOUNT, amountFen, HYKB_MIN_AMOUNT_FEN, HYKB_MAX_AMOUNT_FEN, AMOUNT_UNIT_FEN);
            String goodsName = SdkFace.truncateToLimit(call.required(ORDER_PRODUCT_NAME), HYKB_MAX_GOODS_NAME_LENGTH);
            String orderId = call.required(ORDER_ID);
            SdkFace.requireMaxLength(ORDER_ID, orderId, HYKB_MAX_CP_ORDER_ID_LENGTH);
            Object payInfo = Reflection.create("com.m3839.sdk.pay.bean.HykbPayInfo");
            Reflection.setField(payInfo, "goodsName", goodsName);
            Reflection.setField(payInfo, "money", SdkFace.fenToYuanText(amountFen));
            Reflection.setField(payInfo, "server", call.integer("serverId", 0));
            Reflection.setField(payInfo, "cpOrderId", orderId);
            Reflection.setField(payInfo, "ext", call.string(ORDER_ATTACH, ""));
            Reflection.callStatic("com.m3839.sdk.pay.HykbPay", "pay", call.activity, payInfo,
                Reflection.callbackWithObserver("com.m3839.sdk.pay.listener.HykbV2PayListener", "hykb", "pay",
                new SdkFace.CallbackObserver() { @Override public void onCallback(String callbackName, Object[] args, JSONObject data) {
                    if ("onSucceed".equals(callbackName)) {
                        SdkFace.emit("hykb", "pay", "success", "pay_success", "HYKB payment succeeded.", data);
                    } else if ("onFailed".equals(callbackName)) {
                        SdkFace.putArgument(data, "resultCode", args, 1);
                        SdkFace.emit("hykb", "pay", "fail", "pay_failed", SdkFace.argumentString(args, 2), data);
                    }
                }}));
        }

        /**
         * Emits managed_by_login without any vendor call.
         */
        @Override public void antiAddiction(SdkCall call) throws Exception {
            SdkFace.emit("hykb", "antiAddiction", "success", "managed_by_login",
                "HYKB anti-addiction is managed by the vendor login flow.", null);
        }

        @Override public void logout(SdkCall call) throws Exception {
            Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "logout", call.activity);
        }

        /**
         * If a release throws, the finally block still resets the flags, and the exception skips
         * the should_quit event, so dispatch reports sdk_call_failed instead.
         */
        @Override public void exit(SdkCall call) throws Exception {
            try {
                Reflection.callStatic("com.m3839.sdk.login.HykbLogin", "releaseSDK");
                if (antiAddictionEnabled && Reflection.classExists("com.m3839.sdk.single.UnionFcmSDK")) {
                    Reflection.callStatic("com.m3839.sdk.single.UnionFcmSDK", "releaseSDK");
                }
            } finally {
                hykbAntiAddictionInitRequested = false;
                activeAdapterInitialized = false;
            }
            SdkFace.emit("hykb", "exit", "success", "should_quit",
                "HYKB released its SDK; Unity owns saving and quitting.", null);
        }

        /**
         * Readiness comes only from the init callback, through markInitializationCallback.
         */
        @Override public boolean initializationIsSynchronous() { return false; }
    }
}
