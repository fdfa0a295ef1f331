/*
 * Forwards in-app purchase calls from Unity to a platform-specific Trader class, loaded by name
 * from BaseIAPPlatform.getPlatform() through reflection. Each method first checks that a platform
 * name is set, then fetches the Trader through its static getInstance() and invokes the matching
 * method with the caller's arguments and callback. The helper itself is a lazily created singleton
 * with no per-instance fields. Failures are only logged; unlike the game helper, no method here
 * answers the callback when the platform is missing or a call fails, so any reply comes from
 * Trader.
 */
package com.lansara.shancunity;

import android.app.Activity;
import android.util.Log;

import com.lansara.core.iap.BaseIAPPlatform;
import com.lansara.core.iap.inter.UnityIAPCallback;
import com.lansara.core.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityIAPHelper
{
    private static final String TAG = UnityIAPHelper.class.getSimpleName();
    private static UnityIAPHelper instance;

    private UnityIAPHelper()
    {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls all
     * receive the same object.
     */
    public static synchronized UnityIAPHelper getInstance()
    {
        if (null == instance)
        {
            instance = new UnityIAPHelper();
        }

        return instance;
    }

    public void init(final Activity activity, final UnityIAPCallback unityIAPCallback)
    {
        // When StringUtils.isEmpty judges the platform name empty, the method returns at once
        // without calling unityIAPCallback, so the caller gets no reply; every method here opens
        // with the same guard.
        if (StringUtils.isEmpty(BaseIAPPlatform.getPlatform()))
        {
            Log.e(TAG, "showAd fail, because platform is not set.");
            return;
        }
        Log.i(TAG, "UnityIAPHelper.init start.............................");
        try
        {
            // Expects com.lansara.platform.<platform>.iap.Trader to expose a public static
            // getInstance(). Unlike GameCenter, the same Trader object is reused across calls.
            Class<?> clazz = Class.forName("com.lansara.platform." + BaseIAPPlatform.getPlatform() + ".iap.Trader");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            // invoke with a null receiver works only because getInstance is static; an instance
            // method would make invoke throw NullPointerException.
            Object trader = getInstanceMethod.invoke(null);

            // getMethod needs a public method with exactly these parameter types; otherwise
            // NoSuchMethodException is logged and init is skipped.
            Method initMethod = clazz.getMethod("init", Activity.class, UnityIAPCallback.class);
            initMethod.invoke(trader, activity, unityIAPCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityIAPHelper.init end！！！！！！！！！！！！！！！！！！");
    }


    /**
     * productsId is passed to Trader as one String without parsing, so its format is whatever
     * Trader.queryProducts accepts.
     */
    public void queryProducts(String productsId, UnityIAPCallback unityIAPCallback)
    {
        if (StringUtils.isEmpty(BaseIAPPlatform.getPlatform()))
        {
            Log.e(TAG, "showAd fail, because platform is not set.");
            return;
        }
        Log.i(TAG, "UnityIAPHelper.queryProducts start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + BaseIAPPlatform.getPlatform() + ".iap.Trader");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object trader = getInstanceMethod.invoke(null);

            Method queryProductsMethod = clazz.getMethod("queryProducts", String.class, UnityIAPCallback.class);
            queryProductsMethod.invoke(trader, productsId, unityIAPCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityIAPHelper.queryProducts end！！！！！！！！！！！！！！！！！！");
    }


    public void buyProduct(String productsId, String accountId, UnityIAPCallback unityIAPCallback)
    {
        if (StringUtils.isEmpty(BaseIAPPlatform.getPlatform()))
        {
            Log.e(TAG, "showAd fail, because platform is not set.");
            return;
        }
        Log.i(TAG, "UnityIAPHelper.buyProduct start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + BaseIAPPlatform.getPlatform() + ".iap.Trader");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object trader = getInstanceMethod.invoke(null);

            // productsId and accountId must stay in this order: both are String, so reflection
            // cannot tell them apart by type and a swap would still match.
            Method buyProductMethod = clazz.getMethod("buyProduct", String.class, String.class, UnityIAPCallback.class);
            buyProductMethod.invoke(trader, productsId, accountId, unityIAPCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityIAPHelper.buyProduct end！！！！！！！！！！！！！！！！！！");
    }

    public void confirmPurchase(String orderId, UnityIAPCallback unityIAPCallback)
    {
        if (StringUtils.isEmpty(BaseIAPPlatform.getPlatform()))
        {
            Log.e(TAG, "showAd fail, because platform is not set.");
            return;
        }
        Log.i(TAG, "UnityIAPHelper.confirmPurchase start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + BaseIAPPlatform.getPlatform() + ".iap.Trader");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object trader = getInstanceMethod.invoke(null);

            // orderId goes through unchanged; an empty or null value is not checked here.
            Method confirmPurchaseMethod = clazz.getMethod("confirmPurchase", String.class, UnityIAPCallback.class);
            confirmPurchaseMethod.invoke(trader, orderId, unityIAPCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityIAPHelper.confirmPurchase end！！！！！！！！！！！！！！！！！！");
    }

    public void queryObtainOwned(String orderId, UnityIAPCallback unityIAPCallback)
    {
        if (StringUtils.isEmpty(BaseIAPPlatform.getPlatform()))
        {
            Log.e(TAG, "showAd fail, because platform is not set.");
            return;
        }
        Log.i(TAG, "UnityIAPHelper.queryObtainOwned start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + BaseIAPPlatform.getPlatform() + ".iap.Trader");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object trader = getInstanceMethod.invoke(null);

            // Uses the same (String, UnityIAPCallback) signature as confirmPurchase, so Trader
            // must declare queryObtainOwned with exactly these parameter types.
            Method queryObtainOwnedMethod = clazz.getMethod("queryObtainOwned", String.class, UnityIAPCallback.class);
            queryObtainOwnedMethod.invoke(trader, orderId, unityIAPCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            // The method ends here with the callback unanswered, so a caller waiting on it gets no
            // reply after a failed lookup.
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityIAPHelper.queryObtainOwned end！！！！！！！！！！！！！！！！！！");
    }
}
