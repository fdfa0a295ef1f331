/*
 * Process-wide analytics entry point that sends each event to up to two trackers. initTrack builds
 * the single instance once. The constructor checks by reflection whether each tracker's library is
 * on the classpath, then creates and initializes each tracker that is present. It also starts a
 * background task that reads the app key from a JSON file in assets. The static tracker methods
 * then forward events to whichever trackers were created, and the string overload adds the app key
 * and session id read through getInstance.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnalytics {
    /**
     * Written by the background config task, so it can still be null just after initTrack returns;
     * it ends as "NA" when the file yields no key.
     */
    public String appKey;
    Context context;
    /**
     * A random UUID made once per instance; every string event sent through tracker carries it.
     */
    String sessionId;
    private static volatile GameAnalytics instance;

    /**
     * Static and set only by the constructor; each tracker stays null when its library class is
     * missing, and athenaTracker also stays null when AnalyticsConfig.enableAthena is false.
     */
    static Tracker athenaTracker;
    static boolean athenaAvailable;
    static Tracker firebaseTracker;
    static boolean firebaseAvailable;
    private GameAnalytics(Builder builder){
        // Debug logging follows the builder's test flag, the same flag that picks the "test"
        // config block below.
        Logger.setDebug(builder.test);
        Logger.info("GAD_Analytics", "Init game analytics. The package name = " + builder.context.getPackageName());
        this.context = builder.context;
        this.sessionId = UUID.randomUUID().toString();
        if (AnalyticsConfig.enableAthena) {
            String tag = "GAD_Analytics";
            try {
                // Class.forName only probes the classpath; catching Throwable also covers linkage
                // errors such as NoClassDefFoundError, leaving the flag false.
                Class.forName("com.transsion.ga.AthenaAnalytics");
                athenaAvailable = true;
                Logger.info(tag, "Athena dependencies lib exist.");
            } catch (Throwable e) {
                Logger.info(tag, "Athena dependencies lib not exist.");
            }
            if (athenaAvailable) {
                athenaTracker = new AthenaTracker();
                athenaTracker.init(builder.context);
            }
        } else {
            Logger.info("GAD_Analytics", "Disable init athena.");
        }
        String tag = "GAD_Analytics";
        try {
            // The same classpath probe for the Firebase library decides whether firebaseTracker is
            // created.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            firebaseAvailable = true;
            Logger.info(tag, "Firebase dependencies lib exist.");
        } catch (Throwable e) {
            Logger.info(tag, "Athena dependencies lib not exist.");
        }

        if(firebaseAvailable){
            firebaseTracker = new FirebaseTracker();
            firebaseTracker.init(builder.context);
        }
        // Reads the app key from the bundled config off the calling thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
        InputStream is = null;
        try {
            is = context.getAssets().open("game_sdk_config.json");
            // available() is taken as the whole file length, and one read fills the buffer, which
            // is decoded with the platform default charset.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            JSONObject jsonObject = new JSONObject(json);
            // Test builds read "appkey" from the "test" object, other builds from "online"; a
            // missing object or key throws JSONException, which is caught below.
            if(builder.test){
                Logger.warn("GAD_Analytics", "Config track in test env. Please remember to switch to release when going online!");
                JSONObject testJsonObject = jsonObject.getJSONObject("test");
                appKey  = testJsonObject.getString("appkey");
            } else {
                Logger.debug("GAD_Analytics", "Config track in online env.");
                JSONObject onlineJsonObject = jsonObject.getJSONObject("online");
                appKey  = onlineJsonObject.getString("appkey");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Logger.warn("GAD_Analytics", "Can not find game_sdk_config.json in assets.");
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after both success and failure, so a missing file, bad JSON or blank key all leave
        // appKey as "NA", never empty.
        if(TextUtils.isEmpty(appKey)){
            Logger.warn("GAD_Analytics", "Can not get app key! Please check had game_sdk_config.json in assets dir.");
            appKey = "NA";
        }
            }
        });
    }
    public static GameAnalytics getInstance(){
        // Throws NullPointerException with this message until initTrack has created the instance.
        Objects.requireNonNull(instance, "You should invoke the init method first!");
        return instance;
    }
    /**
     * synchronized keeps concurrent first calls from building two instances; later calls only log
     * a warning, and their builder is ignored.
     */
    public static synchronized void initTrack(Builder builder){
        if(instance==null) {
            instance = new GameAnalytics(builder);
        } else {
            Logger.warn("GAD_Analytics","You should not call init twice.");
        }
    }
    /**
     * Each tracker that exists gets the same event; when neither tracker was created the call does
     * nothing.
     */
    public static void tracker(String category, String action, String label){
        if(athenaTracker!=null)athenaTracker.track(getInstance().appKey, getInstance().sessionId, category, action, label);
        if(firebaseTracker!=null)firebaseTracker.track(getInstance().appKey, getInstance().sessionId, category, action, label);
    }
    /**
     * Bundle events go straight to the trackers, without the app key or the session id.
     */
    public static void tracker(Bundle bundle){
        if(athenaTracker!=null)athenaTracker.track(bundle);
        if(firebaseTracker!=null)firebaseTracker.track(bundle);
    }



    /**
     * Holds the context and the test flag; test defaults to false, which selects the "online"
     * config.
     */
    public static class Builder {
        private final Context context;
        private boolean test;
        public Builder(Context context){
            this.context = context;
        }
        public Builder setTest(boolean test){
            this.test = test;
            return this;
        }
    }
}
