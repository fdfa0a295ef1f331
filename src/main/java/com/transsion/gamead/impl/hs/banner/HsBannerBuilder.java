package com.transsion.gamead.impl.hs.banner;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdSlot;
import com.transsion.gamead.impl.hisavana.HsBannerAdImpl;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Builds the hs banner slot of an activity (AdManager.getBannerAd). The slot shows an
 * HsBannerAdImpl in the activity's banner container, reused when the activity has one and else
 * added with the given layout params, and reloads it every banner refresh time while it is shown.
 */
public class HsBannerBuilder {
    private static final String TAG = "GameBannerAd";

    private final Activity activity;
    private final ViewGroup container;
    private boolean debug;

    /**
     * Without an activity, or when the container id names a view that is not a ViewGroup, or when
     * no container exists and no params are given, the container stays null and show fails.
     */
    public HsBannerBuilder(Activity activity, ViewGroup.LayoutParams params) {
        this.activity = activity;
        // A null activity skips the lookup and leads to a null container.
        View view = activity == null ? null : activity.findViewById(R.id.banner_ad_container);
        if (view instanceof ViewGroup) {
            container = (ViewGroup) view;
        } else if (activity != null && view == null && params != null) {
            FrameLayout created = new FrameLayout(activity);
            // Given the container id so later builders for this activity find and reuse it.
            created.setId(R.id.banner_ad_container);
            activity.addContentView(created, params);
            container = created;
        } else {
            container = null;
        }
    }

    /**
     * @param debug whether the slot logs its steps at VERBOSE under the GameBannerAd tag
     */
    public HsBannerBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AdSlot build() {
        return new Slot(activity, container, debug);
    }

    private static final class Slot implements AdSlot, Runnable {
        private final Activity activity;
        private final ViewGroup container;
        private final boolean debug;
        /**
         * One banner per slot, reused by every show and refresh.
         */
        private final HsBannerAdImpl banner = new HsBannerAdImpl();

        Slot(Activity activity, ViewGroup container, boolean debug) {
            this.activity = activity;
            this.container = container;
            this.debug = debug;
        }

        /**
         * A second show while the banner is shown loads it again.
         */
        @Override
        public void show(Activity ignored, GameAdBannerListener listener) {
            if (debug) Log.v(TAG, "show()-> container = " + container);
            banner.setListener(listener);
            // A non-null container implies a non-null activity, so isDestroyed is reached only
            // with an activity.
            if (container == null || activity.isDestroyed()) {
                AdLogger.error("GAD_Banner", "Can not show hs banner, activity is null or destroyed.");
                if (listener != null) {
                    listener.onAdFailedToLoad(-1, "activity is null or destroyed");
                }
                return;
            }
            banner.load(activity, container);
            Handler handler = AdInitializer.get().mainHandler;
            // Removing first keeps a single refresh chain per slot; repeated shows restart the
            // timer instead of stacking runs.
            handler.removeCallbacks(this);
            // The delay is in milliseconds: 30000 reloads every 30 seconds, and 0 or less leaves
            // auto-refresh off.
            if (AdConfigHelper.getBannerRefreshTime() > 0) {
                handler.postDelayed(this, AdConfigHelper.getBannerRefreshTime());
            }
        }

        @Override
        public void close() {
            if (debug) Log.v(TAG, "close()-> ");
            // Removed before destroy so a queued refresh cannot reload the destroyed banner.
            AdInitializer.get().mainHandler.removeCallbacks(this);
            banner.destroy();
        }

        /**
         * The refresh: reloads the banner while its view is in the container and the activity is
         * visible, and comes again until close or the activity's end.
         */
        @Override
        public void run() {
            // A destroyed activity ends the chain, since nothing is posted again.
            if (activity.isDestroyed()) {
                return;
            }
            // An empty container or hidden window skips this reload but keeps the timer going.
            if (container.getChildCount() > 0
                    && activity.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                AdLogger.debug("GAD_Banner", "Refresh banner by hs.");
                banner.load(activity, container);
            }
            // The refresh time is read again each round.
            AdInitializer.get().mainHandler.postDelayed(this, AdConfigHelper.getBannerRefreshTime());
        }
    }
}
