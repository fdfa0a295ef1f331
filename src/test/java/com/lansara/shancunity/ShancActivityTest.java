/*
 * Covers the splash hand-off to the main screen and the main screen's startup: keep-screen-on, a
 * health advice frame for about 3 s, ad loads after it, and the banner loop. It also checks that
 * destroy stops the loops and the network check, and that back goes to the platform exit. setUp
 * resets Banner's static view and the static analytics event list, both of which outlive a test.
 */
package com.lansara.shancunity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.lansara.platform.transsion.ads.Banner;
import com.transsion.ga.AthenaAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Splash to main, and the main screen's setup and back key (NoNetworkDialogTest has its network check). */
@RunWith(RobolectricTestRunner.class)
public class ShancActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Banner.mTGBannerView = null;    // static: it would stay on an earlier test's screen
        // Cleared so loaded only sees events from this test.
        AthenaAnalytics.events.clear();
    }

    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MainLandscapeActivity main() {
        return Robolectric.buildActivity(MainLandscapeActivity.class).setup().get();
    }

    private static boolean loaded(String category) {
        // True when an analytics event reports load_success for that category.
        return AthenaAnalytics.events.stream().anyMatch(e -> category.equals(e.second.getString("category"))
                && "load_success".equals(e.second.getString("action")));
    }

    @Test
    public void splashRunsThePlatformSplashThenStartsTheMainScreen() {
        SplashLandscapeActivity splash = Robolectric.buildActivity(SplashLandscapeActivity.class).setup().get();
        // The platform Splash moves on at once; the screen's own fallback would finish after 1 s.
        assertTrue(splash.isFinishing());
        assertEquals(MainLandscapeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adSetupWaitsForTheHealthAdviceThenTheBannerLoopShows() {
        MainLandscapeActivity main = main();
        assertTrue(main.getWindow().getDecorView().getKeepScreenOn());
        // At 2.9 s the advice frame is shown and nothing has loaded; by 3.1 s it is gone and the
        // interstitial and reward have loaded.
        idleMs(2900);
        assertNotNull(main.findViewById(R.id.sc_health_game_advice_frame_id));
        assertFalse(loaded("interstitial"));
        idleMs(200);
        assertNull(main.findViewById(R.id.sc_health_game_advice_frame_id));
        assertTrue(loaded("interstitial") && loaded("reward"));
        // banner_main: delay 5 s plus 0-4 s (refresh_add 5), counted from the advice's end.
        idleMs(4800);
        // 4.8 s after the advice ends is before the earliest 5 s delay.
        assertNull(Banner.mTGBannerView);
        idleMs(5000);
        // At 9.8 s, past the latest 9 s, the banner view sits in the content view.
        assertSame(main.findViewById(android.R.id.content), Banner.mTGBannerView.getParent());
    }

    @Test
    public void destroyEndsTheAdLoopsAndTheNetworkCheck() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, so the 300 s network check would open a dialog if it were still running.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainLandscapeActivity> main = Robolectric.buildActivity(MainLandscapeActivity.class).setup();
        idleMs(3100);
        main.pause().stop().destroy();
        // Clearing after destroy means only lines logged later count.
        ShadowLog.clear();
        idleMs(400_000); // past the first network check (300 s) and many loop runs
        assertTrue(ShadowLog.getLogsForTag("ShancActivity").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyGoesToThePlatformExitFlow() {
        MainLandscapeActivity main = main();
        // The back key's down event is consumed.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The transsion GameCenter's onExit keeps the game open; the default back would finish it.
        assertFalse(main.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("UnityCommHelper").stream().anyMatch(l -> l.msg.equals("UnityCommHelper.exitGame end.")));
    }
}
