/*
 * Drives the transsion platform ads through UnityAdHelper.showAd on a real main screen with an 800
 * by 400 px landscape display. It reads callbacks from a Rec log and layout from the ad frames.
 * Interstitials keep one shared interval timed on the wall clock, and a reward closed unearned
 * reports a skip. Native and FloatIcon frame params follow the margin, height and whRatio
 * settings, and a banner container is added only once. Each test builds the main screen first,
 * then replaces the ad config that later shows read.
 */
package com.lansara.platform.transsion.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.hisavana.common.interfacz.TAdListener;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.shancunity.MainLandscapeActivity;
import com.lansara.shancunity.UnityAdHelper;
import com.sz.junenghuan.game.support.Rec;
import com.transsion.gamead.AdManager;
import com.transsion.gamead.impl.AdImplRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The platform ads' rules: interstitial interval, reward skip, Native and FloatIcon placement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h200dp-land-xhdpi") // 800 x 400 px, density 2
public class PlatformAdsTest {
    private final List<String> log = new ArrayList<>();
    /**
     * Records each callback's name into log, in call order.
     */
    private final UnityAdCallback cb = Rec.of(UnityAdCallback.class, log);
    /**
     * A singleton, shared by every test in the class.
     */
    private final UnityAdHelper ads = UnityAdHelper.getInstance();

    private static Activity mainScreen() {
        Activity main = Robolectric.buildActivity(MainLandscapeActivity.class).setup().get();
        // The 4 s of looper time let the screen's delayed startup work run before a test shows its
        // own ads.
        idle(4);
        return main;
    }

    private static void idle(int seconds) {
        // Moves only Robolectric's main looper clock, running the tasks due in that span; the real
        // clock does not advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<String> shown(String configId, int wait) {
        // Clearing first means the returned copy holds only this show's callbacks; wait gives
        // delayed show steps time to run.
        log.clear();
        ads.showAd(configId, cb);
        idle(wait);
        return new ArrayList<>(log);
    }

    @Test
    public void interstitialKeepsItsIntervalAndAnUnearnedRewardIsASkip() throws Exception {
        Activity main = mainScreen();
        BaseAd.setConfigAdJson(new JSONObject("{i1: {platform_ad: interstitial, interval: 1}}"), null);
        assertEquals(List.of("onUnityAdPresent"), shown("i1", 0));
        // The interstitial is closed through its Close button, found by its text in the decor
        // view.
        Rec.text(main.getWindow().getDecorView(), "Close").performClick();
        idle(0);
        // Within the 1 s interval the same id shows nothing and sends no callback.
        assertEquals(List.of(), shown("i1", 0));
        // Four seconds of looper time do not count towards the interval, so a different
        // interstitial id is still blocked.
        assertEquals(List.of(), shown("interstitial_main", 4)); // the last show of any interstitial counts
        Thread.sleep(1100); // the interval runs on the wall clock
        // After 1.1 s of real time, more than the 1 s interval, i1 presents again.
        assertEquals(List.of("onUnityAdPresent"), shown("i1", 0));

        assertEquals(List.of("onUnityAdPresent"), shown("reward_main", 0));
        // The reward implementation keeps its TAdListener in a private field named listener;
        // reflection reaches it so the test can play the network's close.
        Field f = AdImplRegistry.getInstance().getRewardAd().getClass().getDeclaredField("listener");
        f.setAccessible(true);
        ((TAdListener) f.get(AdImplRegistry.getInstance().getRewardAd())).onClosed(0); // the network closes it unearned
        // The log was not cleared after the show, so it holds the present followed by the skip.
        assertEquals(List.of("onUnityAdPresent", "onUnityAdSkip"), log);
    }

    @Test
    public void nativeAndFloatIconArePlacedByTheirSettings() throws Exception {
        Activity main = mainScreen();
        BaseAd.setConfigAdJson(new JSONObject("{n1: {platform_ad: native, margin_left: -20, height: 0.25, whRatio: 2},"
                + "n2: {platform_ad: native, margin_left: 500, margin_top: -0.5},"
                + "f1: {platform_ad: float_icon, margin_left: 0.05}}"), null);
        shown("native_main", 0); // center, width 300 dp, whRatio 1.5
        // 300 dp at density 2 is 600 px wide, and 600 / 1.5 gives 400 px high, centred with no
        // margins.
        assertParams(main.findViewById(R.id.paynicorn_native_ad_frame_id).getLayoutParams(), 600, 400, Gravity.CENTER, 0, 0, 0, 0);
        shown("n1", 0);
        // A height of 0.25 of 400 px is 100 px, and whRatio 2 makes the width 200. margin_left -20
        // dp becomes a 40 px right margin with right gravity.
        assertParams(main.findViewById(R.id.paynicorn_native_ad_frame_id).getLayoutParams(), 200, 100, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 40, 0);
        shown("n2", 0); // 1000 px is past the screen: no horizontal offset; default width, wrap height
        // margin_top -0.5 of the 400 px height becomes a 200 px bottom margin with bottom gravity.
        assertParams(main.findViewById(R.id.paynicorn_native_ad_frame_id).getLayoutParams(), 400, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 200);
        shown("float_icon_main", 0); // margin_left -16 dp, margin_top 120 dp
        // -16 dp becomes a 32 px right margin and 120 dp a 240 px top margin, with right-top
        // gravity and wrap size.
        assertParams(AdManager.getFloatAd(main, null).view.getLayoutParams(), -2, -2, Gravity.RIGHT | Gravity.TOP, 0, 240, 32, 0);
        shown("f1", 0);
        // 0.05 of the 800 px width is a 40 px left margin, with left gravity only.
        assertParams(AdManager.getFloatAd(main, null).view.getLayoutParams(), -2, -2, Gravity.LEFT, 40, 0, 0, 0);
    }

    @Test
    public void bannerContainerIsAddedOnceOverRepeatedLoads() throws Exception {
        Activity main = mainScreen();
        BaseAd.setConfigAdJson(new JSONObject("{b1: {platform_ad: banner, show_container: true}}"), null);
        // The two shows each idle 1 s; the count below looks in the content view for frames with
        // the banner frame id.
        shown("b1", 1);
        shown("b1", 1);
        ViewGroup content = main.findViewById(android.R.id.content);
        int frames = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getId() == R.id.paynicorn_banner_ad_frame_id) frames++;
        }
        assertEquals(1, frames);
    }

    private static void assertParams(Object params, int w, int h, int gravity, int left, int top, int right, int bottom) {
        // -2 is WRAP_CONTENT. Comparing all seven values as one list shows them side by side when
        // the assertion fails.
        LayoutParams p = (LayoutParams) params;
        assertEquals(List.of(w, h, gravity, left, top, right, bottom),
                List.of(p.width, p.height, p.gravity, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin));
    }
}
