package com.transsion.gamead;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.policy.activity.ActivityPolicyImpl;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.GameCoreInitializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The ad SDK's init and the state it keeps: the application, the main-thread handler, the flags
 * and the full-screen unit ids.
 */
public final class AdInitializer {
    private static final AdInitializer INSTANCE = new AdInitializer();
    /**
     * Volatile and read only when the posted result runs, so a listener set just after init,
     * before that runs, still gets the result.
     */
    private static volatile InitListener initListener;

    public volatile Application application;
    public volatile Context context;
    /**
     * Bound to the main looper, so posted results and retried loads run on the main thread
     * whatever thread calls init.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean debugMode;
    /**
     * The local ad switch (Builder.setTotalSwitch); AdConfigHelper.getAdSwitch is the settings' one.
     */
    public volatile boolean adEnabled;
    /**
     * AdHelper.enableAppOpen may set it before init; init keeps it on only when the settings'
     * app_open_enabled is on too.
     */
    public volatile boolean appOpenEnabled = true;
    public volatile String interstitialAdUnitId;
    public volatile String rewardAdUnitId;

    private AdInitializer() {
    }

    public static AdInitializer get() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return AdConfigHelper.initCompleted;
    }

    public static void setInitListener(InitListener listener) {
        initListener = listener;
    }

    /**
     * Starts the SDK: keeps the builder's application and flags, starts the core libraries
     * (GameCoreInitializer starts CoreUtil and ProcessLifecycleOwner), ActivityPolicyImpl and
     * GameAnalytics, reads the settings (section "test" for env "test", else "online"), then
     * reports 200, or 400 with the reason, to the InitListener on the main thread.
     */
    public static void init(Builder builder) {
        final AdInitializer sdk = INSTANCE;
        // A builder with a null application fails at the next line with a NullPointerException.
        sdk.application = builder.application;
        sdk.context = builder.application.getApplicationContext();
        sdk.debugMode = builder.debuggable;
        sdk.adEnabled = builder.totalSwitch;
        GameCoreInitializer.init(sdk.application);
        // Watches the activities from init on, for AdHelper.endActivity.
        ActivityPolicyImpl.getInstance();
        // equals on the literal also copes with a null env, which selects the online section.
        final boolean test = "test".equals(builder.env);
        GameAnalytics.initTrack(new GameAnalytics.Builder(sdk.context).setTest(test));
        int code = 200;
        String message = "success";
        try {
            // A missing asset, a missing section or bad JSON all end in code 400; AdConfigHelper
            // keeps its earlier settings and initCompleted stays false.
            JSONObject section = readSettings(sdk.context).getJSONObject(test ? "test" : "online");
            AdConfigHelper.load(section);
            // A missing app_open_enabled reads as false and turns app open off.
            sdk.appOpenEnabled = sdk.appOpenEnabled && section.optBoolean("app_open_enabled");
            // Read after load, since both ids come from the section just loaded; either is null
            // when unset.
            sdk.interstitialAdUnitId = AdUnitIds.getInterstitialAdUnitId();
            sdk.rewardAdUnitId = AdUnitIds.getRewardedAdUnitId();
            // Set last, so isInitialized turns true only after the settings and ids are in place.
            AdConfigHelper.initCompleted = true;
            AdLogger.info("GAD_Info", "Ad sdk init completed, ad source = " + AdConfigHelper.getAdSource());
        } catch (IOException | JSONException e) {
            code = 400;
            message = "Can not read the sdk settings from game_sdk_config.json: " + e.getMessage();
            AdLogger.error("GAD_Info", message);
        }
        final int stateCode = code;
        final String stateMessage = message;
        // Posted even when init runs on the main thread, so the listener never runs inside init.
        sdk.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InitListener listener = initListener;
                if (listener != null) {
                    listener.onStateChange(stateCode, stateMessage);
                }
            }
        });
    }

    private static JSONObject readSettings(Context context) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open("game_sdk_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the asset; the buffer is never empty, so a 0 cannot
            // stop the loop early.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the device's default charset.
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    public static final class Builder {
        final Application application;
        boolean debuggable;
        String env;
        boolean totalSwitch;
        List<String> testDeviceIds;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * "test" selects the settings' test section; any other env the online one.
         */
        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setTotalSwitch(boolean totalSwitch) {
            this.totalSwitch = totalSwitch;
            return this;
        }

        /**
         * Kept with the builder; the ad networks of this build take no test devices.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }
    }
}
