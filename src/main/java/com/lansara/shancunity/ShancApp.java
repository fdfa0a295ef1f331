/*
 * ShancApp is the abstract Application base that sets up the app at process start. onCreate stores
 * the context, runs the subclass's initBuildConfig, picks the landscape or portrait main activity
 * for BaseAd, and then loads a JSON config from assets. The ad and purchase sections of that
 * config are handed to BaseAd and BaseIAPPlatform. Platform classes are then found by reflection,
 * using the PLATFORM string as a package segment. Analytics setup follows, and afterInit runs last
 * as the subclass hook.
 */
package com.lansara.shancunity;

import android.content.Context;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.iap.BaseIAPPlatform;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;
import com.lansara.shancunity.utils.KochavaUtil;
import com.lansara.shancunity.utils.TranssionAnalyticsUtil;
import com.lansara.shancunity.utils.UmengUtil;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public abstract class ShancApp extends ScApp {

    private static final String TAG = "ShancApp";

    @Override
    public void onCreate() {
        super.onCreate();
        setsContext(this);
        this.setEnterActivityCls(EnterActivity.class);
        // initBuildConfig runs before anything reads build settings, so a subclass can set values
        // here, such as PLATFORM via initPlatform, before initConfig needs PLATFORM to locate the
        // IAP class.
        initBuildConfig();
        BaseAd.setMainActivityCls(isLandscape() ? MainLandscapeActivity.class : MainPortraitActivity.class);
        initConfig();

        //初始化面板统计相关
        TranssionAnalyticsUtil.init(this.getApplicationContext());
        KochavaUtil.init(this.getApplicationContext());
        // Runs only after config, ads, IAP and analytics setup have all been attempted, so
        // overrides can rely on them having run.
        afterInit();
    }

    /**
     * Subclasses fill in build-specific settings here; it is called once from onCreate, before any
     * config is read.
     */
    public abstract void initBuildConfig();
    /// 初始化完成后调用，可重写
    public void afterInit() {}

    protected void initPlatform(String platformType)
    {
        // PLATFORM becomes a package segment in reflective class names, for example "foo" gives
        // com.lansara.platform.foo.iap.IAPInit.
        PLATFORM = platformType;//设置渠道
    }

    protected void initUMeng(String appKey, String channel, String secret)
    {
        // Pre-initialization must come before the full init call on the next line.
        UmengUtil.preInitUMeng(this, appKey, channel, secret);//初始化友盟
        UmengUtil.initUMeng(this);
    }

    /**
     * Picks the config text in this order. A non-release build reads sc-staging.json, and falls
     * back to sc-release.json if that is empty. A release build reads sc-release.json directly. If
     * the text is still empty or does not parse, setup stops after an error log, and no ads or IAP
     * are initialized.
     */
    private void initConfig() {
        String configText;
        if (!isRelease()) {
            configText = JSONUtils.getAssetsJson(this, "sc-staging.json");
        } else {
            // The empty string forces the release branch of the next check.
            configText = "";
        }

        if (isRelease() || StringUtils.isEmpty(configText)) {
            Log.i(TAG, "use sc config file is release.");
            configText = JSONUtils.getAssetsJson(this, "sc-release.json");
        }
        if (StringUtils.isEmpty(configText)) {
            Log.e(TAG, "sc config file is empty.");
            return ;
        }

        JSONObject config = JSONUtils.toJSONObject(configText);
        if (config == null) {
            Log.e(TAG,"initPlatformConfig toJSONObject get null");
            return ;
        }

        // Each section is optional and a missing one only skips its subsystem; ads need both
        // sc_ad_config and platform_ads to be present.
        JSONObject jsonPlatformInfo = JSONUtils.getJSONObject(config, "platform_info", null);
        JSONObject jsonScAdConfig = JSONUtils.getJSONObject(config, "sc_ad_config", null);
        JSONObject jsonPlatformAd = JSONUtils.getJSONObject(config, "platform_ads", null);
        JSONObject jsonPlatformIap = JSONUtils.getJSONObject(config, "platform_iap", null);
        if (jsonPlatformInfo != null) {
            setPlatformInfo(jsonPlatformInfo);
            // The game center is initialized only after the platform info it may read has been
            // stored.
            UnityGameHelper.initGameCenter(this);
        }
        if (jsonScAdConfig != null && jsonPlatformAd != null) {
            BaseAd.setConfigAdJson(jsonScAdConfig, jsonPlatformAd);
            //adInit
            initAds();
        }
        if (jsonPlatformIap != null) {
            BaseIAPPlatform.setConfigJson(jsonPlatformIap);
            //IAPInit
            initIAP();
        }
    }

    /**
     * Calls adInit once per distinct ad platform, not once per config entry. Example: entries a→X,
     * b→X and c→Y cause adInit(a) and adInit(c), because b's platform X is already in platformSet.
     */
    private void initAds()
    {
        Log.i(TAG,"initAds start............");

        if (BaseAd.configJson == null)
        {
            Log.e(TAG, "BaseAd.configJson is null.");
            return;
        }

        String platform ;
        Set<String> platformSet = new HashSet<>();
        for (Iterator<String> iter = BaseAd.configJson.keys(); iter.hasNext();) {
            String configId = iter.next();
            // The "platform" key is not an ad config id, so it is skipped.
            if ("platform".equals(configId))
            {
                continue;
            }

            platform = BaseAd.getAdPlatform(configId);
            if (!platformSet.contains(platform))
            {
                UnityAdHelper.getInstance().adInit(this,configId);
                platformSet.add(platform);
            }
        }
        Log.i(TAG,"initAds end！！！！！！！！！！！！！！！！！！");
    }



    private void initIAP()
    {
        try {
            Log.i(TAG, "MyApp IAPInit start..................");
            // The class must have a public no-argument constructor and a public init(Context)
            // method; any failure is only logged, and the app continues without IAP.
            Class targetCls = Class.forName("com.lansara.platform." + PLATFORM + ".iap.IAPInit");
            Method targetMethod = targetCls.getMethod("init", Context.class);
            Object insObj = targetCls.newInstance();
            targetMethod.invoke(insObj, this);
            Log.i(TAG, "MyApp IAPInit end.");
        } catch (Exception e) {
            Log.e(TAG, "IAPInit err:" + e.toString());
        }
    }
}
