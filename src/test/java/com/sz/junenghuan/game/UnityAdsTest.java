/*
 * Builds the main landscape screen, then drives UnityAdHelper through its five ad ids and checks
 * the callback names logged and where each ad's view sits in the window. events(seconds) advances
 * the main looper and then drains the log, so each assertion sees only what happened since the
 * previous drain. The steps share one screen and build on each other: the banner shown first is
 * hidden by the interstitial, returns on its close, and is finally removed and hidden by
 * setAdCanShow(false).
 */
package com.sz.junenghuan.game;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.platform.transsion.ads.Banner;
import com.lansara.platform.transsion.ads.R;
import com.lansara.shancunity.MainLandscapeActivity;
import com.lansara.shancunity.UnityAdHelper;
import com.sz.junenghuan.game.support.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The game's ad calls (UnityAdHelper) on a running main screen, for each shipped config id. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    private final List<String> log = new ArrayList<>();
    /**
     * The logged entries carry no brackets, which by Rec's format means these callback methods are
     * called without arguments.
     */
    private final UnityAdCallback cb = Rec.of(UnityAdCallback.class, log);
    private final UnityAdHelper ads = UnityAdHelper.getInstance();

    /**
     * The log is copied before it is cleared so the returned list keeps the events; events(0) runs
     * only tasks that are already due.
     */
    private List<String> events(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        List<String> events = new ArrayList<>(log);
        log.clear();
        return events;
    }

    @Test
    public void eachShippedAdShowsItsViewAndIsRemoved() throws Exception {
        // Off: the main screen's banner loop would take the banner over with its own callback.
        BaseAd.configJson.getJSONObject("banner_main").remove("loop");
        Activity main = Robolectric.buildActivity(MainLandscapeActivity.class).setup().get();
        events(4); // past the health advice: ads are initialised and preloaded
        View decor = main.getWindow().getDecorView();
        ViewGroup content = main.findViewById(android.R.id.content);

        ads.checkAdEnable("banner_main", cb);
        ads.showAd("banner_main", cb);
        // One loaded event is expected for each of the two calls, checkAdEnable and showAd.
        assertEquals(List.of("onUnityAdLoaded", "onUnityAdLoaded"), events(0));
        // A parent means the shared banner view is attached to the window.
        assertNotNull(Banner.mTGBannerView.getParent());

        ads.showAd("interstitial_main", cb);
        assertEquals(List.of("onUnityAdPresent"), events(4)); // after its 3 s countdown
        assertNull(Banner.mTGBannerView.getParent()); // hide_when_full_ad
        Rec.text(decor, "Close").performClick();
        assertEquals(List.of("onUnityAdDismissed", "onUnityAdLoaded"), events(0)); // and the banner is back

        ads.showAd("reward_main", cb);
        assertEquals(List.of("onUnityAdPresent"), events(0));
        Rec.text(decor, "Close").performClick();
        // Closing the rewarded ad reports completion before dismissal, then the banner reloads.
        assertEquals(List.of("onUnityAdComplete", "onUnityAdDismissed", "onUnityAdLoaded"), events(0));

        ads.showAd("native_main", cb);
        assertEquals(List.of("onUnityAdPresent"), events(0));
        // The native frame is searched for in the whole decor view rather than in the content view
        // alone.
        assertNotNull(decor.findViewById(R.id.paynicorn_native_ad_frame_id));
        ads.removeAd("native_main");
        events(0);
        assertNull(decor.findViewById(R.id.paynicorn_native_ad_frame_id));

        // The child count is taken first, so the float icon is checked as exactly one view added
        // and then removed, whatever the screen already holds.
        int views = content.getChildCount();
        ads.showAd("float_icon_main", cb);
        assertEquals(List.of("onUnityAdPresent"), events(0));
        assertEquals(views + 1, content.getChildCount());
        ads.removeAd("float_icon_main");
        assertEquals(List.of("onUnityAdDismissed"), events(0));
        assertEquals(views, content.getChildCount());

        // Removal detaches the banner; showing it again sets up the setAdCanShow check below.
        ads.removeAd("banner_main");
        events(0);
        assertNull(Banner.mTGBannerView.getParent());
        ads.showAd("banner_main", cb);
        events(0);
        ads.setAdCanShow(false); // banner_main is removable
        events(0);
        assertNull(Banner.mTGBannerView.getParent());
        // Showing is turned back on before the test ends.
        ads.setAdCanShow(true);
    }
}
