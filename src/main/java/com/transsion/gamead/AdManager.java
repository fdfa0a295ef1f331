/*
 * Builds and caches the ad objects, choosing the implementation class for each ad kind from
 * AdConfigHelper.getAdSource(), which takes the values 1, 2 or 3. App-open, native, reward and
 * interstitial objects are process-wide statics built once. Banner views, banner slots and float
 * loaders are kept per activity in the holder from ActivityLifecycleObserver. Each kind has its
 * own lock so building one kind does not block another, except that banner views and banner slots
 * share bannerLock.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdSlot;
import com.transsion.gamead.impl.AppOpenAdImpl;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.impl.GameInterstitialApi;
import com.transsion.gamead.impl.GameRewardAd;
import com.transsion.gamead.impl.NativeAdImpl;
import com.transsion.gamead.impl.admob.AdMobBannerAdImpl;
import com.transsion.gamead.impl.admob.AdMobNativeAd;
import com.transsion.gamead.impl.admob.AppOpenAd;
import com.transsion.gamead.impl.admob.BannerAd;
import com.transsion.gamead.impl.admob.InterstitialAdImpl;
import com.transsion.gamead.impl.admob.reward.AdMobRewardBuilder;
import com.transsion.gamead.impl.hisavana.HsAppOpenAd;
import com.transsion.gamead.impl.hisavana.HsBannerAdImpl;
import com.transsion.gamead.impl.hisavana.HsInterstitialAd;
import com.transsion.gamead.impl.hisavana.HsNativeAd;
import com.transsion.gamead.impl.hisavana.HsGameRewardedAd;
import com.transsion.gamead.impl.hs.banner.HsBannerBuilder;
import com.transsion.gamead.impl.topon.TopOnAppOpenAd;
import com.transsion.gamead.impl.topon.TopOnBannerAd;
import com.transsion.gamead.impl.topon.TopOnAdaptiveBanner;
import com.transsion.gamead.impl.topon.TopOnInterstitialAd;
import com.transsion.gamead.impl.topon.TopOnNativeAd;
import com.transsion.gamead.impl.topon.TopOnRewardedAd;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.FloatAdLoader;
import com.transsion.gamead.proguard.FloatAdTrackKey;
import com.transsion.gamecore.track.TrackerHelper;

public class AdManager {

  private static final Object bannerLock = new Object();
  private static final Object rewardLock = new Object();
  private static final Object interstitialLock = new Object();
  private static final Object appOpenLock = new Object();
  private static final Object nativeLock = new Object();
  private static final Object floatLock = new Object();

  /**
   * Set by their getters and then reused for every later call, whatever activity is passed. Only
   * nativeAd is volatile.
   */
  static AppOpenAdImpl appOpenAd;
  static volatile NativeAdImpl nativeAd;
  static GameRewardAd rewardAd;
  static GameInterstitialApi interstitialAd;

  public static AppOpenAdImpl getAppOpenAd() {
    Log.d("GameSDK", "getAppOpen");
    if (null == appOpenAd) {
      synchronized (appOpenLock) {
        // Source 2 gives AppOpenAd, 3 gives TopOnAppOpenAd and 1 gives HsAppOpenAd. Any other
        // value leaves the field null, so null is returned and the next call tries again.
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
          appOpenAd = new AppOpenAd();
        } else if(adSource == 3){
          appOpenAd = new TopOnAppOpenAd();
        } else if (adSource == 1) {
          appOpenAd = new HsAppOpenAd();
        }
      }
    }
    return appOpenAd;
  }

  public static NativeAdImpl getNativeAd() {
    if (null == nativeAd) {
      synchronized (nativeLock) {
        // The re-check under the lock makes a thread that waited while another built the object
        // return that object instead of building a second one.
        if (null != nativeAd) {
          return nativeAd;
        }
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
          nativeAd = new AdMobNativeAd();
        } else if(adSource == 3){
          nativeAd = new TopOnNativeAd();
        } else if (adSource == 1) {
          nativeAd = new HsNativeAd();
        }
      }
    }
    return nativeAd;
  }

  /**
   * The activity is used only to build the object on the first call. Later calls return the cached
   * object even for a different activity.
   */
  public static GameRewardAd getRewardAd(Activity context) {
    if (rewardAd == null) {
      synchronized (rewardLock) {
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
          rewardAd = new AdMobRewardBuilder(context)
              .build();
        } else if(adSource == 3){
          rewardAd = new TopOnRewardedAd.Builder(context)
              .build();
        } else if (adSource == 1) {
          rewardAd = new HsGameRewardedAd.Builder(context)
              .build();
        }
      }
    }
    return rewardAd;
  }

  public static GameInterstitialApi getInterstitialAd(Activity context) {
    if (interstitialAd == null) {
      synchronized (interstitialLock) {
        final int adSource = AdConfigHelper.getAdSource();
        if (adSource == 2) {
          interstitialAd = new InterstitialAdImpl.Builder(context)
              .build();
        } else if(adSource == 3){
          interstitialAd = new TopOnInterstitialAd.InterstitialBuilder(context)
              .build();
        } else if (adSource == 1) {
          // Debug is on when AdInitializer's debugMode is set or the GameInterstitialAd log tag is
          // loggable at VERBOSE.
          interstitialAd = new HsInterstitialAd.InterstitialAdBuilder(context)
              .setDebug(AdInitializer.get().debugMode || Log.isLoggable("GameInterstitialAd", Log.VERBOSE))
              .build();
        }
      }
    }
    return interstitialAd;
  }

  public static BannerAdView getBannerView(Activity activity, GameAdBannerListener listener) {
    // Unlike the other getters, this one refuses until AdConfigHelper has finished init, telling
    // the listener -10 and returning null.
    if (!AdConfigHelper.initCompleted) {
      AdLogger.warn("GAD_Banner", "Can not get banner view before sdk init complete.");
      if (null != listener) {
        listener.onAdFailedToLoad(-10, "You need to wait to sdk init complete before get banner view!");
      }
      return null;
    }
    // The view is cached in this activity's holder, so each activity gets its own banner view.
    final ActivityLifecycleObserver.ActivityAdHolder holder = ActivityLifecycleObserver.getHolder(activity);
    BannerAdView bannerAdView = holder.bannerView;
    if (null == bannerAdView) {
      synchronized (bannerLock) {
        // Re-read under bannerLock so two threads cannot both build a view for the same activity.
        bannerAdView = holder.bannerView;
        if (bannerAdView == null) {
          final int adSource = AdConfigHelper.getAdSource();
          if (adSource == 2) {
            AdLogger.info("GAD_Banner", "Create new banner view by admob.");
            bannerAdView = new BannerAdView(activity, new AdMobBannerAdImpl(), activity);
          } else if (adSource == 1) {
            AdLogger.info("GAD_Banner", "Create new banner view by hs.");
            bannerAdView = new BannerAdView(activity, new HsBannerAdImpl(), activity);
          } else if (adSource == 3) {
            AdLogger.info("GAD_Banner", "Create new banner view by top on.");
            bannerAdView = new BannerAdView(activity, new TopOnAdaptiveBanner(), activity);
          }
          // For an unknown source null is stored, so later calls try to create the view again.
          holder.bannerView = bannerAdView;
        }
      }
    }
    if (null != bannerAdView) {
      // The listener is set on every call, including calls that return a cached view.
      bannerAdView.setListener(listener);
    }
    return bannerAdView;
  }

  public static FloatAdLoader getFloatAd(Activity activity, ViewGroup.LayoutParams params) {
    final ActivityLifecycleObserver.ActivityAdHolder holder = ActivityLifecycleObserver.getHolder(activity);
    FloatAdLoader adLoader = holder.loader;
    if (null == adLoader) {
      synchronized (floatLock) {
        adLoader = holder.loader;
        if (adLoader == null) {
          // When the new loader has no view it is still returned but not kept, so the next call
          // builds another.
          adLoader = new FloatAdLoader(activity, params, TrackerHelper.getTracker(FloatAdTrackKey.class));
          if (null != adLoader.view) {//only cache a loader whose view was created
            holder.loader = adLoader;
          }
        }
      }
    } else {
      // A cached loader is given each call's params through updateParams.
      adLoader.updateParams(params);
    }
    return adLoader;
  }

  public static AdSlot getBannerAd(Activity context, ViewGroup.LayoutParams params) {
    final ActivityLifecycleObserver.ActivityAdHolder holder = ActivityLifecycleObserver.getHolder(context);
    AdSlot adSlot = holder.bannerSlot;
    // Null params block building a new slot but still allow an existing one to be returned. For
    // example, params null with nothing cached gives null, and params null after an earlier show
    // gives that cached slot.
    boolean createFail = params == null;

    if (null == adSlot) {
      synchronized (bannerLock) {
        adSlot = holder.bannerSlot;
        if (adSlot == null && !createFail) {
          final int adSource = AdConfigHelper.getAdSource();
          if (adSource == 2) {
            adSlot = new BannerAd.Builder(context, params)
              .build();
          } else if(adSource == 3){
            adSlot = new TopOnBannerAd.BannerBuilder(context, params).build();
          } else if (adSource == 1) {
            adSlot = new HsBannerBuilder(context, params)
              .setDebug(AdInitializer.get().debugMode || Log.isLoggable("GameBannerAd", Log.VERBOSE))
              .build();
          }
          // The extra verbose log is written only when the GameBannerAd tag is loggable at
          // VERBOSE.
          if (Log.isLoggable("GameBannerAd", Log.VERBOSE)) {
            Log.v("GameBannerAd", "AdLIfecycleHelper " +
              "getBannerAd()-> adSource = " + adSource + " , gameBannerAd = " + adSlot);
          }
          // Stored even when null (unknown source), so a later call with params tries again.
          holder.bannerSlot = adSlot;
        }
      }
    }
    return adSlot;
  }

}
