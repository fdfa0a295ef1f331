/*
 * UnityAdHelper is a lazily created singleton that drives ad classes by reflection. BaseAd maps
 * each configId to a platform and an ad type, which together form the class name
 * com.lansara.platform.<platform>.ads.<type>. Each preload, show or remove call creates a fresh
 * instance of that class. It then calls init(configId, callback) followed by a single action.
 * Failures are logged and, where a callback exists, reported as error codes. setAdCanShow flips
 * BaseAd's global show flag and, when disabling, removes every config entry marked removable.
 */
package com.lansara.shancunity;

import android.content.Context;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;
import com.lansara.shancunity.utils.UmengUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

public class UnityAdHelper {

    private static UnityAdHelper instance;

    private static final String TAG = "UnityAdHelper";

    private UnityAdHelper() {}

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized UnityAdHelper getInstance(){
        if(instance == null){
            instance = new UnityAdHelper();
        }
        return instance;
    }

    
    public boolean isAdOn() {
        return BaseAd.isAdOn();
    }

    /**
     * The answer depends only on the global BaseAd.isAdOn() flag. A null callback makes the call
     * return silently.
     */
    public void checkAdEnable(String configId, final UnityAdCallback unityAdCallback){
        if(unityAdCallback == null)
        {
            return;
        }

        Log.i(TAG, "UnityAdHelper.checkAdEnable start.............................");
        if (BaseAd.isAdOn())
        {
            unityAdCallback.onUnityAdLoaded();
        }
        else
        {
            // Error code 100 is the answer given when ads are off.
            unityAdCallback.onUnityAdError(100);
        }
    }

    /**
     * ShancApp.initAds calls this once per distinct platform. It builds
     * com.lansara.platform.<platform>.ads.AdInit and calls init(context). Any failure is logged
     * and not reported further.
     */
    public void adInit(Context context, String configId)
    {
        try {
            Log.i(TAG, "MyApp AdInit start..................");
            String targetPlatform = BaseAd.getAdPlatform(configId);
            Class targetCls = Class.forName("com.lansara.platform." + targetPlatform + ".ads.AdInit");

            Method targetMethod = targetCls.getMethod("init", Context.class);
            Object insObj = targetCls.newInstance();
            targetMethod.invoke(insObj, context);
            Log.i(TAG, "MyApp AdInit end.");
        } catch (Exception e) {
            Log.e(TAG, "AdInit err:" + e.toString());
        }
    }

