package com.lansara.core.iap;

import android.app.Activity;
import android.content.Intent;

import com.lansara.core.iap.inter.UnityIAPCallback;
import com.lansara.core.utils.JSONUtils;

import org.json.JSONObject;

/**
 * Base of a platform IAP Trader (com.lansara.platform.<platform>.iap.Trader), reached by name
 * from UnityIAPHelper and ShancActivity, and the static platform_iap config.
 */
public abstract class BaseIAPPlatform {
    /** Request code of a purchase; ShancActivity hands results with it to the Trader. */
    public static final int IAPBuyCode = 10001;

    /**
     * One config shared by all platforms. It stays null until setConfigJson is called.
     */
    protected static JSONObject configJson;

    /**
     * Replaces the previous config whole; nothing is merged.
     */
    public static void setConfigJson(JSONObject config) {
        configJson = config;
    }

    /** platform_iap's "platform"; empty when not configured. */
    public static String getPlatform() {
        // A null configJson also yields "".
        return JSONUtils.getString(configJson, "platform", "");
    }

    public abstract void init(Activity activity, UnityIAPCallback callback);

    public abstract void queryProducts(String productsId, UnityIAPCallback callback);

    public abstract void buyProduct(String productId, String accountId, UnityIAPCallback callback);

    public abstract void confirmPurchase(String orderId, UnityIAPCallback callback);

    public abstract void queryObtainOwned(String orderId, UnityIAPCallback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
