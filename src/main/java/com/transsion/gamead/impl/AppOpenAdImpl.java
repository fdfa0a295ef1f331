package com.transsion.gamead.impl;

import android.app.Activity;

import com.transsion.gamead.GameAdLoadListener;

/**
 * The app-open ad of one ad source (AdManager.getAppOpenAd).
 */
public interface AppOpenAdImpl {
    /**
     * Loads the app-open ad and shows it over the activity when it loads within maxLoadTime.
     */
    void show(Activity activity, int maxLoadTime, GameAdLoadListener listener);
}
