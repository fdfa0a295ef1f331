package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.constant.RetryConfig;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdEventTracker;

/**
 * Base of the registry's full-screen ads (AdImplRegistry). The public load, show, isReady and destroy
 * run over the subclass's hooks; the subclass keeps loading and loaded up to date from its SDK
 * callbacks and retries a failed load with retryLoad. A null context means the handler was
 * destroyed.
 */
public abstract class AdHandler<L extends GameAdShowListener> {
    private final String tag;
    /** The ad's name in the log, e.g. "Interstitial". */
    private final String name;

    protected volatile boolean loading;
    protected volatile boolean loaded;
    protected Context context;
    protected AdEventTracker stats;
    /**
     * Retries made since the last load or cleanUp, compared against RetryConfig's max_count.
     */
    private int retryCount;

    protected AdHandler(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    /**
     * The tracker of this ad's events, made at the first load.
     */
    protected abstract AdEventTracker newStats();

    protected abstract void setLoadListener(GameAdLoadListener loadListener);

    protected abstract void loadAd();

    protected abstract void showAd(Activity activity, L showListener);

    protected abstract void destroyAd();

    /**
     * Called when a failed load may not be retried any more.
     */
    protected abstract void onRetryFailed(int errCode, String errMsg, GameAdLoadListener loadListener);

    public abstract boolean isReady();

    /**
     * A ready ad is reported loaded at once; a load in progress is not restarted.
     */
    public void load(Context context, GameAdLoadListener loadListener) {
        // Both the flag and the subclass's isReady must agree before an ad is reported ready.
        if (loaded && isReady()) {
            AdLogger.debug(tag, name + " ad is ready.");
            if (null != loadListener) {
                // Called at once on the caller's thread; this listener is not registered for later
                // events.
                loadListener.onAdLoaded();
            }
            return;
        }
        // A load left running by a destroyed handler does not block a new one.
        if (loading && this.context != null) {
            AdLogger.warn(tag, name + " ad is loading.");
            return;
        }
        this.context = context;
        // Made once per handler and kept through destroy and later loads.
        if (null == stats) {
            stats = newStats();
        }
        // Each new load starts with the whole retry count again.
        resetRetry();
        setLoadListener(loadListener);
        loadAd();
    }

    public void show(Activity activity, L showListener) {
        if (!isReady()) {
            AdLogger.warn(tag, name + " ad is not ready.");
            if (null != showListener) {
                // -3 is this class's code for no ad ready; no load is started.
                showListener.onShowFailed(-3, "not ready");
            }
            return;
        }
        showAd(activity, showListener);
    }

    public void destroy() {
        // A null context marks the handler destroyed for load's loading check.
        context = null;
        cleanUp();
    }

    /**
     * Drops the loaded ad and the retries.
     */
    protected void cleanUp() {
        loaded = false;
        resetRetry();
        destroyAd();
    }

    /**
     * Loads again after the RetryConfig interval, or reports through onRetryFailed once
     * RetryConfig's count of retries is used up.
     */
    protected void retryLoad(int errCode, String errMsg, GameAdLoadListener loadListener) {
        final RetryConfig retry = RetryConfig.getInstance();
        // With max_count 2, the first two failures retry and the third goes to onRetryFailed; with
        // 0 or no retry section, the first failure does.
        if (retryCount >= retry.getMaxCount()) {
            onRetryFailed(errCode, errMsg, loadListener);
            return;
        }
        retryCount++;
        AdLogger.debug(tag, "Retry to load " + name.toLowerCase() + " ad, retry count = " + retryCount);
        // The retry runs on the main thread after interval_ms, whatever thread reported the
        // failure.
        AdInitializer.get().mainHandler.postDelayed(this::loadAd, retry.getIntervalMs());
    }

    protected void resetRetry() {
        retryCount = 0;
    }
}
