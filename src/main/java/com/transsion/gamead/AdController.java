/*
 * Checks whether ads may run and then passes each reward, interstitial, float, native and banner
 * request to the ad objects held by AdManager or AdImplRegistry. Two levels of check exist.
 * isAdEnabled needs AdInitializer's flag and AdConfigHelper's switch to both be on. checkEnabled
 * also needs init to be finished, a non-null context and the main thread, and it reports each
 * failure to the listener as a negative code. Float, banner, native-close and the manager-based
 * show calls move onto the main thread by posting to AdInitializer's mainHandler, while reward and
 * interstitial load/show calls made elsewhere are refused with -20. One shared controller is
 * created lazily by getInstance.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdImplRegistry;
import com.transsion.gamead.impl.AdSlot;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.InterstitialAdHandler;
import com.transsion.gamead.impl.RewardAdHandler;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.FloatAdLoader;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

public final class AdController {

  private AdController() {
  }

  /**
   * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
   * controller.
   */
  private static volatile AdController instance = null;

  /**
   * The unlocked read keeps later calls cheap. The second check under the class lock stops two
   * threads that both saw null from each building a controller.
   */
  public static AdController getInstance() {
    if (instance == null) {
      synchronized (AdController.class) {
        if (instance == null) {
          instance = new AdController();
        }
      }
    }
    return instance;
  }

  /**
   * True only on the thread that owns the main Looper. Callers use it to choose between calling a
   * listener directly and posting to the main handler.
   */
  private static boolean isMainThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }


  /**
   * Both AdInitializer's adEnabled flag and AdConfigHelper.getAdSwitch() must be true. For
   * example, adEnabled true with the switch off gives false, and every caller treats that as ads
   * off.
   */
  static boolean isAdEnabled() {
    return AdInitializer.get().adEnabled && AdConfigHelper.getAdSwitch();
  }

  /**
   * Shows the reward ad created by {@link AdManager}.
   */
  void showRewardByManager(Activity activity, GameAdRewardShowListener showListener) {
    if (!isAdEnabled()) {
      GameSDKUtils.LOG.w("gameRewardDoUnavailableCallback()-> total switch is disabled");
      if (null != showListener) {
        if (isMainThread()) {
          if (showListener != null) {
            showListener.onShowFailed(-4, "switch disabled");
          }
        } else {
          // Off the main thread the failure is posted, so the listener still gets -4 on the main
          // thread. The task's load-listener slot is null because only a show listener exists
          // here.
          AdInitializer.get().mainHandler.post(new RewardUnavailableTask(null, showListener));
        }
      }
      return;
    }
    // With the switch on, the reward object comes from AdManager, which builds it from this
    // activity only on the first call.
    AdManager.getRewardAd(activity).show(showListener);
  }

  /**
   * Shows the interstitial ad created by {@link AdManager}.
   */
  void showInterstitialByManager(Activity activity, GameAdShowListener showListener) {
    if (!isAdEnabled()) {
      if (null != showListener) {
        if (isMainThread()) {
          if (showListener != null) {
            showListener.onShowFailed(-4, "switch disabled");
          }
        } else {
          // This gives the same -4 delivery on the main thread as the reward path, here through
          // ShowUnavailableTask.
          AdInitializer.get().mainHandler.post(new ShowUnavailableTask(null, showListener));
        }
      }
      return;
    }
    AdManager.getInterstitialAd(activity).show(showListener);
  }

  /**
   * Checks run in order: init, then the switch, then the registry. A failing step logs a warning
   * and returns false instead of throwing, so callers can poll before init.
   */
  boolean isInterstitialReady() {
    if (!AdInitializer.isInitialized()) {
      AdLogger.warn("GAD_Interstitial", "Please wait to sdk init.");
      return false;
    }
    if (!isAdEnabled()) {
      AdLogger.warn("GAD_Interstitial", "Ad switch was closed.");
      return false;
    }
    final InterstitialAdHandler interstitialAd = AdImplRegistry.getInstance().getInterstitialAd();
    if (null != interstitialAd) {
      return interstitialAd.isReady();
    }
    AdLogger.warn("GAD_Interstitial", "Can not get interstitial impl object.");
    return false;
  }

  boolean isRewardReady() {
    if (!AdInitializer.isInitialized()) {
      AdLogger.warn("GAD_Reward", "Please wait to sdk init.");
      return false;
    }
    if (!isAdEnabled()) {
      AdLogger.warn("GAD_Reward", "Ad switch was closed.");
      return false;
    }
    // Same sequence as isInterstitialReady, but asks AdImplRegistry for the reward handler.
    final RewardAdHandler rewardAd = AdImplRegistry.getInstance().getRewardAd();
    if (null != rewardAd) {
      return rewardAd.isReady();
    }
    AdLogger.warn("GAD_Reward", "Can not get interstitial impl object.");
    return false;
  }

  void loadReward(Context context, GameAdLoadListener loadListener) {
    AdLogger.info("GAD_Reward", "User request to load reward.");
    // checkEnabled has already called loadListener on any failure. If the registry then has no
    // handler, nothing more happens and the listener gets no callback.
    if (!checkEnabled(context, null, loadListener)) return;
    final RewardAdHandler ad = AdImplRegistry.getInstance().getRewardAd();
    if (null != ad) {
      ad.load(context, loadListener);
    }
  }

  void showReward(Activity activity, GameAdRewardShowListener showListener) {
    AdLogger.info("GAD_Reward", "User request show reward.");
    if (!checkEnabled(activity, showListener, null)) return;
    final RewardAdHandler rewardAd = AdImplRegistry.getInstance().getRewardAd();
    if (null != rewardAd) {
      rewardAd.show(activity, showListener);
    }
  }

  void loadInterstitial(Context context, GameAdLoadListener loadListener) {
    AdLogger.info("GAD_Interstitial", "User request load interstitial.");
    if (!checkEnabled(context, null, loadListener)) return;
    final InterstitialAdHandler interstitialAd = AdImplRegistry.getInstance().getInterstitialAd();
    if (null != interstitialAd) {
      interstitialAd.load(context, loadListener);
    }
  }

  void showInterstitial(Activity activity, GameAdShowListener showListener) {
    AdLogger.info("GAD_Interstitial", "User request show interstitial.");
    // Show requests pass only the show listener to checkEnabled, so a failure is reported through
    // onShowFailed.
    if (!checkEnabled(activity, showListener, null)) return;
    final InterstitialAdHandler interstitialAd = AdImplRegistry.getInstance().getInterstitialAd();
    if (null != interstitialAd) {
      interstitialAd.show(activity, showListener);
    }
  }

  /**
   * @return false means disabled
   */
  private boolean checkEnabled(Context context,
                               GameAdShowListener showListener,
                               GameAdLoadListener loadListener) {
    // The first failing check wins, in this order: init (-10), switch (-40), null context (-30),
    // thread (-20). For example, a background-thread call made before init reports -10, not -20.
    // Listeners are called synchronously on the caller's thread, even in the -20 case.
    if (!AdInitializer.isInitialized()) {
      AdLogger.warn("GAD_Info", "Please wait to sdk init.");
      if (null != showListener) {
        showListener.onShowFailed(-10, "Wait to sdk init completed.");
      }
      if (null != loadListener) {
        loadListener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
      }
      return false;
    }
    if (!isAdEnabled()) {
      AdLogger.warn("GAD_Info", "Ad switch was closed.");
      if (null != showListener) {
        showListener.onShowFailed(-40, "Ad switch was closed.");
      }
      if (null != loadListener) {
        loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
      }
      return false;
    }
    if (null == context) {
      AdLogger.warn("GAD_Info", "Context or Activity must be not null.");
      if (null != showListener) {
        showListener.onShowFailed(-30, "Param must be not null.");
      }
      if (null != loadListener) {
        loadListener.onAdFailedToLoad(-30, "Param must be not null.");
      }
      return false;
    }
    // A thread without a Looper has a null myLooper(), so it also fails this test.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      AdLogger.warn("GAD_Info", "You must call it in main thread.");
      if (null != showListener) {
        showListener.onShowFailed(-20, "Must be called on the main UI thread!");
      }
      if (null != loadListener) {
        loadListener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
      }
      return false;
    }
    return true;
  }

  void loadFloat(final Activity activity, final ViewGroup.LayoutParams layoutParams,
                 final GameAdLoadListener listener) {
    // Float loads use checkFloatEnabled, which reports -4 instead of checkEnabled's codes. The
    // load is queued on SingleThreadPoolUtil, and FloatLoadTask then posts it back so the real
    // load runs on the main thread.
    if (!checkFloatEnabled(listener, null)) return;
    AdLogger.info("GAD_Float", "User request to load float ad.");
    SingleThreadPoolUtil.execute(new FloatLoadTask(this, activity, null, listener));
  }

  void showFloat(Activity activity, ViewGroup.LayoutParams layoutParams,
                 GameAdShowListener showListener) {
    // Plain showFloat always uses ad position 1. showFloatAd lets the caller choose the position.
    dispatchShowFloat(activity, 1, layoutParams, showListener, false);
  }

  void showFloatAd(Activity activity, int adPos, ViewGroup.LayoutParams layoutParams,
                   GameAdShowListener showListener) {
    dispatchShowFloat(activity, adPos, layoutParams, showListener, false);
  }

  /**
   * Both branches end in showFloatInternal on the main thread. The switch is checked there, after
   * any repost, so it reflects the state at run time.
   */
  private void dispatchShowFloat(final Activity activity, final int adPos,
                                 final ViewGroup.LayoutParams layoutParams,
                                 final GameAdShowListener showListener,
                                 final boolean remoteReqDirectly) {
    AdLogger.info("GAD_Float", "User request show float ad.");
    if (isMainThread()) {
      showFloatInternal(activity, adPos, layoutParams, showListener, remoteReqDirectly);
    } else {
      AdInitializer.get().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          showFloatInternal(activity, adPos, layoutParams, showListener, remoteReqDirectly);
        }
      });
    }
  }

  void closeFloat(final Activity activity) {
    AdLogger.info("GAD_Float", "User request close float ad.");
    // This check runs on the caller's thread before any repost. With both listeners null it only
    // logs.
    if (!checkFloatEnabled(null, null)) return;
    if (isMainThread()) {
      closeFloatInternal(activity);
    } else {
      AdInitializer.get().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          closeFloatInternal(activity);
        }
      });
    }
  }

  private void closeFloatInternal(Activity activity) {
    AdManager.getFloatAd(activity, null).close();
  }

  private void showFloatInternal(Activity activity,
                                 int adPos,
                                 ViewGroup.LayoutParams layoutParams,
                                 GameAdShowListener showListener, boolean remoteReqDirectly) {
    // A failed check sends -4 to showListener, either directly or by a post.
    if (!checkFloatEnabled(null, showListener)) {
      AdLogger.info("GAD_Float", "Enable to show float ad.");
      return;
    }
    final FloatAdLoader loader = AdManager.getFloatAd(activity, layoutParams);
    // true selects showNow and false selects the regular show. Both get the same adPos and
    // listener.
    if (remoteReqDirectly) {
      loader.showNow(adPos, showListener);
    } else {
      loader.show(adPos, showListener);
    }
  }

  /**
   * Only AdInitializer's adEnabled flag is read here, not AdConfigHelper's switch. Failures reach
   * listeners on the main thread, directly if already there and otherwise through a posted
   * Runnable. When both listeners are null nothing is posted.
   */
  private static boolean checkFloatEnabled(GameAdLoadListener loadListener,
                                           GameAdShowListener showListener) {
    if (AdInitializer.get().adEnabled) {
      return true;
    }
    GameSDKUtils.LOG.w("gameFloatDoUnavailableCallback()-> total switch is disabled");
    if (showListener != null || loadListener != null) {
      if (isMainThread()) {
        if (showListener != null) {
          showListener.onShowFailed(-4, "switch disabled");
        }
        if (null != loadListener) {
          loadListener.onAdFailedToLoad(-4, "switch disabled");
        }
      } else {
        AdInitializer.get().mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (showListener != null) {
              showListener.onShowFailed(-4, "switch disabled");
            }
            if (null != loadListener) {
              loadListener.onAdFailedToLoad(-4, "switch disabled");
            }
          }
        });
      }
    }
    return false;
  }

  public void showNativeAd(GameNativeAdView nativeAdView,
                           GameNativeAdViewBinder viewBinder, GameAdShowListener showListener) {
    AdLogger.info("GAD_Native", "User request to show native ad.");
    if (null == instance) {
      instance = new AdController();
    }
    // When ads are disabled the show listener is told and nothing is shown.
    if (!isAdEnabled()) {
      GameSDKUtils.LOG.d("show native AD is closed.");
      if (null != showListener) {
        showListener.onShowFailed(-4, "switch disabled");
      }
      return;
    }
    AdLogger.info("GAD_Reward", "Chose chanel to show native ad.");
    // This runs on the calling thread. Unlike the banner and float paths, there is no repost to
    // the main handler.
    AdManager.getNativeAd().showAd(nativeAdView, viewBinder, showListener);
  }

  /**
   * Closes the native banner.
   */
  public void closeNativeAd() {
    // Release always happens on the main thread, by posting when the caller is elsewhere.
    if (isMainThread()) {
      closeNativeInternal(this);
    } else {
      AdInitializer.get().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          closeNativeInternal(AdController.this);
        }
      });
    }
  }

  private static void closeNativeInternal(AdController adController) {
    AdLogger.info("GAD_Native", "User want to closed native ad.");
    // checkBannerEnabled returns true when ads are off, and then release is skipped. The null
    // listener means no -4 callback is sent.
    if (checkBannerEnabled(null)) return;
    AdManager.getNativeAd().release();
  }

  void showBanner(final Activity activity, final ViewGroup.LayoutParams layoutParams,
                  final GameAdBannerListener bannerListener) {

    AdLogger.info("GAD_Banner", "User request to show banner.");
    // Banner work is done on the main thread. Off it, the arguments are captured and replayed
    // there.
    if (isMainThread()) {
      showBannerInternal(activity, layoutParams, bannerListener);
    } else {
      AdInitializer.get().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          showBannerInternal(activity, layoutParams, bannerListener);
        }
      });
    }
  }

  void hideBanner(final Activity activity) {
    AdLogger.info("GAD_Banner", "User request to close banner.");
    if (isMainThread()) {
      hideBannerInternal(this, activity);
    } else {
      AdInitializer.get().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          hideBannerInternal(AdController.this, activity);
        }
      });
    }
  }

  static void hideBannerInternal(AdController adController, Activity activity) {
    // When ads are off the existing banner is left as it is.
    if (checkBannerEnabled(null)) {
      return;
    }
    // With null params, getBannerAd only returns an existing slot and never builds one, so hiding
    // before any show does nothing.
    final AdSlot adSlot = AdManager.getBannerAd(activity, null);
    if (null != adSlot) {
      adSlot.close();
    }
  }


  BannerAdView getBannerView(Activity activity, GameAdBannerListener bannerListener) {
    AdLogger.info("GAD_Banner", "User request get banner view.");
    // true means ads are off: bannerListener has received -4 and null is returned.
    if (checkBannerEnabled(bannerListener)) return null;
    if (!isAdEnabled()) {
      GameSDKUtils.LOG.d("Banner AD is closed.");
      AdLogger.info("GAD_Banner", "Banner ad switch is closed.");
      return null;
    }
    // AdManager adds its own init check (-10) and keeps one view per activity, setting this
    // listener on it.
    return AdManager.getBannerView(activity, bannerListener);
  }

  interface AdControllerReadyCallback {
    void onReady(AdController adController);
  }

  /**
   * Calls the callback synchronously on the caller's thread with the shared instance, creating
   * that instance here if getInstance has not run yet.
   */
  static void withInstance(AdControllerReadyCallback callback) {
    if (null == instance) {
      instance = new AdController();
    }
    callback.onReady(instance);
  }

  private void showBannerInternal(Activity activity, ViewGroup.LayoutParams layoutParams, GameAdBannerListener bannerListener) {
    if (checkBannerEnabled(bannerListener)) return;
    if (!isAdEnabled()) {
      GameSDKUtils.LOG.d("Banner AD is closed.");
      AdLogger.info("GAD_Banner", "Banner ad switch is closed.");
      return;
    }
    // With null layoutParams and no slot cached for this activity the result is null, reported
    // below as -1. A slot cached by an earlier show is reused even when layoutParams is null. For
    // example: a first call with null gives -1, a first call with params builds the slot, and a
    // later call with null shows that cached slot.
    final AdSlot adSlot = AdManager.getBannerAd(activity, layoutParams);
    AdLogger.debug("GAD_Banner", "AdManager showBannerInternal()-> activity = " + activity + " , layoutParams = " + layoutParams);
    if (null == adSlot) {
      if (null != bannerListener) {
        bannerListener.onAdFailedToLoad(-1, "layoutParams is null");
      }
      return;
    }
    AdLogger.info("GAD_Banner", "Chose the chanel to show banner.");
    adSlot.show(activity, bannerListener);
  }

  /**
   * @return true when the ad switch is disabled
   */
  private static boolean checkBannerEnabled(GameAdBannerListener bannerListener) {
    // The sense is the reverse of checkEnabled and checkFloatEnabled: callers stop when this
    // returns true.
    if (!isAdEnabled()) {
      GameSDKUtils.LOG.w("bannerDoUnavailableCallback()-> total switch is disabled");
      if (null != bannerListener) {
        bannerListener.onAdFailedToLoad(-4, "switch disabled");
      }
      return true;
    }
    return false;
  }

}
