/*
 * Hosts the Unity player and drives the app's start-up. On creation it registers itself as the
 * main activity, starts analytics, optional background music and keep-screen-on, then either shows
 * a timed health notice or goes straight to initMainActivity. That method initializes the game
 * center, ads, login and in-app purchases, preloads each key in the ad config and starts per-slot
 * ad timers. A single Handler carries both those timers and a periodic network check that shows a
 * dialog when offline. The isActivityActive flag, toggled by onPause and onResume, gates ad
 * display, and activity results and the back key are routed to purchase or game helpers.
 */
package com.lansara.shancunity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.game.inter.UnityGameCallback;
import com.lansara.core.iap.BaseIAPPlatform;
import com.lansara.core.iap.inter.UnityIAPCallback;
import com.lansara.core.utils.DialogLoader;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.MusicUtils;
import com.lansara.core.utils.StringUtils;
import com.lansara.core.utils.Utils;
import com.lansara.shancunity.utils.FirebaseUtil;
import com.lansara.shancunity.utils.HealthGameAdviceUtil;
import com.lansara.shancunity.utils.SingularUtil;
import com.lansara.shancunity.utils.TenjinUtil;
import com.lansara.shancunity.utils.UmengUtil;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class ShancActivity extends UnityPlayerActivity {
    private final static String TAG = "ShancActivity";
    private final static String HEALTH_ADVICE_SEC = "health_advice_second";
    private boolean isLooping = false;    // 当前广告定时是否正在循环
    /**
     * Cleared in onPause and set in onResume. Ad timers show an ad only while it is true and
     * otherwise keep retrying.
     */
    private boolean isActivityActive = true;

    private int checkNetStart = 0;    // 游戏启动后隔XXX秒检测网络(平台配置)
    private int checkNetLoop = 0;    // 已经断网后隔XX秒重新检测网络(平台配置)
    /**
     * Set just before the dialog is posted and cleared when OK is tapped. While it is true,
     * doCheckNet does not open another dialog.
     */
    private boolean networkShow;    // 当前是否已经弹窗
    /**
     * Runs the ad loops and the network check; onDestroy removes what is left on it.
     */
    private final Handler loopHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShancApp.setMainActivity(this);

        // 初始化U-Meng
        UmengUtil.initUMeng(this);

        //~ 健康游戏忠告
        checkHealthAdvice();

        // Only a failure is logged; a successful update check is ignored.
        UnityGameHelper.checkUpdate(this, new UnityGameCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "check update err:" + code + "-" + msg);
            }

            public void onSuccess(String info) {

            }
        });

        // 统计初始化+第一次启动时间
        UmengUtil.onAppStart(this);

        // Firebase统计
        FirebaseUtil.onAppStart(ShancActivity.this);

        //~ Singular init
        SingularUtil.init(ShancActivity.this);

        //~ Tenjn init
        TenjinUtil.init(ShancActivity.this);

        // 是否需要播放背景音乐
        String bgm = JSONUtils.getString(ScApp.getPlatformInfo(), "bgm", "");
        // With no "bgm" value the music player is not initialized, although pause, play and
        // release are still called in the lifecycle methods.
        if (!StringUtils.isEmpty(bgm)) {
            MusicUtils.init(this, bgm);
        }

        //~ 不休眠
        getWindow().getDecorView().setKeepScreenOn(true);

        //~ 检测网络
        checkNetStart = JSONUtils.getInt(ScApp.getPlatformInfo(), "check_network", 0);
        // A check_network value of 0, the default, turns the network check off. check_network_loop
        // defaults to 10 seconds.
        checkNetLoop = JSONUtils.getInt(ScApp.getPlatformInfo(), "check_network_loop", 10);
        if (checkNetStart > 0) {
            // On the first launch the start delay is raised to at least 300 s. Example: 60 becomes
            // 300 and 400 stays 400; on later launches 60 stays 60.
            if (ScApp.getAppLaunchTimes() == 1) {    // 第一次安装启动时，至少延迟300秒检测
                checkNetwork(checkNetStart <= 299 ? 300 : checkNetStart);
            } else {
                checkNetwork(checkNetStart);
            }
        }
    }

    private void checkHealthAdvice() {
        // A positive health_advice_second shows the notice for that many seconds and continues in
        // its finish callback. Zero, a negative value or a missing key skips straight to
        // initMainActivity.
        int second = JSONUtils.getInt(ShancApp.getPlatformInfo(), HEALTH_ADVICE_SEC, 0);
        if (second > 0) {
            healthGameAdvice(second);
        } else {
            initMainActivity();
        }
    }

    /**
     * 健康游戏忠告
     */
    private void healthGameAdvice(int second) {
        // If showing the notice throws, start-up still continues through initMainActivity in the
        // catch block.
        try {
            HealthGameAdviceUtil.healthGameAdvice(this, second, new HealthGameAdviceUtil.FinishCallBack() {
                @Override
                public void onFinish() {
                    initMainActivity();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "healthGameAdvice err:" + e.toString());
            initMainActivity();
        }
    }

    /**
     * Every start-up path ends here. The order is game center, ad SDK init, login, purchase init,
     * preload, then the ad timers. Login and purchase results are only logged and do not block the
     * later steps.
     */
    private void initMainActivity() {
        // platform check
        UnityGameHelper.initGameCenter(this);

        // 初始化广告
        initAds();

        // 先登录
        UnityGameHelper.login(ShancActivity.this, new UnityGameCallback() {
            @Override
            public void onSuccess(String code) {
                Log.d(TAG, "login success");
            }

            @Override
            public void onFailure(final int code, final String msg) {
                Log.e(TAG, "login onFailure code=" + code + ", msg=" + msg);
            }
        });

        // 初始化支付
        UnityIAPHelper.getInstance().init(ShancActivity.this, new UnityIAPCallback() {
            @Override
            public void onUnityIapSuccess(String s) {
                Log.i(TAG, "UnityIAPHelper.init success");
            }

            @Override
            public void onUnityIapFail(int i, String s) {
                Log.e(TAG, "UnityIAPHelper.init fail: " + i + "--" + s);
            }

            @Override
            public void onUnityIapSkip() {
                // do nothing.
            }
        });

        // 预加载广告
        preloadAds();

        // 开始广告循环
        initAdsLoop();
    }

    /**
     * 广告相关
     */
    private void initAds() {
        Log.i(TAG, "initAds start............");

        // Without a loaded ad config, none of the three ad steps do anything.
        if (BaseAd.configJson == null) {
            Log.e(TAG, "BaseAd.configJson is null.");
            return;
        }

        String configId;
        String adPlatform;
        // Collects platforms already initialized so adInit runs once per ad platform. Example:
        // banner and interstitial on platform A plus reward on platform B call adInit twice, each
        // time with the first key seen for that platform.
        Set<String> platformSet = new HashSet<>();
        Iterator<?> iterator = BaseAd.configJson.keys();
        while (iterator.hasNext()) {
            // 特殊key-platform
            configId = iterator.next().toString();
            // The reserved "platform" key is not an ad slot, so it never triggers adInit.
            if ("platform".equals(configId)) {
                continue;
            }

            adPlatform = BaseAd.getAdPlatform(configId);
            if (!platformSet.contains(adPlatform)) {
                // 初始化
                UnityAdHelper.getInstance().adInit(ShancActivity.this, configId);
                platformSet.add(adPlatform);
            }
        }

        Log.i(TAG, "initAds end！！！！！！！！！！！！！！！！！！");
    }

    private void preloadAds() {
        Log.i(TAG, "ShancActivity.preloadAds start............");
        if (BaseAd.configJson == null) {
            Log.e(TAG, "BaseAd.configJson is null.");
            return;
        }

        String configId;
        Iterator<?> iterator = BaseAd.configJson.keys();
        while (iterator.hasNext()) {
            configId = iterator.next().toString();

            // 加载
            UnityAdHelper.getInstance().preloadAds(configId, null);
        }

        Log.i(TAG, "ShancActivity.preloadAds end！！！！！！！！！！！！！！！！！！");
    }

    private void initAdsLoop() {
        // Running the timers twice would double every slot's schedule. The flag is set before the
        // null check, so a later call returns early even if the first found no config.
        if (isLooping) {
            return;
        }

        isLooping = true;
        Log.i(TAG, "ShancActivity.initAdsLoop start............");
        if (BaseAd.configJson == null) {
            Log.e(TAG, "BaseAd.configJson is null.");
            return;
        }

        String configId;
        Iterator<?> iterator = BaseAd.configJson.keys();
        while (iterator.hasNext()) {
            configId = iterator.next().toString();

            // 加载广告循环定时
            doAds(configId, false);
        }

        Log.i(TAG, "ShancActivity.initAdsLoop end！！！！！！！！！！！！！！！！！！");
    }

    /**
     * @param configId    配置ID
     * @param alternate   是否备用广告
     */
    private void doAds(String configId, boolean alternate) {
        // A key whose value is not a config object schedules nothing. The first show waits "delay"
        // seconds, 5 by default.
        JSONObject adConfig = JSONUtils.getJSONObject(BaseAd.configJson, configId, null);
        if (adConfig == null) {
            return;
        }

        String alternateAd = JSONUtils.getString(adConfig, "alternate_ad", "");
        int delay = JSONUtils.getInt(adConfig, "delay", 5);
        boolean loop = JSONUtils.getBoolean(adConfig, "loop", false);
        if (alternate) {    // 如果是备用广告
            // A fallback slot is shown once, since refresh and refreshAdd are 0. It carries its
            // own "alternate_ad", so fallbacks can chain.
            handleAdsLoop(configId, delay, 0, 0, alternateAd, true);
            Log.i(TAG, "ShancActivity.initAdsLoop alternate configId=" + configId + ", delay=" + delay + ", refresh=" + 0 + ", alternate=" + alternateAd);
        } else {
            // A primary slot without "loop": true is never scheduled here.
            if (loop) {
                // Repeat interval defaults to 30 s; refresh_add defaults to 0, which adds no
                // random delay.
                int refresh = JSONUtils.getInt(adConfig, "refresh", 30);
                int refreshAdd = JSONUtils.getInt(adConfig, "refresh_add", 0);    // 支持定时随机延迟X秒

                handleAdsLoop(configId, delay, refresh, refreshAdd, alternateAd, false);

                Log.i(TAG, "ShancActivity.initAdsLoop loop configId=" + configId + ", delay=" + delay + ", refresh=" + refresh + ", alternate=" + alternateAd);
            }
        }
    }

    /**
     * @param configId      配置ID
     * @param delay         延迟
     * @param refresh       刷新(定时广告)
     * @param refreshAdd    刷新(随机延时)
     * @param alternateAd   备用替代广告
     * @param alternate     是否替代广告
     */
    private void handleAdsLoop(final String configId, int delay, final int refresh, final int refreshAdd, final String alternateAd, final boolean alternate) {
        if (refreshAdd > 0) {    // 随机延时
            // Math.random() is in [0, 1), so the extra delay is 0 to refreshAdd-1 seconds.
            // Example: delay 30 with refresh_add 10 fires after 30 to 39 s.
            delay = delay + (int) (Math.random() * refreshAdd);
        }

        // Seconds are turned into milliseconds as a long product.
        loopHandler.postDelayed(new Runnable() {
            public void run() {
                // While not allowed to show, the same slot retries every 5 s with its settings, so
                // the chain ends only when the screen is destroyed.
                if (isActivityActive && BaseAd.isAdCanShow()) {    // 如果当前符合广告展示条件了，则显示广告
                    UnityAdHelper.getInstance().showAd(configId, new UnityAdCallback() {
                        @Override
                        public void onUnityAdLoaded() {

                        }

                        @Override
                        public void onUnityAdOpen() {

                        }

                        @Override
                        public void onUnityAdPresent() {

                        }

                        @Override
                        public void onUnityAdComplete() {

                        }

                        @Override
                        public void onUnityAdSkip() {

                        }

                        @Override
                        public void onUnityAdClick() {

                        }

                        @Override
                        public void onUnityAdError(int errorCode) {
                            // With no fallback, a primary slot whose refresh is 0 retries once
                            // after 30 s, and that retry can fail and retry again. Slots with
                            // refresh above 0 are already rescheduled below, and failed fallbacks
                            // stop.
                            if (StringUtils.isEmpty(alternateAd)) {
                                if (!alternate && refresh <= 0) {    // 超时替换广告不启动定时重播
                                    handleAdsLoop(configId, 30, refresh, refreshAdd, "", false);
                                }
                            } else {    // 如果有备用替代广告,直接加载播放
                                Log.d(TAG, "start to do alternate ad=" + alternateAd);
                                // The fallback is scheduled after its own "delay", not shown
                                // immediately.
                                doAds(alternateAd, true);
                            }
                        }

                        @Override
                        public void onUnityAdDismissed() {

                        }
                    });

                    // The next show is scheduled as soon as showAd is called, not when the ad
                    // closes. It uses refresh as the delay plus a new random extra.
                    if (refresh > 0) {    // 重新定时刷新下一次广告
                        handleAdsLoop(configId, refresh, refresh, refreshAdd, alternateAd, alternate);
                    }
                } else {
                    // 当前不能展示广告，5s后再尝试
                    Log.w(TAG, "handleAdsLoop can not show now, will be try again after 5s");

                    // The random extra still applies to the retry. Example: refresh_add 10 retries
                    // after 5 to 14 s.
                    handleAdsLoop(configId, 5, refresh, refreshAdd, alternateAd, alternate);
                }
            }
        }, delay * 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so any timer firing during the pause retries instead of showing an ad.
        isActivityActive = false;
        Log.i(TAG, "ShancActivity onPause");

        UnityGameHelper.onPause(ShancActivity.this, new UnityGameCallback() {
            @Override
            public void onSuccess(String code) {
                Log.i(TAG, "UnityGameHelper.onPause success");
            }

            @Override
            public void onFailure(final int code, final String msg) {
                Log.i(TAG, "UnityGameHelper.onPause onFailure code=" + code + ", msg=" + msg);
            }
        });

        // 暂停音乐
        MusicUtils.pauseBGM();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set back on resume, so waiting timers can show ads on their next 5-second retry.
        isActivityActive = true;
        Log.i(TAG, "ShancActivity onResume");
        UnityGameHelper.onResume(ShancActivity.this, new UnityGameCallback() {
            @Override
            public void onSuccess(String code) {
                Log.i(TAG, "UnityGameHelper.onResume success");
            }

            @Override
            public void onFailure(final int code, final String msg) {
                Log.i(TAG, "UnityGameHelper.onResume onFailure code=" + code + ", msg=" + msg);
            }
        });

        //Tenjn onResume
        TenjinUtil.onAppStart(this);

        // 播放音乐
        MusicUtils.playBGM();
    }

    /**
     * * 检测网络
     */
    private void checkNetwork(int second) {
        // A non-positive interval becomes 10 s; this covers a check_network_loop of 0.
        second = (second <= 0) ? 10 : second;

        // 启动第一次检查
        loopHandler.postDelayed(new Runnable() {
            public void run() {
                doCheckNet();
            }
        }, second * 1000L);
    }

    private void doCheckNet() {
        // When offline with no dialog open, a dialog is shown and polling stops until OK is
        // tapped. Otherwise the next check uses checkNetStart, without the first-launch 300 s
        // minimum.
        if (!networkShow && !Utils.isNetworkConnected(ShancActivity.this)) {
            showNetDialog();
        } else {    // 检测程序继续
            checkNetwork(checkNetStart);
        }
    }

    /**
     * * 显示网络对话框
     */
    private void showNetDialog() {
        // Set on the calling thread before the dialog is posted to the UI thread.
        networkShow = true;
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                DialogLoader.getInstance().showTipDialog(
                        ShancActivity.this
                        , ShancActivity.this.getString(R.string.shanc_no_network_title)
                        , ShancActivity.this.getString(R.string.shanc_no_network_tips)
                        , ShancActivity.this.getString(R.string.shanc_OK)
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                // Cleared before re-checking, so the next round can open a new
                                // dialog if the network is still down.
                                networkShow = false;
                                if (Utils.isNetworkConnected(ShancActivity.this)) {    // 如果网络已经恢复
                                    String networkCallbackAd = JSONUtils.getString(ScApp.getPlatformInfo(), "network_callback_ad", "");
                                    if (!StringUtils.isEmpty(networkCallbackAd)) {    // 配置网络恢复回调广告展示
                                        // If network_callback_ad is configured, that ad slot is
                                        // shown once after the connection comes back.
                                        UnityAdHelper.getInstance().showAd(networkCallbackAd, null);
                                    }

                                    checkNetwork(checkNetStart);
                                } else {    // 等待指定秒后再检查
                                    // Still offline, so the next check comes after the shorter
                                    // retry interval, 10 s by default.
                                    checkNetwork(checkNetLoop);
                                }
                            }
                        }
                );
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending runnable, which ends both the ad timers and network
        // polling after the screen is gone.
        loopHandler.removeCallbacksAndMessages(null);

        // 退出游戏统计
        UmengUtil.onAppExit(this);

        // Firebase统计
        FirebaseUtil.onAppExit(this);

        // Tenjin Exit
        TenjinUtil.onAppExit(this);

        //~ release music
        MusicUtils.releaseBGM();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results go to the platform's Trader class, loaded by reflection from
        // ShancApp.PLATFORM. All other request codes go to the game helper.
        if (requestCode == BaseIAPPlatform.IAPBuyCode) {
            try {
                Log.i(TAG, "onActivityResult start..................");
                // Class name pattern: "com.lansara.platform.<PLATFORM>.iap.Trader"; it needs
                // getInstance(), init(Activity, UnityIAPCallback) and onActivityResult(int, int,
                // Intent).
                Class<?> cls = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".iap.Trader");
                // getInstance is static, so it is invoked with a null receiver.
                Object iap = cls.getMethod("getInstance").invoke(null);
                Class[] classes = new Class[2];
                classes[0] = Activity.class;
                classes[1] = UnityIAPCallback.class;
                // The trader is initialized with no-op callbacks before it receives the result. If
                // any reflective step fails, the exception is logged and the result is dropped.
                cls.getMethod("init", classes).invoke(iap, this, new UnityIAPCallback() {
                    @Override
                    public void onUnityIapSuccess(String s) {

                    }

                    @Override
                    public void onUnityIapFail(int i, String s) {

                    }

                    @Override
                    public void onUnityIapSkip() {

                    }
                });
                cls.getMethod("onActivityResult", int.class, int.class, Intent.class).invoke(iap, requestCode, resultCode, data);
                Log.i(TAG, "onActivityResult end.");
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult err:" + e.toString());
            }
        } else {
            Log.i(TAG, "onActivityResult start. requestCode=" + requestCode);
            UnityGameHelper.onActivityResult(ShancActivity.this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded only to the game helper; super is not called.
        UnityGameHelper.onRequestPermissionsResult(ShancActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the "mint" platform the back key keeps its default handling. Elsewhere it asks the
        // game to exit and is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("mint".equals(ScApp.PLATFORM)) {
                return super.onKeyDown(keyCode, event);
            } else {
                UnityCommHelper.exitGame();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
