/*
 * Preloads the interstitial, reward, native and floating-icon ads whose static need flags are set,
 * and waits for the ad SDK to report initialisation when it is not ready yet. Each preload method
 * checks AdInitializer.isInitialized. If the SDK is ready, the method loads its own ad when its
 * flag is true. If not, it registers a single init listener, and on success that listener runs all
 * four preloads. Flags are read at load time, so they must be set before the preloads or the
 * success callback run.
 */
package com.lansara.platform.transsion.ads;

import android.util.Log;

import com.lansara.core.ScApp;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.InitListener;

public class AdPreload {
    private final static String TAG = "AdPreload";

    /**
     * The need flags default to false; an ad type is loaded only after other code sets its flag to
     * true.
     */
    public static boolean isInterstitialNeed;
    public static boolean isRewardNeed;
    public static boolean isNativeNeed;
    public static boolean isFloatIconNeed = false;

    /**
     * Keeps this class from registering the init listener more than once, however many preload
     * calls arrive before initialisation.
     */
    private static boolean isListenerSet = false;

    private static void initAdListener() {
        if (isListenerSet) {
            return;
        }
        AdInitializer.setInitListener(new InitListener() {
            @Override
            public void onStateChange(int code, String message) {
                // Code 200 starts all four preloads, each still filtered by its own flag; code 400
                // only logs, and any other code is ignored.
                if (code == 200) {
                    Log.d(TAG, "初始化成功，推荐在这里预加载插屏和激励广告等");
                    preloadInterstitial();
                    preloadReward();
                    preloadNative();
                    preloadFloatIcon();
                } else if (code == 400) {
                    Log.d(TAG, "初始化失败，失败原因=" + message);
                }
            }
        });
        isListenerSet = true;
    }

    public static void preloadInterstitial() {
        if (AdInitializer.isInitialized()) {
            if (isInterstitialNeed) {
                // The load outcome is only logged; callers get no result back.
                AdHelper.loadInterstitial(ScApp.getMainActivity(), new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "AdHelper preloadAd Interstitial Success");
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        Log.d(TAG, "AdHelper preloadAd Interstitial failed:" + code + ", " + message);
                    }
                });
            }
        } else {
            // When the SDK is not ready, this call loads nothing itself and relies on the init
            // listener to preload every flagged type on success.
            initAdListener();
        }
    }

    public static void preloadReward() {
        if (AdInitializer.isInitialized()) {
            if (isRewardNeed) {
                AdHelper.loadReward(ScApp.getMainActivity(), new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "AdHelper preloadAd Reward Success");
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        Log.d(TAG, "AdHelper preloadAd Reward failed:" + code + ", " + message);
                    }
                });
            }
        } else {
            initAdListener();
        }
    }

    public static void preloadNative() {
        if (AdInitializer.isInitialized()) {
            if (isNativeNeed) {
                // Native loading takes no activity, unlike the other three types.
                AdHelper.loadNative(new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "AdHelper preloadAd Native Success");
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        Log.d(TAG, "AdHelper preloadAd Native failed:" + code + ", " + message);
                    }
                });
            }
        } else {
            initAdListener();
        }
    }

    public static void preloadFloatIcon() {
        if (AdInitializer.isInitialized()) {
            if (isFloatIconNeed) {
                AdHelper.loadFloat(ScApp.getMainActivity(), new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "AdHelper preloadAd float Success");
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String message) {
                        Log.d(TAG, "AdHelper preloadAd float failed:" + code + ", " + message);
                    }
                });
            }
        } else {
            initAdListener();
        }
    }

}
