/*
 * Wraps a Hisavana interstitial for the game ad API. The builder checks the activity and unit id
 * once. load either starts a request or, when preloading is off, reports success at once. show
 * always runs on the main thread. Requests go through InterstitialLoadTask, whose
 * InternalAdListener puts the loaded ad into interstitialAd. A show with no ad starts a reload and
 * sets userWantsShow, so onLoad can show the ad if it arrives within three seconds. Closing clears
 * the ad and, with preloading on, loads the next one through load.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.GameInterstitialApi;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.InterstitialReporter;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;

public class HsInterstitialAd extends BaseGameAd implements GameInterstitialApi {

    private static final String TAG = "GameInterstitialAd";
    private static final String AD_LOG_TAG = "GAD_Interstitial";

    private final boolean logEnabled;
    /**
     * Null when construction failed, so every load path checks it before requesting.
     */
    final String adUnitId;
    /**
     * Set only by onLoad, and cleared when it is found not ready or is closed. Null means the next
     * show must reload.
     */
    private TInterstitialAd interstitialAd;
    /**
     * Pending show request. It is set by showInternal when no ad is held, consumed by onLoad or by
     * a successful show, and cleared by onError.
     */
    private volatile boolean userWantsShow;
    Activity activity;
    /**
     * Stays 0 when construction succeeded. It is -1 for a missing or destroyed activity and -2 for
     * a missing unit id. showInternal replays it with errorMessage on every reload.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Created only together with a unit id. Requests need that id, so listener callbacks never see
     * this null.
     */
    InterstitialReporter adReport;
    GameAdShowListener showListener;

    /**
     * An empty unit id returns before markLoading, so the loading state is never entered. The
     * request itself is posted to the main thread handler.
     */
    private void loadAdInternal() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.w(TAG, "loadAdInternal()-> interstitial ad unit id is null");
            AdLogger.warn(AD_LOG_TAG,"Internal ad unit is not set by hs!");
            return;
        }
        markLoading();
        // The request is always posted to the GameCoreInitializer main handler with the
        // application context, even when the caller is already on the main thread.
        GameCoreInitializer.get().mainThreadHandler.post(new InterstitialLoadTask(this,GameCoreInitializer.get().application));
    }

    /**
     * On either early return the unit id stays null, so load fails with -1 and show only replays
     * the stored error. A whitespace-only id counts as missing.
     */
    private HsInterstitialAd(InterstitialAdBuilder builder) {
        super(TAG);
        logEnabled = builder.debugEnabled;
        activity = builder.activity;

        if (activity == null || activity.isDestroyed()) {
            interstitialAd = null;
            errorCode = -1;
            errorMessage = "activity is null or destroyed";
            adUnitId = null;
            return;
        }

        String id = AdUnitIds.getInterstitialAdUnitId();
        if (id == null || id.trim().length() == 0) {
            interstitialAd = null;
            errorMessage = "no place id.";
            errorCode = -2;
            adUnitId = null;
            return;
        }

        adUnitId = id;
        adReport = new InterstitialReporter(id);

        if (logEnabled) {
            Log.v(TAG, "setAdUnitId()-> adUnitId = " + id);
        }
        AdLogger.info(AD_LOG_TAG,"Internal ad unit is "+id+"for hs.");
    }

    @Override
    protected void prepare() {
        // Uses the same guarded request path as load, so an empty unit id makes this a no-op.
        loadAdInternal();
    }

    public void load(GameAdLoadListener adLoadListener) {
        // Stored before the checks, so the automatic reload in onClosed reports to the latest
        // listener.
        loadListener = adLoadListener;
        AdLogger.info(AD_LOG_TAG, "Call load internal.");
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            if (logEnabled) {
                Log.d(TAG, "Hisavana Interstitial AD Unit Id is not Set!");
            }
            adLoadListener.onAdFailedToLoad(-1, "Hisavana Interstitial AD Unit Id is not Set!");
            return;
        }
        // A call made while a request is running returns with no callback for this caller.
        if (isLoading()) {
            AdLogger.warn(AD_LOG_TAG,"Load Interstitial is working by hisavana");
            return;
        }
        // With preloading off, success is reported without any request. The real load happens on
        // the first show, which finds no ad and reloads with userWantsShow set.
        if(AdConfigHelper.canInterstitialPreload()){
            loadAdInternal();
        }else {
            if (logEnabled) {
                Log.d(TAG, "4510: Interstitial AD: delay load.");
            }
            AdLogger.debug(AD_LOG_TAG,"Interstitial ad is load by hs.");
            adLoadListener.onAdLoaded();
        }
    }

    private void showOnMainThread(final boolean forceShow, final GameAdShowListener listener) {
        // On the main thread showInternal runs inline. From any other thread it is posted to the
        // AdInitializer handler, so the show happens later.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            showInternal(forceShow,listener);
        }else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(forceShow,listener);
                }
            });
        }
    }

    /**
     * forceShow, or a pending userWantsShow, marks a show the caller still wants once a reload
     * finishes.
     */
    private void showInternal(boolean forceShow, GameAdShowListener showListener) {
        forceShow = forceShow || userWantsShow;
        if (logEnabled) {
            Log.d(TAG, "show()-> ");
        }
        if (interstitialAd != null) {
            // A held ad with no servable ad is dropped, and the call fails with -3 without
            // reloading. The next show then takes the reload path.
            if(!interstitialAd.hasAd()){
                AdLogger.error(AD_LOG_TAG, "Interstitial ad is not ready.");
                interstitialAd = null;
                if (showListener != null) {
                    showListener.onShowFailed(-3, "Interstitial ad is not ready, you should call load first or wait to loaded.");
                }
                return;
            }
            AdLogger.info(AD_LOG_TAG,"Call show interstitial ad by hs.");
            // Cleared before showing, so a later onLoad does not show a second ad.
            userWantsShow = false;
            interstitialAd.show(activity);
            return;
        }
        // With no ad, a reload starts and userWantsShow is kept, so onLoad can show it. A single
        // call may send onShowFailed more than once: first the stored construction error, if any,
        // then either network (2) or not ready (-3).
        AdLogger.debug(AD_LOG_TAG,"Retry load interstitial ad by hs. ");
        resetLoadState();
        loadAdInternal();
        userWantsShow = forceShow;

        if (showListener != null && errorCode != 0) {
            showListener.onShowFailed(errorCode, errorMessage);
        }

        if(logEnabled){
            Log.d(TAG,"Interstitial AD onShowFailed. code = "+errorCode+" message = "+errorMessage);
        }

        // Example: show() passes forceShow true, errorCode is 0 and the network is lost. The
        // listener gets only code 2, yet userWantsShow stays true, so a late onLoad still shows
        // the ad.
        if (NetStateSync.getNetState() == -1) {
            if (logEnabled) {
                Log.v(TAG, "show()-> load fail and current net is lost");
            }
            if (showListener != null) {
                showListener.onShowFailed(2, "network error");
            }
            if(logEnabled){
                Log.d(TAG,"Interstitial AD onShowFailed. code = 2 message = network error");
            }
            return;
        }
        // A pending show (forceShow true) gets no extra not-ready failure, since onLoad will show it.
        if (!forceShow) {
            if (showListener != null) {
                showListener.onShowFailed(-3, "not ready");
            }
            if(logEnabled){
                Log.d(TAG,"Interstitial AD onShowFailed. code = -3 message = not ready");
            }
        }
        userWantsShow = forceShow;
        if (logEnabled) {
            Log.v(TAG, "show()-> load fail ! reload");
        }
    }

    @Override
    public void show(GameAdShowListener showListener) {
        this.showListener = showListener;
        // Always asks for a forced show. With no ad held, the caller skips the reload path's
        // not-ready failure and gets the ad if it loads in time.
        showOnMainThread(true, showListener);
    }

    /**
     * The activity may be null here; the constructor records that as error -1 instead of throwing.
     */
    public static class InterstitialAdBuilder {
        private final Activity activity;
        private boolean debugEnabled;

        public InterstitialAdBuilder(Activity activity) {
            this.activity = activity;
        }

        public InterstitialAdBuilder setDebug(boolean isDebug) {
            this.debugEnabled = isDebug;
            return this;
        }

        public HsInterstitialAd build() {
            return new HsInterstitialAd(this);
        }
    }

    /**
     * Bound to the TInterstitialAd it was created for, so onLoad publishes exactly the instance
     * that loaded. As an inner class it reads and writes the enclosing ad's fields.
     */
    class InternalAdListener extends TAdListener {
        private final TInterstitialAd ad;

        public InternalAdListener(TInterstitialAd ad) {
            this.ad = ad;
        }

        public void onClicked(int source) {
            AdLogger.info(AD_LOG_TAG,"On interstitial ad was click by hs.");
            adReport.clickEvent().send();
            if(null != showListener){
                showListener.onClick();
            }
        }

        public void onClosed(int source) {
            AdLogger.info(AD_LOG_TAG, "On interstitial ad was close by hs.");
            interstitialAd = null;
            if(AdConfigHelper.canInterstitialPreload()){
                // Goes through load, so the unit id and loading checks apply and the stored
                // loadListener is reused.
                load(loadListener);
            }
            if(null != showListener){
                showListener.onClose();
            }
            adReport.closeEvent().send();
            if (logEnabled) {
                Log.d(TAG, "onAdClosed()-> ");
            }
        }

        public void onError(TAdErrorCode tAdErrorCode) {
            adReport.loadEvent(false).send();
            int code = tAdErrorCode.getErrorCode();
            String msg = tAdErrorCode.getErrorMessage();
            if (logEnabled) {
                Log.d(TAG, "onError()-> code = " + code + " , msg = " + msg);
            }
            AdLogger.error(AD_LOG_TAG,"On interstitial ad error by hs, the code = "
                    +code+",the message = "+msg);
            // A failed load cancels the pending show, so a later successful load does not show an
            // ad no one asked for.
            userWantsShow = false;
            notifyLoadFailed(code,msg,"Hs internal error.");
        }

        @Override
        public void onLoad() {
            super.onLoad();
            AdLogger.info(AD_LOG_TAG,"On internal ad was loaded by hs.");
            if (logEnabled) {
                Log.d(TAG, "onLoad()-> user want show = " + userWantsShow);
            }
            interstitialAd = this.ad;
            // Example: a request started 2500 ms ago with a pending show is shown now. At 3200 ms
            // it is not shown, and userWantsShow stays set until the next show consumes it.
            long time = System.currentTimeMillis() - getLoadStartTime();
            if (userWantsShow && time < 3 * 1000) {
                if (logEnabled) {
                    Log.d(TAG, "4510: Interstitial AD onAdLoaded. load time is " + time);
                }
                userWantsShow = false;
                showOnMainThread(true, showListener);
            }
            adReport.loadEvent(true).send();
            notifyLoaded();
        }

        public void onShow(int source) {
            AdLogger.info(AD_LOG_TAG,"On interstitial ad was show by hs.");
            if(null != showListener){
                showListener.onShow();
            }
            adReport.showEvent(true).send();
            if (logEnabled) {
                Log.d(TAG, "onAdShow()-> ");
            }
        }
    }
}
