/*
 * Checks AdHelper behaviour that does not depend on the ad source: init reporting, the
 * interstitial and reward life cycle, float icon placement and clicks, activity start listening
 * and ending, the controller's refusal codes, and load retries. Each test starts from
 * AdSourceTestBase.start() and records listener calls through one Calls instance, comparing the
 * whole event string. StandIn.failCode makes loads fail; it is static and reset after every test.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.hisavana.mediation.ad.StandIn;
import com.sz.junenghuan.game.support.AdSourceTestBase;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.policy.activity.ActivityPolicyImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.sz.junenghuan.game.support.AdSourceTestBase.settle;
import static com.sz.junenghuan.game.support.AdSourceTestBase.tapClose;
import static com.sz.junenghuan.game.support.AdSourceTestBase.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdHelper's calls that no ad source changes, and AdController's and the handlers' rules. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    final AdSourceTestBase.Calls rec = new AdSourceTestBase.Calls();
    Activity a;

    @Before
    public void setUp() throws Exception {
        a = AdSourceTestBase.start().get();
    }

    @After
    public void tearDown() {
        // Without this reset a failure code set by the retry test would make later tests' loads
        // fail.
        StandIn.failCode = 0;
    }

    @Test
    public void initReports200AndReadsItsEnvSection() {
        AdInitializer.setInitListener(rec);
        AdInitializer.init(new AdInitializer.Builder(RuntimeEnvironment.getApplication()).setEnv("test")
                .setTotalSwitch(true));
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the listener keeps later init reports out of rec.
        AdInitializer.setInitListener(null);
        assertEquals("[init200]", rec.ev.toString());
        // The unit id comes from the "test" environment section chosen by setEnv.
        assertEquals("test-interstitial", AdInitializer.get().interstitialAdUnitId);
    }

    @Test
    public void interstitialAndRewardLoadReadyShowCloseDestroy() throws Exception {
        AdHelper.loadInterstitial(a, rec);
        AdHelper.loadReward(a, rec);
        // The loads finish only on later pool and looper turns, so nothing is ready yet.
        assertFalse(AdHelper.isInterstitialReady());
        settle();
        assertTrue(AdHelper.isInterstitialReady() && AdHelper.isRewardReady());
        AdHelper.showInterstitial(a, rec);
        assertTrue(tapClose(top(a)));
        AdHelper.showReward(a, rec);
        assertTrue(tapClose(top(a)));
        settle(); // the preloads
        // The two final loaded events are the preloads started by the two closes; reward comes
        // before the reward ad's close.
        assertEquals("[loaded, loaded, show, close, show, reward, close, loaded, loaded]", rec.ev.toString());
        AdHelper.destroyInterstitial();
        AdHelper.destroyReward();
        assertFalse(AdHelper.isInterstitialReady() || AdHelper.isRewardReady());
    }

    @Test
    public void floatLoadShowClickClose() throws Exception {
        AdHelper.loadFloat(a, rec);
        settle();
        // 0.5 and 0.1 are fractions of screen width and height: on a 1080 by 1920 screen the start
        // margin is 540 and the bottom margin is 192.
        AdHelper.showFloat(a, 1, 0.5, 0.1, rec);
        View icon = top(a);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        assertEquals((int) (dm.heightPixels * 0.1), lp.bottomMargin);
        assertEquals((int) (dm.widthPixels * 0.5), lp.getMarginStart());
        icon.performClick();
        // The click starts an activity whose data is the configured game address.
        assertEquals("https://example.com/game", shadowOf(a).getNextStartedActivity().getDataString());
        AdHelper.closeFloat(a);
        assertNull(icon.getParent());
        // The impression is reported before the click.
        assertEquals("[loaded, show, imp, click, close]", rec.ev.toString());
    }

    @Test
    public void activityStartListenerAndEndActivity() throws Exception {
        // Robolectric makes an Application per test; the policy watches the one it was made with.
        Application app = RuntimeEnvironment.getApplication();
        // Unregistering first keeps the policy from being registered twice when it is already
        // attached to this Application.
        app.unregisterActivityLifecycleCallbacks(ActivityPolicyImpl.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityPolicyImpl.getInstance());
        AdHelper.listenerActivityStart(rec);
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("[start]", rec.ev.toString());
        // Ending by class name finishes the matching activity and passes result code 7.
        AdHelper.endActivity(Activity.class.getName(), 7);
        assertTrue(b.isFinishing());
        assertEquals(7, shadowOf(b).getResultCode());
        AdHelper.listenerActivityStart(null);
    }

    @Test
    public void controllerRefusesWithItsCodes() throws Exception {
        AdConfigHelper.initCompleted = false;
        AdHelper.loadInterstitial(a, rec);
        // Only the first load sees init unfinished; each later call tests a different refusal.
        AdConfigHelper.initCompleted = true;
        AdHelper.loadReward(null, rec);
        Thread worker = new Thread(() -> AdHelper.showInterstitial(a, rec));
        worker.start();
        worker.join();
        AdConfigHelper.load(AdSourceTestBase.online().put("ad_switch", false));
        AdHelper.showReward(a, rec);
        AdHelper.showInterstitialWhenLoaded(a, rec);
        AdHelper.showRewardWhenLoaded(a, rec);
        // One event per call, in call order: init unfinished gives -10, a null activity -30, a
        // show from another thread -20, ad_switch off -40, and each when-loaded call -4.
        assertEquals("[loadfail-10, loadfail-30, fail-20, fail-40, fail-4, fail-4]", rec.ev.toString());
    }

    @Test
    public void failedLoadsAreRetriedMaxCountTimesThenReported() {
        StandIn.failCode = 5;
        AdHelper.loadInterstitial(a, rec);
        AdHelper.loadReward(a, rec);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle(); // the loads fail; retries come 2 s apart, 3 at most (the settings' retry)
        looper.idleFor(Duration.ofSeconds(4));
        // After 4 s two retries have failed, and the third, due at 6 s, is still pending.
        assertEquals("[]", rec.ev.toString());
        looper.idleFor(Duration.ofSeconds(2));
        // The third retry fails, and each ad then reports its failure once.
        assertEquals("[loadfail5, loadfail5]", rec.ev.toString());
        looper.idleFor(Duration.ofSeconds(20));
        // No more retries or reports follow.
        assertEquals(2, rec.ev.size());
    }
}
