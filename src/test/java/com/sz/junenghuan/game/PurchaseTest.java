/*
 * Drives UnityIAPHelper's init, product query, buy, confirm and owned-order calls against
 * BillingService, checking the single answer each call sends to a recording callback. Rec.of turns
 * every callback call into a "name[args]" string in log, and take() requires exactly one such
 * string per call, so each helper call must answer at once. The billing service's paid answer is a
 * static switch; one test turns it on, and the @After method turns it off again.
 */
package com.sz.junenghuan.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lansara.core.iap.BaseIAPPlatform;
import com.lansara.core.iap.inter.UnityIAPCallback;
import com.lansara.shancunity.MainLandscapeActivity;
import com.lansara.shancunity.UnityIAPHelper;
import com.sz.junenghuan.game.support.Rec;
import com.transsion.billing.BillingService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's purchase calls (UnityIAPHelper) and purchase results, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Entries look like "onUnityIapFail[3, not paid: coins_100]": the method name, then
     * Arrays.toString of its arguments.
     */
    private final List<String> log = new ArrayList<>();
    private final UnityIAPCallback cb = Rec.of(UnityIAPCallback.class, log);
    private final UnityIAPHelper iap = UnityIAPHelper.getInstance();
    private Activity main;

    @Before
    public void mainScreen() {
        main = Robolectric.buildActivity(MainLandscapeActivity.class).setup().get();
        // Advancing the main looper four seconds lets the main screen's delayed startup tasks run
        // before any purchase call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @After
    public void unpaid() {
        // The flag is static, so without this reset a paid answer set in one test would reach the
        // next.
        BillingService.setAnswerPaid(false);
    }

    /**
     * Removes the oldest event and then demands an empty log: no event throws
     * IndexOutOfBoundsException, and a second event fails the equality.
     */
    private String take() {
        String event = log.remove(0);
        assertEquals(List.of(), log);
        return event;
    }

    @Test
    public void purchasesAnswerUnpaid() throws Exception {
        iap.init(main, cb);
        assertEquals("onUnityIapSuccess[ok]", take());
        iap.queryProducts("", cb);
        // The regex strips the leading "onUnityIapSuccess[" and the final "]", leaving the JSON
        // array of products; an empty query returns two.
        assertEquals(2, new JSONArray(take().replaceAll("^onUnityIapSuccess\\[|]$", "")).length());
        iap.queryProducts("remove_ads", cb);
        assertTrue(take().contains("\"price\":\"2.99\""));
        iap.buyProduct("coins_100", "player", cb);
        assertEquals("onUnityIapFail[3, not paid: coins_100]", take());
        iap.buyProduct("gems", "player", cb);
        // A known product that is not paid gives code 3, as above, while an unknown id gives code
        // 2.
        assertEquals("onUnityIapFail[2, unknown product: gems]", take());
        iap.confirmPurchase("order-1", cb);
        assertEquals("onUnityIapFail[3, order not paid: order-1]", take());
        iap.queryObtainOwned("", cb);
        assertEquals("onUnityIapSuccess[[]]", take());

        shadowOf(main).callOnActivityResult(BaseIAPPlatform.IAPBuyCode, Activity.RESULT_OK,
                new Intent().putExtra(BillingService.EXTRA_ORDER_ID, "order-1"));
        // Routed to the Trader, which answers the callback ShancActivity gives it (see the report).
        assertTrue(ShadowLog.getLogsForTag("ShancActivity").stream().anyMatch(l -> l.msg.equals("onActivityResult end.")));
    }

    @Test
    public void onlyAPaidOrderIsConfirmed() {
        BillingService.setAnswerPaid(true);
        iap.buyProduct("coins_100", "player", cb);
        // In paid mode the success argument is the new order id, unwrapped by the same regex.
        String order = take().replaceAll("^onUnityIapSuccess\\[|]$", "");
        iap.queryObtainOwned("", cb);
        assertEquals("onUnityIapSuccess[[\"" + order + "\"]]", take());
        // An order id this run never issued is refused even though payments are now answered as
        // paid.
        iap.confirmPurchase("order-1", cb);
        assertEquals("onUnityIapFail[3, order not paid: order-1]", take());
        iap.confirmPurchase(order, cb);
        assertEquals("onUnityIapSuccess[" + order + "]", take());
        iap.confirmPurchase(order, cb); // consumed
        assertEquals("onUnityIapFail[3, order not paid: " + order + "]", take());
    }
}
