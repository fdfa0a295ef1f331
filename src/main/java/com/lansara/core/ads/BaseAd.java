/*
 * Keeps app-wide ad settings in two static JSON trees, and lets each ad instance look up its own
 * settings, preload ads into a shared queue and pass events on to a Unity-side callback. A
 * configJson entry, found by configId, names a "platform_ad" key; the object under that key in
 * adIdsJson holds the ad type and ids. init follows that chain, reports a numbered error when a
 * link is missing, and sets isReady only when every step succeeds. preLoad has the subclass's
 * handlePreload fetch each id not yet queued and stores results in AdQueueManager; getCacheAd
 * takes one out and starts another preload. The static switches adOn and adCanShow gate init and
 * preload.
 */
package com.lansara.core.ads;

import android.app.Activity;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.enums.EnumAdSupportedType;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.ads.queue.AdItem;
import com.lansara.core.ads.queue.AdQueueManager;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAd implements UnityAdCallback {
    private static final String TAG = "BaseAd";

    /**
     * Target of goMainActivity in splash subclasses; it stays null until setMainActivityCls is
     * called, and in that case the splash does not navigate.
     */
    public static Class<? extends Activity> mainActivityCls=null;

    public static void setMainActivityCls(Class<? extends Activity> mActivityCls) {
        mainActivityCls = mActivityCls;
    }

    public static JSONObject configJson;
    public static JSONObject adIdsJson;
    public static boolean isBaseAdInitialed = false;

    /**
     * The first call for each tree keeps the given object as is, even when it is null. Later calls
     * deep-merge the new object into the stored one, so keys can be added or overridden but never
     * removed. On a JSONException the previous tree is kept unchanged, and a null argument leaves
     * an existing tree untouched.
     */
    public static void setConfigAdJson(JSONObject config, JSONObject adIds){
        if (configJson == null){
            configJson = config;
        } else if (config != null){
            try {
                configJson = JSONUtils.deepMerge(configJson, config);
                Log.d(TAG, "setConfigAdJson deepMerge configJson success:"+configJson.toString());
            } catch (JSONException err){
                Log.e(TAG, "setConfigAdJson deepMerge configJson err:"+err);
            }
        }
        if (adIdsJson == null){
            adIdsJson = adIds;
        } else if (adIds != null){
            try {
                adIdsJson = JSONUtils.deepMerge(adIdsJson, adIds);
                Log.d(TAG, "setConfigAdJson deepMerge adIdsJson success:"+adIdsJson.toString());
            } catch (JSONException err){
                Log.e(TAG, "setConfigAdJson deepMerge adIdsJson err:"+err);
            }
        }
    }

    /**
     * Global platform default, filled lazily by getAdPlatform from configJson's "platform" key or
     * ScApp.PLATFORM.
     */
    private static String adPlatform;
    private static boolean adOn = true;
    private static boolean adCanShow = true;
    /**
     * Ids are checked with String.contains, so any id found anywhere in this text is denied; for
     * example, "b12" is blocked when denyAds is "a1,b123".
     */
    public static String denyAds;

    /**
     * configId is also the queue key in AdQueueManager, so instances sharing a configId share
     * preloaded ads.
     */
    protected String configId;
    private JSONObject config;
    private JSONObject platformAd;
    protected String adType;
    protected String adId;
    protected String[] adIds;
    /**
     * Set only at the end of a fully successful init; preLoad does nothing while it is false.
     */
    protected boolean isReady;
    private UnityAdCallback unityAdCallback;

    // 默认的预加载广告有效期 0.5小时
    private long usefulMinute = 30;

    /**
     * The callback is stored first so that every early failure below can still reach it through
     * onUnityAdError. Each failed lookup returns with isReady left false. A denied configId or
     * adId returns without reporting an error.
     */
    public void init(String configId, UnityAdCallback unityAdCallback){
        this.configId = configId;
        this.unityAdCallback = unityAdCallback;

        if (!adOn){
            Log.w(TAG, "init Ad is not on");
            onUnityAdError(100);
            return;
        }
        if(!isIdCanUse(configId)){
            return;
        }

        config = JSONUtils.getJSONObject(configJson, configId, null);
        if(config == null){
            Log.e(TAG,"configId not exist.");
            onUnityAdError(101);
            return;
        }

        // 判断platform_ad
        String platformAdId = JSONUtils.getString(config, "platform_ad", null);
        if(StringUtils.isEmpty(platformAdId)){
            Log.e(TAG,"config not contains platform_ad.");
            onUnityAdError(102);
            return;
        }

        platformAd = JSONUtils.getJSONObject(adIdsJson, platformAdId, null);
        if(platformAd == null){
            Log.e(TAG,"platform_ad not exist.");
            onUnityAdError(103);
            return;
        }
        // Resolved through getAdParam, so "type" on platformAd wins and config is the fallback.
        adType = this.getAdParam("type", "");
        if(StringUtils.isEmpty(adType)){
            Log.e(TAG,"ad type is empty");
            onUnityAdError(104);
            return;
        }
        adId = this.getAdParam("ad_id", "");
        // ad_ids may be empty; preLoad then falls back to the single ad_id.
        adIds = this.getAdParam("ad_ids", new String[0]);

        if(!isIdCanUse(adId)){
            return;
        }
        // Subclasses read their own extra settings here; returning false reports error 106 and
        // keeps the instance not ready.
        if (!initParams()){
            Log.e(TAG,"Params init fail.");
            onUnityAdError(106);
            return;
        }
        isReady = true;
    }

    private boolean isIdCanUse(String currentAdId){
        if(!StringUtils.isEmpty(denyAds) && !StringUtils.isEmpty(currentAdId) && denyAds.contains(currentAdId)){
            Log.e(TAG, "Ad is edoushancdeny:"+currentAdId);
            return false;
        }
        return true;
    }

    protected abstract boolean initParams();

    public void preLoad(){
        if (!adOn){
            Log.w(TAG, "preLoad Ad is not on");
            return;
        }
        // Reward ads are still preloaded when showing is switched off, so they stay available;
        // every other type skips preloading.
        if (!isAdCanShow() && !EnumAdSupportedType.Reward.name().equals(adType)){
            Log.e(TAG, "AD set can not show, not do preload.");
            // 如果广告不可显示，就不做预加载
            return;
        }
        if (!isReady){
            return;
        }
        // The index i is passed to handlePreload as the seq stored in AdItem. Empty ids and ids
        // that already have a queued entry for this configId are skipped, so calling preLoad
        // repeatedly does not stack duplicates.
        for (int i=0; i<adIds.length;i++) {
            if(StringUtils.isEmpty(adIds[i])){
                continue;
            }
            if (AdQueueManager.containsAdItem(configId, adIds[i])){
                continue;
            }
            handlePreload(adIds[i], i, new OnPreloadSuccess() {
                // Each request gets its own callback object, so this flag only guards against the
                // same request reporting success twice.
                private boolean isLoaded = false;
                @Override
                public void cache(String adId, int seq, Object adBinder) {
                    Log.d(TAG, "preload success, list configId="+configId+", adId="+adId+", seq="+seq);
                    if (isLoaded){
                        Log.e(TAG, "but is already loaded, do not cache again.");
                        return;
                    }
                    isLoaded = true;
                    // A null binder still counts as loaded for this request, but nothing is
                    // queued.
                    if (adBinder == null){
                        return;
                    }
                    AdItem adItem =new AdItem(adId, seq, adBinder , System.currentTimeMillis() + 60*1000*usefulMinute);
                    AdQueueManager.offer(configId, adItem);
                }
            });
        }
        // The single ad_id gets seq adIds.length, one past the last list index. With ad_ids
        // ["x","y"] and ad_id "z", z is requested with seq 2.
        if (!StringUtils.isEmpty(adId) && !AdQueueManager.containsAdItem(configId, adId)){
            // 补充考虑单个配置的场景
            handlePreload(adId, adIds.length, new OnPreloadSuccess() {
                private boolean isLoaded = false;
                @Override
                public void cache(String adId, int seq, Object adBinder) {
                    Log.d(TAG, "preload success, single configId="+configId+", adId="+adId+", seq="+seq);
                    if (isLoaded){
                        Log.e(TAG, "but is already loaded, do not cache again.");
                        return;
                    }
                    isLoaded = true;
                    if (adBinder == null){
                        return;
                    }
                    AdItem adItem =new AdItem(adId, seq, adBinder , System.currentTimeMillis() + 60*1000*usefulMinute);
                    AdQueueManager.offer(configId, adItem);
                }
            });
        }
    }

    public abstract void loadAd();

    /**
     * 执行预加载，并将结果返回
     * @param adId
     * @param adIndex
     * @param preloadSuccess
     */
    public abstract void handlePreload(String adId, int adIndex, OnPreloadSuccess preloadSuccess);

    /**
     * 从缓存中获取广告对象。
     * 获取后会触发预加载操作，来更新缓存
     * */
    protected <T> T getCacheAd() {
        AdItem adItem;
        Object adObj;
        try{
            // preLoad runs right after the poll, before the null checks, so a refill starts even
            // when the queue was empty. The cast is unchecked, so a wrong type fails only where
            // the caller uses the result. Exceptions from polling or preloading are logged and
            // turn into null.
            adItem = AdQueueManager.poll(configId);
            preLoad();
            if (adItem == null){
                return null;
            }
            adObj = adItem.getAdBinder();
            if (adObj == null){
                return null;
            }
            return (T) adObj;
        } catch (Exception e ){
            Log.e(TAG, "getCacheAd err: "+e);
            return null;
        }
    }

    /**
     * 广告预加载回调
     * **/
    public interface OnPreloadSuccess {
        void cache(String adId, int index, Object adBinder);
    }

    /**
     * Like getAdId and getAdIds, this reads only the platform_ad object, without getAdParam's
     * fallback to config; any missing link in the chain yields null.
     */
    public static String getAdType(String configId) {
        JSONObject config = JSONUtils.getJSONObject(configJson, configId, null);
        if(config == null){
            Log.e(TAG,"configId not exist.");
            return null;
        }
        // 判断platform_ad
        String platformAdId = JSONUtils.getString(config, "platform_ad", null);
        if(StringUtils.isEmpty(platformAdId)){
            Log.e(TAG,"config not contains platform_ad.");
            return null;
        }
        JSONObject platformAd = JSONUtils.getJSONObject(adIdsJson, platformAdId, null);
        if(platformAd == null){
            Log.e(TAG,"platform_ad not exist.");
            return null;
        }
        return JSONUtils.getString(platformAd, "type", null);
    }

    /**
     * Reads the key straight from the configId entry, never from platform_ad.
     */
    public static String getAdConfigVal(String configId, String jsonKey) {
        JSONObject config = JSONUtils.getJSONObject(configJson, configId, null);
        if(config == null){
            Log.e(TAG,"configId not exist.");
            return null;
        }
        String value = JSONUtils.getString(config, jsonKey, null);
        Log.i(TAG, "getAdPlatform configId="+configId+", jsonKey="+jsonKey+", value="+value);
        return value;
    }

    public static String getAdPlatform(String configId) {
        // The global default is resolved once, on the first call that finds it empty, and then
        // reused for all configIds.
        if (StringUtils.isEmpty(adPlatform)){
            adPlatform = JSONUtils.getString(configJson, "platform", ScApp.PLATFORM);
        }

        JSONObject config = JSONUtils.getJSONObject(configJson, configId, null);
        if(config == null){
            Log.e(TAG,"configId not exist.");
            return null;
        }
        // 判断platform_ad
        String platformAdId = JSONUtils.getString(config, "platform_ad", null);
        if(StringUtils.isEmpty(platformAdId)){
            Log.e(TAG,"config not contains platform_ad.");
            return null;
        }
        JSONObject platformAd = JSONUtils.getJSONObject(adIdsJson, platformAdId, null);
        if(platformAd == null){
            Log.e(TAG,"platform_ad not exist.");
            return null;
        }

        // A per-ad "platform" on platform_ad overrides the global default.
        String platform = JSONUtils.getString(platformAd, "platform", adPlatform);
        Log.i(TAG, "getAdPlatform configId="+configId+", value="+platform);
        return platform;
    }

    public static String getAdId(String configId) {
        JSONObject config = JSONUtils.getJSONObject(configJson, configId, null);
        if(config == null){
            Log.e(TAG,"configId not exist.");
            return null;
        }
        // 判断platform_ad
        String platformAdId = JSONUtils.getString(config, "platform_ad", null);
        if(StringUtils.isEmpty(platformAdId)){
            Log.e(TAG,"config not contains platform_ad.");
            return null;
        }
        JSONObject platformAd = JSONUtils.getJSONObject(adIdsJson, platformAdId, null);
        if(platformAd == null){
            Log.e(TAG,"platform_ad not exist.");
            return null;
        }
        return JSONUtils.getString(platformAd, "ad_id", null);
    }

    public static String[] getAdIds(String configId) {
        JSONObject config = JSONUtils.getJSONObject(configJson, configId, null);
        if(config == null){
            Log.e(TAG,"configId not exist.");
            return null;
        }
        // 判断platform_ad
        String platformAdId = JSONUtils.getString(config, "platform_ad", null);
        if(StringUtils.isEmpty(platformAdId)){
            Log.e(TAG,"config not contains platform_ad.");
            return null;
        }
        JSONObject platformAd = JSONUtils.getJSONObject(adIdsJson, platformAdId, null);
        if(platformAd == null){
            Log.e(TAG,"platform_ad not exist.");
            return null;
        }
        return JSONUtils.getStringArray(platformAd, "ad_ids", new String[0]);
    }

    /**
     * An empty string on platformAd counts as missing, so the config entry's value, or
     * defaultValue, is used.
     */
    public String getAdParam(String key, String defaultValue){
        //这里先从原始数据查找
        String value = JSONUtils.getString(platformAd, key, null);
        if(StringUtils.isEmpty(value)){
            value = JSONUtils.getString(config, key, defaultValue);
        }
        Log.i(TAG, "getAdParam key="+key+", value="+value);
        return value;
    }
    public String[] getAdParam(String key, String[] defaultValue){
        // An empty array on platformAd falls through to config in the same way.
        String[] value = JSONUtils.getStringArray(platformAd, key, defaultValue);
        if(value.length == 0){
            value = JSONUtils.getStringArray(config, key, defaultValue);
        }
        Log.i(TAG, "getAdParam key="+key+", value="+value);
        return value;
    }
    public double getAdParam(String key, double defaultValue){
        // The sentinel marks a missing key; a stored value exactly equal to it also falls back to
        // config.
        double value = JSONUtils.getDouble(platformAd, key, -9999999.9);
        if(value == -9999999.9){
            value = JSONUtils.getDouble(config, key, defaultValue);
        }
        Log.i(TAG, "getAdParam key="+key+", value="+value);
        return value;
    }
    /**
     * Same sentinel scheme as the double overload, using -9999999 to mean missing.
     */
    public int getAdParam(String key, int defaultValue){
        int value = JSONUtils.getInt(platformAd, key, -9999999);
        if(value == -9999999){
            value = JSONUtils.getInt(config, key, defaultValue);
        }
        Log.i(TAG, "getAdParam key="+key+", value="+value);
        return value;
    }
    public long getAdParam(String key, long defaultValue){
        long value = JSONUtils.getLong(platformAd, key, -9999999);
        if(value == -9999999){
            value = JSONUtils.getLong(config, key, defaultValue);
        }
        Log.i(TAG, "getAdParam key="+key+", value="+value);
        return value;
    }
    /**
     * The order is reversed here: config supplies the default, and platformAd overrides it
     * whenever it holds the key. This lets a false on platformAd win over a true in config.
     */
    public boolean getAdParam(String key, boolean defaultValue){
        boolean value = JSONUtils.getBoolean(config, key, defaultValue);
        value = JSONUtils.getBoolean(platformAd, key, value);
        Log.i(TAG, "getAdParam key="+key+", value="+value);
        return value;
    }

    public static boolean isAdOn() {
        return adOn;
    }

    public static void setAdOn(boolean adOn) {
        Log.d(TAG, "BaseAd.setAdOn=" + adOn);
        BaseAd.adOn = adOn;
    }
    /**
     * Turning adOn off also blocks showing, whatever adCanShow holds.
     */
    public static boolean isAdCanShow() {
        return adOn && adCanShow;
    }
    public static void setAdCanShow(boolean canShow) {
        Log.d(TAG, "BaseAd.setAdCanShow=" + canShow);
        adCanShow = canShow;
    }


    /**
     * Each callback forwards only when a listener was given to init; before init, or with null,
     * events are logged and dropped.
     */
    @Override
    public void onUnityAdDismissed() {
        Log.d(TAG, "unityAdCallback.onUnityAdDismissed");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdDismissed();
        }
    }

    @Override
    public void onUnityAdLoaded() {
        Log.d(TAG, "unityAdCallback.onUnityAdLoaded");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdLoaded();
        }
    }

    @Override
    public void onUnityAdError(int errCode) {
        Log.d(TAG, "unityAdCallback.onUnityAdError");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdError(errCode);
        }
    }

    @Override
    public void onUnityAdComplete() {
        Log.d(TAG, "unityAdCallback.onUnityAdComplete");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdComplete();
        }
    }

    @Override
    public void onUnityAdPresent() {
        Log.d(TAG, "unityAdCallback.onUnityAdPresent");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdPresent();
        }
    }

    @Override
    public void onUnityAdClick() {
        Log.d(TAG, "unityAdCallback.onUnityAdClick");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdClick();
        }
    }

    @Override
    public void onUnityAdSkip() {
        Log.d(TAG, "unityAdCallback.onUnityAdSkip");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdSkip();
        }
    }

    @Override
    public void onUnityAdOpen() {
        Log.d(TAG, "unityAdCallback.onUnityAdOpen");
        if (unityAdCallback!=null){
            unityAdCallback.onUnityAdOpen();
        }
    }

    public UnityAdCallback getUnityAdCallback() {
        return unityAdCallback;
    }
}
