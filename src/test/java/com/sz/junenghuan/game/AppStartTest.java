/*
 * Checks what MyApplication's start leaves behind: a launch count of 1, the transsion platform
 * with its info and ad config loaded, the IAP platform set, the ad and analytics SDKs initialised,
 * and an app_open ad loaded. Robolectric creates the application before the test, and idling the
 * main looper runs the work the start posted.
 */
package com.sz.junenghuan.game;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.iap.BaseIAPPlatform;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.adconfig.AdConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, from the manifest's MyApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startLoadsSettingsAndStartsTheSdks() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the tasks posted during start before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app instanceof MyApplication);
        // Preferences are fresh for each test, so this run is launch number 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("shanc_app_launch_times", 0));
        assertEquals("transsion", ScApp.PLATFORM);
        assertEquals("privacy", ScApp.getPlatformInfo().optString("privacy_file_name"));
        assertTrue(BaseAd.configJson.has("banner_main"));
        assertEquals("transsion", BaseIAPPlatform.getPlatform());
        // Ad SDK init through the platform AdInit, with the release ("online") settings.
        assertTrue(AdInitializer.isInitialized());
        assertEquals(3, AdConfigHelper.getAdSource());
        assertEquals("junenghuan", GameAnalytics.getInstance().appKey);
        // sc_default_splash has ad_id "1": the app-open ad is loaded, to show on the first screen.
        assertTrue(AthenaAnalytics.events.stream().anyMatch(e -> "app_open".equals(e.second.getString("category"))
                && "load_success".equals(e.second.getString("action"))));
    }
}
