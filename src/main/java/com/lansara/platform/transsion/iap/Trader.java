package com.lansara.platform.transsion.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lansara.core.iap.BaseIAPPlatform;
import com.lansara.core.iap.inter.UnityIAPCallback;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;
import com.transsion.billing.BillingService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This platform's purchases over the billing service; the products are platform_iap's
 * "products". Reached by name from UnityIAPHelper and ShancActivity.
 */
public class Trader extends BaseIAPPlatform {
    private static final String TAG = "Trader";
    /**
     * Failure codes passed to onUnityIapFail; the game receives them as plain numbers.
     */
    private static final int CODE_NOT_CONNECTED = 1;
    private static final int CODE_NO_PRODUCT = 2;
    private static final int CODE_NOT_PAID = 3;

    private static Trader instance;
    /** The callback of the last init; purchase results from onActivityResult go to it. */
    private UnityIAPCallback callback;

    private Trader() {
    }

    /**
     * Created lazily once, under the class lock.
     */
    public static synchronized Trader getInstance() {
        if (instance == null) {
            instance = new Trader();
        }
        return instance;
    }

    @Override
    public void init(Activity activity, UnityIAPCallback callback) {
        // Stored before the connection check, so a later onActivityResult answers this callback
        // even when init failed.
        this.callback = callback;
        if (BillingService.isConnected()) {
            callback.onUnityIapSuccess("ok");
        } else {
            callback.onUnityIapFail(CODE_NOT_CONNECTED, "billing service not connected");
        }
    }

    /**
     * Answers a JSON array of the configured products whose product_id is in productsId (ids split
     * by commas); all of them when productsId is empty.
     */
    @Override
    public void queryProducts(String productsId, UnityIAPCallback callback) {
        // Whitespace around commas is dropped, e.g. "a, b ,c" gives a, b and c. Leading or
        // trailing whitespace of the whole string stays.
        List<String> ids = StringUtils.isEmpty(productsId) ? null : Arrays.asList(productsId.split("\\s*,\\s*"));
        callback.onUnityIapSuccess(products(ids).toString());
    }

    /**
     * Answers the order id when the billing service reports the product paid, else fails.
     */
    @Override
    public void buyProduct(String productId, String accountId, UnityIAPCallback callback) {
        // Checked against the config first, so an id that is not configured never reaches the
        // billing service.
        if (products(Collections.singletonList(productId)).length() == 0) {
            callback.onUnityIapFail(CODE_NO_PRODUCT, "unknown product: " + productId);
            return;
        }
        String orderId = BillingService.pay(productId, accountId);
        Log.i(TAG, "buyProduct " + productId + " order=" + orderId);
        if (orderId == null) {
            callback.onUnityIapFail(CODE_NOT_PAID, "not paid: " + productId);
        } else {
            callback.onUnityIapSuccess(orderId);
        }
    }

    /**
     * Consumes a paid order; an order that was not paid fails.
     */
    @Override
    public void confirmPurchase(String orderId, UnityIAPCallback callback) {
        if (BillingService.consume(orderId)) {
            callback.onUnityIapSuccess(orderId);
        } else {
            callback.onUnityIapFail(CODE_NOT_PAID, "order not paid: " + orderId);
        }
    }

    /**
     * Answers a JSON array of the paid orders not yet confirmed.
     */
    @Override
    public void queryObtainOwned(String orderId, UnityIAPCallback callback) {
        callback.onUnityIapSuccess(new JSONArray(BillingService.ownedOrders()).toString());
    }

    /**
     * A purchase result (request code IAPBuyCode): success with its order id only when the result
     * is OK and the billing service holds that order as paid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing intent gives a null orderId.
        String orderId = data == null ? null : data.getStringExtra(BillingService.EXTRA_ORDER_ID);
        if (resultCode == Activity.RESULT_OK && BillingService.isPaid(orderId)) {
            callback.onUnityIapSuccess(orderId);
        } else {
            callback.onUnityIapFail(CODE_NOT_PAID, "not paid: " + orderId);
        }
    }

    /** The configured products whose product_id is in ids; all when ids is null. */
    private static JSONArray products(List<String> ids) {
        // A null config or a missing "products" array gives an empty array, never null.
        JSONArray all = configJson == null ? null : configJson.optJSONArray("products");
        JSONArray found = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject product = all.optJSONObject(i);
            // Entries that are not objects are skipped. The result follows config order, not the
            // order of ids.
            if (product != null && (ids == null || ids.contains(JSONUtils.getString(product, "product_id", "")))) {
                found.put(product);
            }
        }
        return found;
    }
}
