package com.transsion.gamead;

import android.app.Activity;

import com.sz.junenghuan.game.support.AdSourceTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sz.junenghuan.game.support.AdSourceTestBase.settle;
import static com.sz.junenghuan.game.support.AdSourceTestBase.tapClose;
import static com.sz.junenghuan.game.support.AdSourceTestBase.top;
import static org.junit.Assert.assertTrue;

/** The app-open ad on the shipped ad source 3 at the return to the foreground (a class of its own, as AdManager keeps the ad for the process). */
@RunWith(RobolectricTestRunner.class)
public class AppOpenForegroundTest {
    @Test
    public void appOpenShowsWhenTheAppReturnsToTheForeground() throws Exception {
        ActivityController<Activity> screen = AdSourceTestBase.start();
        AdHelper.showAppOpen(0, new AdSourceTestBase.Calls()); // loaded now, shown at the next foreground
        settle();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy(); // closes, as the splash does
        // With the extra activity already stopped, this stop leaves no started activity, so
        // ProcessLifecycleOwner sends ON_STOP; the restart then sends ON_START, the return to the
        // foreground.
        screen.pause().stop();
        screen.restart().resume();
        settle();
        assertTrue(tapClose(top(screen.get())));
    }
}