    public void preloadAds(String configId, final UnityAdCallback unityAdCallback)
    {
        Log.i(TAG,"UnityAdHelper.preloadAds start.............................");

        Class adCls;
        String targetType;
        try {

            targetType = BaseAd.getAdType(configId);
            // An empty ad type returns at once, without calling the callback.
            if (StringUtils.isEmpty(targetType)) return;
            // Example: platform "foo" and type "Bar" give com.lansara.platform.foo.ads.Bar.
            adCls = Class.forName("com.lansara.platform." + BaseAd.getAdPlatform(configId) + ".ads." + targetType);
            Object insObj = adCls.newInstance();
            Method targetMethod = adCls.getMethod("init", String.class, UnityAdCallback.class);
            targetMethod.invoke(insObj, configId, unityAdCallback);

            targetMethod = adCls.getMethod("preLoad");
            targetMethod.invoke(insObj);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException>>"+e.getCause());
            if (unityAdCallback != null) {
                unityAdCallback.onUnityAdError(100001);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if (unityAdCallback != null) {
                unityAdCallback.onUnityAdError(100002);
            }
        }

        Log.i(TAG,"UnityAdHelper.preloadAds end！！！！！！！！！！！！！！！！！！");
    }

    public void showAd(String configId, final UnityAdCallback unityAdCallback)
    {
        Log.i(TAG,"UnityAdHelper.showAd start ： " + configId + " .............................");

        Class adCls;
        Object insObj;
        Method targetMethod;
        String targetType;

        try {
            targetType = BaseAd.getAdType(configId);
            if (StringUtils.isEmpty(targetType)) return;

            adCls = Class.forName("com.lansara.platform." + BaseAd.getAdPlatform(configId) + ".ads." + targetType);

            // The instance is not kept by this helper, so a later removeAd works on a new instance
            // and is linked to this one only by configId.
            insObj = adCls.newInstance();
            targetMethod = adCls.getMethod("init", String.class, UnityAdCallback.class);
            targetMethod.invoke(insObj, configId, unityAdCallback);

            targetMethod = adCls.getMethod("loadAd");
            // The request event on the next line is sent only if loadAd returns without throwing,
            // tagged with the entry's "scenario" config value.
            targetMethod.invoke(insObj);

            //广告请求上报
            UmengUtil.onEventSend(ScApp.getMainActivity(), BaseAd.getAdConfigVal(configId, "scenario"), "onShow", "Request ad");

        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException>>"+e.getCause());
            if (unityAdCallback != null) {
                unityAdCallback.onUnityAdError(100001);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if (unityAdCallback != null) {
                unityAdCallback.onUnityAdError(100002);
            }
        }
        Log.i(TAG,"UnityAdHelper.showAd end！！！！！！！！！！！！！！！！！！");
    }

    public void removeAd(String configId)
    {
        Log.i(TAG,"UnityAdHelper.hideAd start.............................");
        Class adCls;
        Object insObj;
        Method targetMethod;
        String targetType;

        try {
            targetType = BaseAd.getAdType(configId);
            if (StringUtils.isEmpty(targetType)) return;

            adCls = Class.forName("com.lansara.platform." + BaseAd.getAdPlatform(configId) + ".ads." + targetType);

            insObj = adCls.newInstance();
            targetMethod = adCls.getMethod("init", String.class, UnityAdCallback.class);
            // Hiding reports no result, so the ad is initialized with a null callback.
            targetMethod.invoke(insObj, configId, null);

            targetMethod = adCls.getMethod("hideAd");
            targetMethod.invoke(insObj);

        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException>>"+e.getCause());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        Log.i(TAG,"UnityAdHelper.hideAd end！！！！！！！！！！！！！！！！！！");
    }

    public void setAdCanShow(boolean canShow)
    {
        // Returns when the flag already matches, so the removal loop runs only on a change from
        // showable to not showable.
        if (BaseAd.isAdCanShow() == canShow) return;

        BaseAd.setAdCanShow(canShow);

        if (!canShow)
        {
            //需移除配置中配置了removable的广告
            for (Iterator<String> iter = BaseAd.configJson.keys(); iter.hasNext();) {
                //获取配置中的广告ID
                String configId = iter.next();
                // Entries whose value is not a JSON object, such as the "platform" key that
                // initAds skips, are passed over.
                JSONObject jsonField = JSONUtils.getJSONObject(BaseAd.configJson, configId, null);
                if (jsonField == null) continue;

                // Entries without a "removable" field default to false and stay on screen.
                boolean removable = JSONUtils.getBoolean(jsonField, "removable", false);
                if (!removable) continue;
                this.removeAd(configId);
                Log.i(TAG, "ShancActivity.initAdsLoop remove ad configId=" + configId);
            }
        }
    }

    @Deprecated
    public void setAdCantShow()
    {
        if (BaseAd.isAdCanShow()) BaseAd.setAdCanShow(false);
        else return;

        //需移除配置中配置了removable的广告
        for (Iterator<String> iter = BaseAd.configJson.keys(); iter.hasNext();) {
            //获取配置中的广告ID
            String configId = iter.next();
            JSONObject jsonField = JSONUtils.getJSONObject(BaseAd.configJson, configId, null);
            if (jsonField == null) continue;

            boolean removable = JSONUtils.getBoolean(jsonField, "removable", false);
            if (!removable) continue;
            this.removeAd(configId);
            Log.i(TAG, "ShancActivity.initAdsLoop remove ad configId=" + configId);
        }
    }
}
