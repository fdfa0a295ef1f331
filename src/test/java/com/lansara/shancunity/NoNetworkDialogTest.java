/*
 * Launches the main screen offline and steps the main looper to time its no-network dialog. No
 * dialog appears before 300 s, one appears at 300 s, and a new one follows 10 s after OK while
 * still offline. Pressing OK once back online shows an interstitial, which is detected through
 * AthenaAnalytics events.
 */
package com.lansara.shancunity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.transsion.ga.AthenaAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's network check (its own class: its 300 s run loads and shows ads). */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkDialogTest {

    private static void idleS(int s) {
        // Only looper time moves; every delay below is counted in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void offlineShowsTheDialogAfterTheFirstLaunchDelayAndOkChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default network so it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainLandscapeActivity main = Robolectric.buildActivity(MainLandscapeActivity.class).setup().get();
        // check_network 60 is raised to 300 s on the first launch.
        idleS(299);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idleS(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.shanc_no_network_title), shadowOf(dialog).getTitle());
        // Still offline at OK: asked again after check_network_loop (10 s).
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleS(9);
        // Nine seconds after OK, the latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        idleS(1);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object at 10 s, not the first one shown again.
        assertNotSame(dialog, again);
        // Back online at OK: network_callback_ad (interstitial_main) shows, after its countdown (3+1 s).
        shadowOf(cm).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 5 s covers the 3+1 s countdown.
        idleS(5);
        assertTrue(AthenaAnalytics.events.stream().anyMatch(e -> "interstitial".equals(e.second.getString("category"))
                && "show_success".equals(e.second.getString("action"))));
    }
}
