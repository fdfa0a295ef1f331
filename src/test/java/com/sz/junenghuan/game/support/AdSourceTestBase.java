/*
 * Runs the same AdHelper scenarios on one ad source chosen by source(): interstitial and reward
 * shown when loaded, a banner in its own view and in the layout slot, native load, show and close,
 * and app-open. Before each test the config is reloaded from the asset's "online" section with
 * ad_source set to that value. The public static helpers start, online, settle, top and tapClose,
 * along with the Calls recorder, are also used by other test classes. Calls turns each listener
 * call into a short string in a list, so tests compare event sequences. source() also indexes the
 * expected implementation package in assertServedBySource, so it must return 1, 2 or 3.
 */
package com.sz.junenghuan.game.support;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansara.platform.transsion.ads.R;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdManager;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.InitListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.policy.activity.CPActivityInterface;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AdHelper's calls on one ad source, through AdManager's classes for it; a subclass per source
 * (com.transsion.gamead.*AdSourceTest), as AdManager keeps its ads for the process and each test
 * class runs in its own JVM. Its static helpers serve the other ad SDK tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSourceTestBase {
    /**
     * One recorder fills every listener role; tests clear ev between phases so indexes and
     * first-event checks only cover the current phase.
     */
    final Calls rec = new Calls();
    Activity a;

    /**
     * Returns the 1-based source id; a value outside 1 to 3 makes assertServedBySource throw
     * ArrayIndexOutOfBoundsException.
     */
    protected abstract int source();

    @Before
    public void startOnSource() throws Exception {
        // The config is loaded before the screen starts, so every AdHelper call in the test goes
        // through this source.
        AdConfigHelper.load(online().put("ad_source", source()));
        a = start().get();
    }

    @Test
    public void interstitialAndRewardShowWhenLoaded() throws Exception {
        // None loaded: each loads, and shows by itself as its load ends within 3 s. (The stand-ins
        // fill on the next looper turn: a load ending later, which must not show, is not tested.)
        // With interstitial preload off, the show itself loads, and no failure comes first.
        AdConfigHelper.load(online().put("ad_source", source()).put("interstitial_preload", false));
        AdHelper.showInterstitialWhenLoaded(a, rec);
        settle();
        assertEquals("show", rec.ev.get(0));
        // The shown ad is the content view's last child, which is what top returns.
        assertTrue(tapClose(top(a)));
        assertTrue(rec.ev.contains("close"));
        rec.ev.clear();
        AdHelper.showRewardWhenLoaded(a, rec);
        settle();
        assertTrue(rec.ev.toString(), rec.ev.contains("show"));
        assertTrue(tapClose(top(a)));
        // Both indexOf calls find first occurrences; if close is missing its index is -1, so the
        // check fails as well.
        int reward = rec.ev.indexOf("reward");
        assertTrue(rec.ev.toString(), reward >= 0 && reward < rec.ev.indexOf("close"));
        // The reward preloaded on close shows at once, with no "not ready" first.
        settle();
        rec.ev.clear();
        AdHelper.showRewardWhenLoaded(a, rec);
        settle();
        assertEquals("show", rec.ev.get(0));
        assertTrue(tapClose(top(a)));
        // After the shows, the ads AdManager holds must be classes from this source's
        // implementation package.
        assertServedBySource(AdManager.getInterstitialAd(a));
        assertServedBySource(AdManager.getRewardAd(a));
    }

    @Test
    public void bannerInTGBannerViewAndInSlot() throws Exception {
        TGBannerView view = AdHelper.newInstanceTGBannerView(a);
        view.setListener(rec);
        view.load(a, true, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        view.close(a); // before the banner's first frame
        settle();
        // Loading again on the same view must still work after the early close.
        view.load(a, true, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        settle();
        assertTrue(rec.ev.toString(), rec.ev.contains("loaded"));
        assertSame(view, top(a));
        // The banner content is the view's first child and the same object that getBannerView
        // returns.
        assertSame(view.getChildAt(0), AdHelper.getBannerView(a, rec));
        view.close(a);
        assertNull(view.getParent());

        rec.ev.clear();
        AdHelper.showBanner(a, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP), rec);
        settle();
        // showBanner places the banner in the banner_ad_container slot rather than in a view of
        // its own.
        ViewGroup slot = a.findViewById(com.transsion.gamead.R.id.banner_ad_container);
        assertTrue(rec.ev.toString(), rec.ev.contains("loaded"));
        assertEquals(1, slot.getChildCount());
        AdHelper.closeBanner(a);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void nativeLoadShowClose() throws Exception {
        AdHelper.loadNative(rec);
        settle();
        ViewGroup unified = (ViewGroup) LayoutInflater.from(a).inflate(R.layout.paynicorn_native_ad_unified, null);
        a.addContentView(unified, new ViewGroup.LayoutParams(-1, -1));
        GameNativeAdView view = unified.findViewById(R.id.native_layout);
        AdHelper.showNative(view, new GameNativeAdViewBinder.Builder(R.layout.paynicorn_native_install)
                .titleId(R.id.ad_headline).iconId(R.id.ad_app_icon).callToActionId(R.id.ad_call_to_action)
                .descriptionId(R.id.ad_body).mediaId(R.id.ad_media).sponsoredId(R.id.ad_store).build(), rec);
        settle();
        assertServedBySource(AdManager.getNativeAd());
        if (source() == 1) { // hs has no native ad
            // Source 1 reports a load failure with code 3, then a show failure with code -3.
            assertEquals("[loadfail3, fail-3]", rec.ev.toString());
            return;
        }
        assertEquals("loaded", rec.ev.get(0));
        assertTrue(rec.ev.toString(), rec.ev.contains("show"));
        TextView headline = view.findViewById(R.id.ad_headline);
        // A non-empty headline shows that the binder mapped the title into the layout.
        assertTrue(headline.getText().length() > 0);
        AdHelper.closeNative();
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void appOpenShowsOverTheNextActivity() throws Exception {
        // The analytics event list is static; clearing it keeps earlier tests' events out of the
        // match below.
        AthenaAnalytics.events.clear();
        // The next activity is created before showAppOpen and started after it, so the ad appears
        // over that activity.
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).create();
        AdHelper.showAppOpen(5, rec);
        next.start().resume();
        settle();
        assertEquals("[loaded]", rec.ev.toString());
        assertTrue(AthenaAnalytics.events.stream().anyMatch(e -> "app_open".equals(e.second.getString("category"))
                && "show_success".equals(e.second.getString("action"))));
        if (source() != 3) { // the TopOn app-open ad follows only the ad switch
            rec.ev.clear();
            AdHelper.enableAppOpen(false);
            AdHelper.showAppOpen(5, rec);
            settle();
            // The switch goes back on before the assertion, so a failure here does not leave
            // app-open ads off.
            AdHelper.enableAppOpen(true);
            assertEquals("[]", rec.ev.toString());
        }
    }

    void assertServedBySource(Object ad) {
        String name = ad.getClass().getName();
        // source() - 1 picks the package fragment: source 2, for example, expects the second
        // entry.
        assertTrue(name, name.contains(".impl." + new String[] {"hisavana.", "admob.", "topon."}[source() - 1]));
    }

    /** A screen to show ads on, with the app start's own app-open ad kept out. */
    public static ActivityController<Activity> start() throws Exception {
        // Ads are off only while pending startup work settles; they are back on before the
        // activity is built.
        AdInitializer.get().adEnabled = false;
        settle();
        AdInitializer.get().adEnabled = true;
        // The 3 s window runs on the wall clock: Robolectric's first network lookup takes ~0.5 s.
        NetStateSync.getNetState();
        return Robolectric.buildActivity(Activity.class).setup();
    }

    public static JSONObject online() throws Exception {
        // The whole asset is read and parsed on each call, so each caller gets its own object to
        // put() into without affecting others.
        byte[] file = RuntimeEnvironment.getApplication().getAssets().open("game_sdk_config.json").readAllBytes();
        return new JSONObject(new String(file, "UTF-8")).getJSONObject("online");
    }

    /** Lets the SDK's pool thread, then the main looper, finish their work. */
    public static void settle() throws Exception {
        // get() waits for an empty task, so work queued on the pool before it has been reached;
        // the looper then runs what that work posted, plus delays of up to 1 s.
        SingleThreadPoolUtil.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static View top(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The most recently added child; with no children getChildAt(-1) returns null.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Taps the stand-in ad's Close button in the view. */
    public static boolean tapClose(View v) {
        View close = Rec.text(v, "Close");
        // False when no "Close" text is found, or when performClick reports that no click listener
        // ran.
        return close != null && close.performClick();
    }

    public static class Calls implements GameAdRewardShowListener, GameAdBannerListener, InitListener,
            CPActivityInterface.StartActivityInterface {
        /**
         * A copy-on-write list takes adds from the SDK's pool thread while the test thread reads
         * it.
         */
        public final List<String> ev = new CopyOnWriteArrayList<>();

        public void onShow() { ev.add("show"); }
        public void onClose() { ev.add("close"); }
        public void onClick() { ev.add("click"); }
        public void onAdImpression() { ev.add("imp"); }
        /**
         * Codes become part of the string, for example code -3 gives "fail-3", and a load failure
         * gives "loadfail" plus its code.
         */
        public void onShowFailed(int code, String message) { ev.add("fail" + code); }
        public void onUserEarnedReward(GameRewardItem item) { ev.add("reward"); }
        public void onAdLoaded() { ev.add("loaded"); }
        public void onAdFailedToLoad(int code, String message) { ev.add("loadfail" + code); }
        public void onAdOpened() { ev.add("opened"); }
        public void onAdClosed() { ev.add("closed"); }
        public void onStateChange(int code, String message) { ev.add("init" + code); }
        public void onActivityStart(Activity activity) { ev.add("start"); }
    }
}
