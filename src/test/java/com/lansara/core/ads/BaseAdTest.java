/*
 * Checks BaseAd's rules through a test subclass whose callbacks go, via Rec.of, into a shared log.
 * init reports a numbered onUnityAdError for each missing config step, and fails silently for
 * denied ids. getAdParam prefers the platform ad entry, then the config entry, then the default.
 * preLoad fills AdQueueManager, and getCacheAd takes from it. Each test first replaces the static
 * config through setConfigAdJson, and reset restores the static ad switch and deny list
 * afterwards.
 */
package com.lansara.core.ads;

import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.ads.queue.AdItem;
import com.lansara.core.ads.queue.AdQueueManager;
import com.sz.junenghuan.game.support.Rec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseAd's rules over the shipped config (loaded by the app's start): init, getAdParam, merge, preload queue. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdTest {
    /**
     * Callback names, with their arguments in brackets, in call order; the tests assert on it and
     * clear it between checks.
     */
    private final List<String> log = new ArrayList<>();

    /** A platform ad whose preload caches "adId#n" at once. */
    private class Ad extends BaseAd {
        /**
         * Returned by initParams; setting it false makes init report error 106, as the first test
         * expects.
         */
        boolean paramsOk = true;
        /**
         * Counts handlePreload calls, so cached values read "7#1", "8#2" and so on in load order
         * across the whole ad.
         */
        int loads;

        /**
         * Returns this so a test can create, init and check isReady in one expression.
         */
        Ad init(String configId) {
            init(configId, Rec.of(UnityAdCallback.class, log));
            return this;
        }

        @Override
        protected boolean initParams() {
            return paramsOk;
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void handlePreload(String adId, int seq, OnPreloadSuccess cache) {
            cache.cache(adId, seq, adId + "#" + ++loads);
            // The queue test only ever gets "adId#n" values back, so this second cache for the
            // same load is never served.
            cache.cache(adId, seq, "again"); // once per load
        }
    }

    /**
     * A null ads argument is passed on as null; the second test relies on this to keep the ad
     * entries already loaded.
     */
    private static void config(String config, String ads) throws Exception {
        BaseAd.setConfigAdJson(new JSONObject(config), ads == null ? null : new JSONObject(ads));
    }

    @After
    public void reset() {
        // The ad switch and deny list are static, so without this one test's setting would carry
        // into the next.
        BaseAd.setAdOn(true);
        BaseAd.denyAds = null;
    }

    @Test
    public void initReportsEachMissingStepAndStopsSilentlyOnDeniedIds() throws Exception {
        config("{c102: {scenario: x}, c103: {platform_ad: none}, c104: {platform_ad: p104}, c105: {platform_ad: p105}}",
                "{p104: {ad_id: '9'}, p105: {type: Banner, ad_id: ad_77}}");
        BaseAd.setAdOn(false);
        assertFalse(new Ad().init("banner_main").isReady);
        BaseAd.setAdOn(true);
        new Ad().init("nothing");
        new Ad().init("c102");
        new Ad().init("c103");
        new Ad().init("c104");
        Ad bad = new Ad();
        bad.paramsOk = false;
        assertFalse(bad.init("banner_main").isReady);
        // Six init calls give six errors, one each: ads off 100, unknown config id 101, no
        // platform_ad 102, a platform_ad with no ad entry 103, an ad entry with no type 104, and
        // initParams false 106.
        assertEquals(List.of("onUnityAdError[100]", "onUnityAdError[101]", "onUnityAdError[102]", "onUnityAdError[103]",
                "onUnityAdError[104]", "onUnityAdError[106]"), log);
        log.clear();

        BaseAd.denyAds = "c105";
        assertFalse(new Ad().init("c105").isReady);
        // ad_77 appears inside the text "x,ad_777", and that is enough to deny it; "x,ad_78" holds
        // neither c105 nor ad_77, so init succeeds.
        BaseAd.denyAds = "x,ad_777"; // any id inside the list is denied
        assertFalse(new Ad().init("c105").isReady);
        BaseAd.denyAds = "x,ad_78";
        assertTrue(new Ad().init("c105").isReady);
        assertEquals(List.of(), log);
    }

    @Test
    public void mergedConfigAndParamFallbacks() throws Exception {
        // banner_main here carries only refresh, yet the shipped banner_main keeps its other keys
        // after the merge.
        config("{banner_main: {refresh: 60}, g: {platform_ad: pg, k: cfg, e: cfg, n: 5, arr: [a, b], on: true, d: 2.5}}",
                "{pg: {type: Native, k: ad, e: '', arr: [], on: false, n2: 3}}");
        config("{}", null); // null keeps the ad entries
        // The second call's empty config adds nothing, so the merged values from the first call
        // are still in place.
        JSONObject banner = BaseAd.configJson.getJSONObject("banner_main");
        assertEquals(60, banner.getInt("refresh"));
        assertTrue(banner.getBoolean("loop")); // deep: the other keys stay
        assertEquals("Banner", BaseAd.getAdType("banner_main"));

        Ad ad = new Ad().init("g");
        // Strings: k comes from the ad entry; e is empty in the ad entry, so the config's "cfg" is
        // used; a key in neither gives the default.
        assertEquals(List.of("ad", "cfg", "def"), List.of(ad.getAdParam("k", "def"), ad.getAdParam("e", "def"), ad.getAdParam("none", "def")));
        // Integers follow the same order: n exists only in the config (5), n2 only in the ad entry
        // (3), and an absent key gives 7.
        assertEquals(List.of(5, 3, 7), List.of(ad.getAdParam("n", 0), ad.getAdParam("n2", 0), ad.getAdParam("none", 7)));
        assertArrayEquals(new String[]{"a", "b"}, ad.getAdParam("arr", new String[0])); // an empty array is missing
        assertFalse(ad.getAdParam("on", true)); // the ad entry's boolean wins
        // d exists only in the config entry and is read as a double.
        assertEquals(2.5, ad.getAdParam("d", 0.0), 0);
    }

    @Test
    public void preloadQueueServesLowestSeqAndDropsExpired() throws Exception {
        config("{q: {platform_ad: pq}}", "{pq: {type: Reward, ad_id: '9', ad_ids: ['7', '', '8']}}");
        Ad ad = new Ad().init("q");
        ad.preLoad();
        assertEquals(3, ad.loads); // 7 (seq 0), 8 (seq 2), 9 (seq 3)
        // The expiry of this item is already past. Its seq of -1 is below every other, yet
        // getCacheAd does not serve it.
        AdQueueManager.offer("q", new AdItem("6", -1, "stale", System.currentTimeMillis() - 1));
        assertEquals("7#1", ad.getCacheAd());
        // Serving the seq 0 item started the fourth load, again of 7. It has the lowest seq again,
        // so it is served ahead of 8.
        assertEquals("7#4", ad.getCacheAd()); // taking 7 loaded it again
        // 8 is still waiting, and the stale 6 has left the queue.
        assertTrue(AdQueueManager.containsAdItem("q", "8") && !AdQueueManager.containsAdItem("q", "6"));
    }
}
