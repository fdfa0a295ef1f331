/*
 * Configures and starts the ad SDK with an Application context, choosing the environment by build
 * mode, then may request an app-open splash ad. Debug builds use the test environment. Staging
 * builds stay on release but register test device IDs from the platform info when any are listed.
 * Other builds use release. For any context that is not an Application, nothing is initialised.
 */
package com.lansara.platform.transsion.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.inter.BaseAdInit;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.Utils;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;

import java.util.Arrays;
import java.util.List;

public class AdInit implements BaseAdInit {
    private static final String TAG = "AdInit";

    @Override
    public void init(Context context) {
        if (context instanceof Application) {
            AdInitializer.Builder builder = new AdInitializer.Builder((Application) context);
            if (ScApp.isDebug()) {
                Utils.showToast(context, "广告Debug模式");
                //debug模式，方便测试
                builder.setDebuggable(true).setEnv("test");
            } else if (ScApp.isStaging()) {
                List<String> testDeviceIds = JSONUtils.getStringList(ScApp.getPlatformInfo(), "test_device_ids", null);
                // A null or empty list leaves the builder without test devices and shows no toast.
                if (testDeviceIds != null && testDeviceIds.size() > 0) {
                    Utils.showToast(context, "广告测试模式");
                    Log.i(TAG, "添加测试设备ID：" + Arrays.toString(testDeviceIds.toArray()));
                    builder.setTestDeviceIds(testDeviceIds);
                }
                builder.setDebuggable(false).setEnv("release");
            } else {
                //release模式
                builder.setDebuggable(false).setEnv("release");
            }
            //全局广告开关
            builder.setTotalSwitch(true);
            AdInitializer.init(builder);

            // The splash is requested only when the configured ID for "sc_default_splash" is
            // exactly "1"; its timeout comes from "time_out" in the ad config, or 5 when that is
            // absent.
            if ("1".equals(BaseAd.getAdId("sc_default_splash"))) {
                int timeOut = JSONUtils.getInt(BaseAd.configJson, "time_out", 5);
                Log.d(TAG, "Get splash time out = " + timeOut);
                AdHelper.showAppOpen(timeOut, new GameAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "splash init success");
                    }

                    @Override
                    public void onAdFailedToLoad(int code, String msg) {
                        Log.e(TAG, "splash init failed, code=" + code + ", msg=" + msg);
                    }
                });
            }
        }
    }
}
