/*
 * SplashShancActivity is a full-screen splash activity that ignores the back and home keys and
 * shows a splash ad. The ad class is found by reflection from the platform configured for
 * "sc_default_splash". After that class is created, every lifecycle callback and permission result
 * is forwarded to it by reflection. If creating or starting it fails, jump opens
 * BaseAd.mainActivityCls and finishes this activity after one second. On success this class never
 * navigates by itself. Pause and resume are also passed to UnityGameHelper, and their results are
 * ignored.
 */
package com.lansara.shancunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.enums.EnumAdSupportedType;
import com.lansara.core.ads.inter.UnityAdCallback;
import com.lansara.core.game.inter.UnityGameCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SplashShancActivity extends Activity {

    private static final String TAG = "SplashShancActivity";

    /**
     * splashCls is set as soon as the class is found and splashInstance once it is constructed.
     * Both stay non-null even if init or loadAd then throws, so lifecycle forwarding still reaches
     * that instance.
     */
    private Class splashCls;
    private Object splashInstance;
    /**
     * Whatever this holds when initSplash runs (null unless already set) is what the splash
     * receives; later calls to setUnityAdCallback do not reach it.
     */
    private UnityAdCallback unityAdCallback;

    //启动中禁用按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the key, so back does not close the splash while it loads.
        if ( KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //隐藏系统栏
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // IMMERSIVE_STICKY keeps the bars hidden, with a swipe revealing them only briefly before
        // they hide again.
        this.getWindow().getDecorView().setSystemUiVisibility(visibility);


        initSplash();
    }

    private void initSplash(){
        Log.i(TAG,"initSplash start.............................");
        String targetPlatform = "";
        try {
            targetPlatform = BaseAd.getAdPlatform("sc_default_splash");
            // EnumAdSupportedType.Splash.name() is "Splash", so platform "foo" resolves to
            // com.lansara.platform.foo.ads.Splash.
            splashCls = Class.forName("com.lansara.platform." + targetPlatform + ".ads." + EnumAdSupportedType.Splash.name());
            splashInstance = splashCls.newInstance();
            Method targetMethod = splashCls.getMethod("init",  Activity.class, String.class, UnityAdCallback.class);
            // The splash gets this activity and the callback as it is now, possibly null.
            targetMethod.invoke(splashInstance, this, "", unityAdCallback);//传空值

            targetMethod = splashCls.getMethod("loadAd");
            targetMethod.invoke(splashInstance);
            Log.i(TAG,"initSplash end！！！！！！！！！！！！！！！！！！");
            // Returning here skips jump; nothing else in this class starts the main activity.
            return;
        } catch (InvocationTargetException e) {
            // The cause is logged because the wrapper only says that the invoked method threw.
            Log.e(TAG, "InvocationTargetException>>"+e.getCause());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // Reached for any failure above, whether the class was missing, the method was missing or
        // the call threw, so the user is never left on a blank splash.
        jump();
    }

    public void setUnityAdCallback(UnityAdCallback unityAdCallback) {
        this.unityAdCallback = unityAdCallback;
    }

    /**
     * Starts the main activity chosen in ShancApp.onCreate, then finishes the splash 1000 ms later
     * rather than at once. The no-argument Handler posts to the looper of the thread calling jump,
     * which is the UI thread here.
     */
    private void jump() {
        Intent intent = new Intent(this, BaseAd.mainActivityCls);
        startActivity(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding needs both the class and the instance; before initSplash creates them, only
        // the super call runs.
        if (splashCls == null || splashInstance == null) return;
        Method targetMethod = null;
        try {
            // The method is looked up on every call; if the splash class lacks it, a stack trace
            // is printed and nothing else happens.
            targetMethod = splashCls.getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            targetMethod.invoke(splashInstance, requestCode, permissions, grantResults);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG,"SplashActivity onStop.");
        // Unlike the other lifecycle forwards, onStop notifies the splash before super.onStop.
        if (splashCls != null && splashInstance != null )
        {
            Method targetMethod = null;
            try {
                targetMethod = splashCls.getMethod("onStop");
                targetMethod.invoke(splashInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Log.i(TAG,"SplashActivity onRestart.");
        super.onRestart();
        if (splashCls != null && splashInstance != null )
        {
            Method targetMethod = null;
            try {
                targetMethod = splashCls.getMethod("onRestart");
                targetMethod.invoke(splashInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG,"SplashActivity onDestroy.");
        super.onDestroy();
        if (splashCls != null && splashInstance != null )
        {
            Method targetMethod = null;
            try {
                targetMethod = splashCls.getMethod("onDestroy");
                targetMethod.invoke(splashInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG,"SplashActivity onPause.");
        super.onPause();
        if (splashCls != null && splashInstance != null )
        {
            Method targetMethod = null;
            try {
                targetMethod = splashCls.getMethod("onPause");
                targetMethod.invoke(splashInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Pause is reported to the game helper on every pause, whether or not a splash instance
        // exists; both callback methods are empty, so the outcome is ignored.
        UnityGameHelper.onPause(this, new UnityGameCallback() {
            @Override
            public void onSuccess(String platformData) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        Log.i(TAG,"SplashActivity onResume.");
        super.onResume();
        if (splashCls != null && splashInstance != null )
        {
            Method targetMethod = null;
            try {
                targetMethod = splashCls.getMethod("onResume");
                targetMethod.invoke(splashInstance);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Resume is reported to the game helper after the splash has been notified; again the
        // outcome is ignored.
        UnityGameHelper.onResume(this, new UnityGameCallback() {
            @Override
            public void onSuccess(String platformData) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }
}
