/*
 * Static facade over the ad SDK for game code. Most methods wrap their work in a callback passed
 * to AdController.withInstance, and that work runs only when the callback receives the controller.
 * newInstanceTGBannerView, enableAppOpen, getBannerView and the two ready checks act synchronously
 * instead. Float, native, app-open, banner, interstitial and reward ads each get load, show and
 * close or destroy entry points. The WhenLoaded variants call separate controller methods from the
 * plain show calls.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.impl.AdImplRegistry;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.InterstitialAdHandler;
import com.transsion.gamead.impl.RewardAdHandler;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.policy.activity.ActivityPolicyImpl;
import com.transsion.gamead.policy.activity.CPActivityInterface;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdResourceManager;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

public final class AdHelper {

    /**
     * Builds a banner view directly, without going through the controller.
     */
    public static TGBannerView newInstanceTGBannerView(Activity activity){
        return new TGBannerView(activity);
    }
    /**
     * Shows a float ad at position 1 using the caller's layout params unchanged.
     */
    public static void showFloat(
            final Activity activity,
            final ViewGroup.LayoutParams params,
            final  GameAdShowListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showFloatAd(activity ,1, params, listener);
            }
        });

    }
    /**
     * Anchors the float to the bottom of the screen with margins scaled from the display size. The
     * listener gets onShowFailed(-3, "not ready") when the shared ad resource is not loaded yet.
     */
    public static void showFloat(
            final Activity activity, final int position,
            final double horizontalBias,
            final double verticalBias,
            final GameAdShowListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                if (AdResourceManager.getInstance().getResource() == null) {
                    AdLogger.warn("GAD_Float", "Can not show float ad this time due to resource was not ready.");
                    if(listener!=null)listener.onShowFailed(-3, "not ready");
                } else {
                    FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // getMetrics fills these metrics with the default display's size in pixels,
                    // which the margins below are scaled from.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager()
                            .getDefaultDisplay()
                            .getMetrics(displayMetrics);
                    fParams.gravity = Gravity.BOTTOM;
                    activity.getResources().getDisplayMetrics();
                    // Margins are fractions of the screen size
                    fParams.bottomMargin = (int) (displayMetrics.heightPixels*verticalBias);
                    // Example: on a 1080x2400 display, verticalBias 0.1 and horizontalBias 0.25
                    // give bottomMargin 240 and start margin 270; the int casts truncate any
                    // fraction.
                    fParams.setMarginStart((int) (displayMetrics.widthPixels*horizontalBias));
                    controller.showFloatAd(activity, position, fParams, listener);

                }
            }
        });

    }
    /**
     * Loads a float ad with null passed to the controller in place of an activity-specific
     * argument.
     */
    public static void loadFloat(final Activity activity, final GameAdLoadListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.loadFloat(activity, null, listener);
            }
        });

    }

    /**
     * Goes to controller.showFloat, a different path from the showFloatAd calls used by the
     * showFloat overloads.
     */
    public static void showFloatWhenLoaded(final Activity activity, final ViewGroup.LayoutParams params, final GameAdShowListener listener) {
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showFloat(activity, params, listener);
            }
        });
    }

    public static void closeFloat(final Activity activity){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.closeFloat(activity);
            }
        });

    }

    public static  void loadNative(final GameAdLoadListener loadListener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                AdLogger.debug("GAD_Native", "User request to load native.");
                // The load is handed to SingleThreadPoolUtil.submit as a NativeLoadTask instead of
                // running inside the callback.
                SingleThreadPoolUtil.submit(new NativeLoadTask(controller, loadListener));
            }
        });

    }

    public static void showNative(final GameNativeAdView nativeAdView, final GameNativeAdViewBinder binder, final GameAdShowListener showListener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showNativeAd(nativeAdView, binder, showListener);
            }
        });

    }

    public static void closeNative(){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.closeNativeAd();
            }
        });
    }
    /**
     * Sets the flag directly on the initializer, without waiting for the controller.
     */
    public static  void enableAppOpen(final boolean enable){
        AdInitializer.get().appOpenEnabled = enable;
    }
    /**
     * maxLoadTime is only logged here and passed on to AppOpenLoadTask.
     */
    public static  void showAppOpen(final int maxLoadTime, final GameAdLoadListener loadListener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                AdLogger.debug("GAD_Open", "User request load open ad , the max load time = " + maxLoadTime);
                // Filled with the current activity by the lifecycle callbacks
                Activity[] activities = new Activity[1];
                // The tracker and the load task share the one-element array, so the task can read
                // the activity the tracker records; each call registers another tracker.
                AdInitializer.get().application.registerActivityLifecycleCallbacks(new AppOpenActivityTracker(controller, activities));
                SingleThreadPoolUtil.execute(new AppOpenLoadTask(controller, activities, maxLoadTime, loadListener));
            }
        });

    }


    /**
     * Hands the listener to the ActivityPolicyImpl singleton once the controller callback runs.
     */
    public static void listenerActivityStart(CPActivityInterface.StartActivityInterface listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                ActivityPolicyImpl.getInstance().listenerActivityStart(listener);
            }
        });

    }

    /**
     * Passes the activity class name and result code to ActivityPolicyImpl once the controller
     * callback runs.
     */
    public static void endActivity(String activityClsName, int resultCode){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                ActivityPolicyImpl.getInstance().endActivity(activityClsName , resultCode);
            }
        });

    }


    /**
     * Deprecated banner entry point; its log line is written only when the GameBannerAd tag is
     * loggable at VERBOSE.
     */
    @Deprecated
    public static void showBanner(final Activity activity, final ViewGroup.LayoutParams slotParams, final GameAdBannerListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                if (Log.isLoggable("GameBannerAd", Log.VERBOSE)) {
                    Log.v("GameBannerAd", "AdHelper showBanner initReady()-> ");
                }
                controller.showBanner(activity, slotParams , listener);
            }
        });
    }

    /**
     * Unlike showBanner, this reads the controller synchronously through getInstance and returns
     * the view.
     */
    @Deprecated
     public static BannerAdView getBannerView(final Activity activity, final GameAdBannerListener listener){
         return AdController.getInstance().getBannerView(activity, listener);
     }

    /**
     * Hides the activity's banner through controller.hideBanner.
     */
    @Deprecated
    public static void closeBanner(final Activity activity){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.hideBanner(activity);
            }
        });

    }

    public static void loadInterstitial(final Context context, final GameAdLoadListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.loadInterstitial(context, listener);
            }
        });

    }
    /**
     * Synchronous readiness check through AdController.getInstance, not through the deferred
     * callback.
     */
    public static boolean isInterstitialReady(){
        return AdController.getInstance().isInterstitialReady();
    }
    public static void showInterstitial(final Activity activity, final GameAdShowListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showInterstitial(activity, listener);
            }
        });

    }

    /**
     * Uses the controller's manager-based show path instead of showInterstitial.
     */
    public static void showInterstitialWhenLoaded(final Activity activity, final GameAdShowListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showInterstitialByManager(activity, listener);
            }
        });
    }
    /**
     * Does nothing when no interstitial is registered.
     */
    public static void destroyInterstitial(){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                // The interstitial handler is looked up when the callback runs, not when
                // destroyInterstitial is called.
                InterstitialAdHandler interstitial = AdImplRegistry.getInstance().getInterstitialAd();
                if (interstitial != null) {
                    interstitial.destroy();
                }
            }
        });
    }
    /**
     * Synchronous readiness check, like isInterstitialReady.
     */
    public static boolean isRewardReady(){
        return AdController.getInstance().isRewardReady();
    }

    public static void showReward(final Activity activity, final GameAdRewardShowListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showReward(activity,listener);
            }
        });

    }
    /**
     * Uses the controller's manager-based reward path instead of showReward.
     */
    public static void showRewardWhenLoaded(final Activity activity, final GameAdRewardShowListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.showRewardByManager(activity, listener);
            }
        });
    }
    /**
     * Loads a reward ad with the given context; load results go to the listener.
     */
    public static void loadReward(final Context context, final GameAdLoadListener listener){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                controller.loadReward(context, listener);
            }
        });

    }
    /**
     * Does nothing when no reward ad is registered.
     */
    public static void destroyReward(){
        AdController.withInstance(new AdController.AdControllerReadyCallback() {
            @Override
            public void onReady(AdController controller) {
                AdLogger.debug("GAD_Reward", "User request to destroy reward.");
                // The reward handler is looked up when the callback runs, after the destroy
                // request is logged.
                RewardAdHandler reward = AdImplRegistry.getInstance().getRewardAd();
                if (reward != null) {
                    reward.destroy();
                }
            }
        });
    }
}
