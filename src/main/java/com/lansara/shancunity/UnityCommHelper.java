/*
 * UnityCommHelper holds static bridge methods for the privacy dialog, the more-games page, the
 * privacy detail view and exiting. moreGame and exitGame load
 * com.lansara.platform.<PLATFORM>.game.GameCenter by reflection and create a fresh instance. They
 * call its init with the main activity and a null callback, then invoke the action with a callback
 * that logs the outcome. exitGame kills the process itself if the platform reports failure or any
 * reflective step throws.
 */
package com.lansara.shancunity;

import android.app.Activity;
import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.game.inter.UnityGameCallback;
import com.lansara.core.utils.PrivacyUtil;
import com.lansara.core.utils.Utils;
import com.lansara.core.utils.apps.AppUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityCommHelper {
    private static final String TAG = "UnityCommHelper";

    public static String getPlatform() {
        // Returns the channel name set through ShancApp.initPlatform.
        return ShancApp.PLATFORM;
    }

    /*
    检查隐私及用户协议
     */
    public static void checkPrivacy(Activity activity, UnityGameCallback unityGameCallback){
        // unityGameCallback must not be null: agreeing calls onSuccess("ok") and cancelling calls
        // onFailure(0, "User denied").
        PrivacyUtil.startPrivacyDialog((activity), new PrivacyUtil.OnPrivacyCallback() {
            @Override
            public void onAgree() {
                unityGameCallback.onSuccess("ok");
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "用户不同意隐私政策，退出！");
                unityGameCallback.onFailure(0, "User denied");
            }
        });
    }

    /*
     跳转更多游戏
     */
    public static void moreGame() {
        Log.i(TAG,"UnityAdHelper.moreGame start.............................");

        Class targetCls;
        Object insObj;
        Method targetMethod;

        try {
            // Example: PLATFORM "foo" resolves to com.lansara.platform.foo.game.GameCenter.
            targetCls = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            insObj = targetCls.newInstance();

            targetMethod = targetCls.getMethod("init", Activity.class, UnityGameCallback.class);
            // Init gets a null callback; only the moreGame call below receives one, and that one
            // only logs the outcome.
            targetMethod.invoke(insObj, ScApp.getMainActivity(), null);

            targetMethod = targetCls.getMethod("moreGame", UnityGameCallback.class);

            UnityGameCallback unityGameCallback = new UnityGameCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "moreGame call success");
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.d(TAG, "moreGame call onFailure");
                }
            };
            targetMethod.invoke(insObj, unityGameCallback);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException>>"+e.getCause());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG,"UnityAdHelper.moreGame end！！！！！！！！！！！！！！！！！！");
    }

    /*
     显示隐私权限
     */
    public static void showPrivacyDetail() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The main activity is read when the runnable runs, not when showPrivacyDetail is
                // called.
                PrivacyUtil.showPrivacyDetail(ShancApp.getMainActivity());
            }
        });
    }

    /*
    显示Toast提示，已废弃
    */
    @Deprecated
    public static void showToast(String message)
    {
        // Kept only for existing callers; it shows nothing and just logs.
        Log.e(TAG, "UnityCommHelper.showToast is Deprecated");
    }

    /*
    退出游戏
     */
    public static void exitGame(){

        try {
            Log.i(TAG,"UnityCommHelper.exitGame start..................");

            Class targetCls = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object insObj = targetCls.newInstance();
            Method targetMethod = targetCls.getMethod("init", Activity.class, UnityGameCallback.class);
            targetMethod.invoke(insObj, ShancApp.getMainActivity(), null);
            targetMethod = targetCls.getMethod("onExit", UnityGameCallback.class);
            UnityGameCallback unityGameCallback = new UnityGameCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "退出成功");
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On a reported failure, the process is ended directly by the call that
                    // follows, so the game still exits.
                    Log.e(TAG, "退出失败");

                    //执行退出
                    AppUtil.exitGameProcess(ScApp.getMainActivity());
                }

            };
            targetMethod.invoke(insObj, unityGameCallback);

            Log.i(TAG,"UnityCommHelper.exitGame end.");
        } catch (Exception e) {
            // Any reflective failure, such as a missing GameCenter class, also ends up exiting the
            // process.
            Log.e(TAG, "UnityCommHelper.exitGame err:" + e.toString());

            //执行退出
            AppUtil.exitGameProcess(ScApp.getMainActivity());
        }

    }
}
