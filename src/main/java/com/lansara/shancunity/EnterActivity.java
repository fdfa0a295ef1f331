/*
 * Launch screen that gates entry into the game. It runs the privacy check first, then starts
 * analytics and the game-enable check, then fires an asynchronous remote ad-config request and
 * moves on to a splash or main screen. The target screen depends on the configured splash ad
 * platform and on orientation. A failure in either check only finishes this activity without
 * starting another screen. Pause, resume and activity results are forwarded to UnityGameHelper.
 */
package com.lansara.shancunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.game.inter.UnityGameCallback;
import com.lansara.core.utils.Base64Utils;
import com.lansara.core.utils.HttpUtils;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;
import com.lansara.core.utils.Utils;
import com.lansara.shancunity.utils.HianalyticsUtil;

import org.json.JSONObject;

public class EnterActivity extends Activity {
    private static final String TAG = "EnterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);

        // The callbacks are nested so analytics and the enable check run only after the privacy
        // check succeeds.
        UnityCommHelper.checkPrivacy(this, new UnityGameCallback() {
            @Override
            public void onSuccess(String code) {
                //初始化统计功能
                HianalyticsUtil.init(EnterActivity.this);

                UnityGameHelper.checkGameEnable(EnterActivity.this, new UnityGameCallback() {
                    @Override
                    public void onSuccess(String code) {
                        Log.d(TAG, "checkGameEnable onSuccess=" + code);

                        //初始化远程配置
                        initRemoteConfig();

                        //跳转至主页
                        jump();
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        Log.d(TAG, "checkGameEnable onFailure code=" + code + ", msg=" + msg);
                        // The app gets no further than this screen; no next activity is started.
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                finish();
            }
        });
    }

    private void jump() {
        // The splash platform decides the target. Example: landscape with an empty platform goes
        // to MainLandscapeActivity; landscape with a non-empty platform goes to
        // SplashLandscapeActivity. A platform containing the substring below always goes to
        // SplashPortraitActivity, whatever the orientation.
        String splashPlatform = BaseAd.getAdPlatform("sc_default_splash");
        Class<?> nextClass = ScApp.isLandscape() ? MainLandscapeActivity.class : MainPortraitActivity.class;
        if (!StringUtils.isEmpty(splashPlatform)) {
            if (splashPlatform.contains("huawei")) {
                nextClass = SplashPortraitActivity.class;
            } else {
                nextClass = (ScApp.isLandscape() ? SplashLandscapeActivity.class : SplashPortraitActivity.class);
            }
        }

        Intent intent = new Intent(this, nextClass);
        startActivity(intent);
        // The launcher is finished so the back key does not return to it.
        finish();
    }

    /**
     * 自定义游戏初始值：从远程服务器拉取广告配置(sc_ad_config / platform_ads)
     */
    private void initRemoteConfig() {
        // Both remote_server and game_id must be non-empty, otherwise no request is made and the
        // bundled ad config stays in use.
        String remoteServer = JSONUtils.getString(ScApp.getPlatformInfo(), "remote_server", "");
        String gameId = JSONUtils.getString(ScApp.getPlatformInfo(), "game_id", "");
        if (StringUtils.isEmpty(remoteServer) || StringUtils.isEmpty(gameId)) {
            return;
        }

        Log.d(TAG, "initRemoteConfig");

        // A trailing slash is appended when missing so the base joins cleanly with the "sc/config"
        // path.
        if (!remoteServer.endsWith("/")) {
            remoteServer += "/";
        }
        // The game id and the installed version name are sent, so the server can answer per build.
        String fullUrl = remoteServer + "sc/config?&gid=" + gameId + "&gver=" + Utils.getVerName(this);
        HttpUtils.getJson(fullUrl, new HttpUtils.OnHttpResponse() {
            @Override
            public void success(String json) {
                Log.d(TAG, "initRemoteConfig get json string=" + json);
                // The config is applied only when the body parses as JSON, "code" is 1 and "data"
                // is non-empty Base64 that decodes to a JSON object. Any other response is
                // dropped, with at most a log line.
                if (!StringUtils.isEmpty(json)) {
                    JSONObject content = JSONUtils.toJSONObject(json);
                    if (content != null) {
                        int code = JSONUtils.getInt(content, "code", 0);
                        if (code == 1) {
                            String data = JSONUtils.getString(content, "data", "");
                            if (!StringUtils.isEmpty(data)) {
                                JSONObject configObj = JSONUtils.toJSONObject(Base64Utils.decode(data));
                                if (configObj != null) {
                                    JSONObject adConfig = JSONUtils.getJSONObject(configObj, "sc_ad_config", null);
                                    JSONObject platformConfig = JSONUtils.getJSONObject(configObj, "platform_ads", null);
                                    // Either section alone is enough; both are passed through, so
                                    // one of them may be null.
                                    if (adConfig != null || platformConfig != null) {
                                        //~ 更新广告数据配置信息
                                        Log.d(TAG, "initRemoteConfig get config, start to update now.");
                                        BaseAd.setConfigAdJson(adConfig, platformConfig);
                                    }
                                }
                            } else {
                                Log.e(TAG, "initRemoteConfig get data empty");
                            }
                        } else {
                            Log.e(TAG, "initRemoteConfig get code not 1");
                        }
                    }
                }
            }

            @Override
            public void fail() {
                // On failure only a log line is written; the existing ad config is left unchanged.
                Log.e(TAG, "QueryPlayerRank http request failed.");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events go to the game helper; the empty callbacks mean its outcome is ignored
        // here.
        UnityGameHelper.onPause(EnterActivity.this, new UnityGameCallback() {
            @Override
            public void onSuccess(String ok) {

            }

            @Override
            public void onFailure(final int code, final String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityGameHelper.onResume(EnterActivity.this, new UnityGameCallback() {
            @Override
            public void onSuccess(String ok) {

            }

            @Override
            public void onFailure(final int code, final String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the game helper, regardless of request code.
        UnityGameHelper.onActivityResult(EnterActivity.this, requestCode, resultCode, data);
    }
}
