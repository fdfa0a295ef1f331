/*
 * Checks that game events and ad events are recorded by both the Athena and the Firebase trackers,
 * and that events sent in a debug build are dropped.
 */
package com.lansara.analytics.transsion;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lansara.core.ScApp;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamead.AdHelper;
import com.sz.junenghuan.game.support.AdSourceTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Events reach GameAnalytics' Athena and Firebase trackers, the helper's in release builds only. */
@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsHelperTest {

    @Test
    public void releaseEventsAndAdEventsReachAthenaAndFirebase() throws Exception {
        // Settling before the clear keeps events from startup out of the expected list.
        AdSourceTestBase.settle();
        AthenaAnalytics.events.clear();
        FirebaseAnalytics.events.clear();
        GameAnalyticsHelper.tracker("level", "start", "3");
        // Under debug the level/end event must not be recorded, and the expected list leaves it
        // out.
        Build.set("debug");
        GameAnalyticsHelper.tracker("level", "end", "3");
        Build.set("release");
        // This load must add interstitial/load_success labelled with the online-interstitial unit,
        // and the second settle waits for it.
        AdHelper.loadInterstitial(RuntimeEnvironment.getApplication(), null);
        AdSourceTestBase.settle();
        // Both trackers must hold the same two events in the same order.
        for (List<Pair<String, Bundle>> events : Arrays.asList(AthenaAnalytics.events, FirebaseAnalytics.events)) {
            assertEquals("[game_event level/start/3, game_event interstitial/load_success/online-interstitial]",
                    events.stream().map(e -> e.first + " " + e.second.getString("category") + "/"
                            + e.second.getString("action") + "/" + e.second.getString("label"))
                            .collect(Collectors.toList()).toString());
        }
    }

    /**
     * Lets the test call ScApp's setBuildType.
     */
    abstract static class Build extends ScApp {
        static void set(String type) {
            setBuildType(type);
        }
    }
}
