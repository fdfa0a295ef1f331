/*
 * Bridges calls from Unity to a platform-specific game service chosen at run time. Every method
 * builds a class name from ShancApp.PLATFORM, loads that class by reflection and calls its
 * methods, so no platform package is referenced at compile time. GameInit receives init(Context).
 * Every other method creates a new GameCenter object, calls its init(Activity, UnityGameCallback)
 * and then the one method it forwards to, so no GameCenter object is kept between calls. Errors
 * are caught and logged, and each method that takes a callback answers it with a fixed reply on
 * failure instead of throwing.
 */
package com.lansara.shancunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lansara.core.game.inter.UnityGameCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityGameHelper
{
    private static final String TAG = UnityGameHelper.class.getSimpleName();

    public static void initGameCenter(Context context)
    {
        try
        {
            Log.i(TAG, "initGameCenter start..................");
            // The class must exist as com.lansara.platform.<PLATFORM>.game.GameInit with a
            // public no-arg constructor and a public init(Context). Otherwise this throws and the
            // error is only logged.
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameInit");
            Method initMethod = clazz.getMethod("init", Context.class);
            // getMethod runs before newInstance, so a missing init method fails before the
            // constructor is ever run.
            Object gameInit = clazz.newInstance();
            initMethod.invoke(gameInit, context);
            Log.i(TAG, "initGameCenter end.");
        }
        catch (Exception e)
        {
            Log.e(TAG, "initGameCenter err:" + e.toString());
        }
    }

    public static void checkGameEnable(final Activity activity, final UnityGameCallback unityGameCallback)
    {
        Log.i(TAG, "checkGameEnable start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);

            // Unlike the other forwarders, init here gets a real callback: a wrapper that passes
            // init failures on to the caller and drops init success, so in the code shown the
            // caller's onSuccess can only come from checkGameEnable.
            initMethod.invoke(gameCenter, activity, new UnityGameCallback()
            {
                @Override
                public void onSuccess(String result)
                {

                }

                @Override
                public void onFailure(int type, String errMsg)
                {
                    Log.e(TAG, "checkGameEnable init onFailure>>" + errMsg);
                    unityGameCallback.onFailure(type, errMsg);
                }
            });

            // Runs only after init returns normally; if init throws, control jumps to the catch
            // below and the caller gets the 1000 failure instead.
            Method checkGameEnableMethod = clazz.getMethod("checkGameEnable", UnityGameCallback.class);
            checkGameEnableMethod.invoke(gameCenter, unityGameCallback);

            Log.i(TAG, "checkGameEnable end！！！！！！！！！！！！！！！！！！");
            // The early return keeps the fallback failure at the end for the exception paths only.
            return;
        }
        catch (InvocationTargetException e)
        {
            // getCause is the exception thrown inside the platform method itself. This catch must
            // stay before the general Exception catch, because InvocationTargetException is itself
            // an Exception and would otherwise never be reached.
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        // Reached only after a caught exception: ClassNotFoundException when no class matches the
        // platform, NoSuchMethodException for a signature mismatch, a constructor error, or a
        // failure thrown by init or checkGameEnable.
        unityGameCallback.onFailure(1000, "unknown error, please check");
    }


    public static void login(final Activity activity, final UnityGameCallback unityGameCallback)
    {
        Log.i(TAG, "UnityGameHelper.login start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);
            // init gets null as its callback, so nothing init reports reaches the caller; only
            // login's own reply, or the 1000 failure on an exception, does.
            initMethod.invoke(gameCenter, activity, null);

            Method loginMethod;
            loginMethod = clazz.getMethod("login", UnityGameCallback.class);
            loginMethod.invoke(gameCenter, unityGameCallback);
        }
        catch (InvocationTargetException e)
        {
            // A failed lookup or platform call is answered, so a Unity caller waiting on login
            // gets a reply.
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
            unityGameCallback.onFailure(1000, "unknown error, please check");
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            unityGameCallback.onFailure(1000, "unknown error, please check");
        }
        Log.i(TAG, "UnityGameHelper.login end！！！！！！！！！！！！！！！！！！");
    }

    public static void checkUpdate(final Activity activity, final UnityGameCallback unityGameCallback)
    {
        Log.i(TAG, "UnityGameHelper.checkUpdate start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);
            initMethod.invoke(gameCenter, activity, null);

            Method checkUpdateMethod;
            checkUpdateMethod = clazz.getMethod("checkUpdate", UnityGameCallback.class);
            checkUpdateMethod.invoke(gameCenter, unityGameCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
            // A failed lookup or platform call is answered through onSuccess with "not check", not
            // onFailure, so the caller receives a success reply carrying that text.
            unityGameCallback.onSuccess("not check");
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            unityGameCallback.onSuccess("not check");
        }
        Log.i(TAG, "UnityGameHelper.checkUpdate end！！！！！！！！！！！！！！！！！！");
    }


    /**
     * Takes no callback, so a missing class or method is only logged and the caller is not told.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
    {
        Log.i(TAG, "UnityGameHelper.onActivityResult start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);
            initMethod.invoke(gameCenter, activity, null);

            Method activityResultMethod;
            activityResultMethod = clazz.getMethod("onActivityResult", int.class, int.class, Intent.class);
            // The ints are boxed for invoke and unboxed again to match the int.class parameters
            // passed to getMethod; a platform method declared with Integer parameters would not be
            // found.
            activityResultMethod.invoke(gameCenter, requestCode, resultCode, intent);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityGameHelper.onActivityResult end！！！！！！！！！！！！！！！！！！");
    }

    public static void onResume(Activity activity, final UnityGameCallback unityGameCallback)
    {
        Log.i(TAG, "UnityGameHelper.onResume start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);
            initMethod.invoke(gameCenter, activity, null);

            Method resumeMethod;
            resumeMethod = clazz.getMethod("onResume", UnityGameCallback.class);
            resumeMethod.invoke(gameCenter, unityGameCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
            // Failures are answered as onSuccess("Exception"), the same reply onPause uses, so a
            // caller can tell a failure from a real result only by its text.
            unityGameCallback.onSuccess("Exception");
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            unityGameCallback.onSuccess("Exception");
        }
        Log.i(TAG, "UnityGameHelper.onResume end！！！！！！！！！！！！！！！！！！");
    }

    public static void onPause(Activity activity, final UnityGameCallback unityGameCallback)
    {
        Log.i(TAG, "UnityGameHelper.onPause start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);
            initMethod.invoke(gameCenter, activity, null);

            Method pauseMethod;
            pauseMethod = clazz.getMethod("onPause", UnityGameCallback.class);
            pauseMethod.invoke(gameCenter, unityGameCallback);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
            // Same onSuccess("Exception") reply as onResume, for both a reflection failure and an
            // exception thrown by the platform onPause.
            unityGameCallback.onSuccess("Exception");
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            unityGameCallback.onSuccess("Exception");
        }
        Log.i(TAG, "UnityGameHelper.onPause end！！！！！！！！！！！！！！！！！！");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        Log.i(TAG, "UnityGameHelper.onRequestPermissionsResult start.............................");
        try
        {
            Class<?> clazz = Class.forName("com.lansara.platform." + ShancApp.PLATFORM + ".game.GameCenter");
            Object gameCenter = clazz.newInstance();
            Method initMethod = clazz.getMethod("init", Activity.class, UnityGameCallback.class);
            initMethod.invoke(gameCenter, activity, null);

            Method permissionsResultMethod;
            permissionsResultMethod = clazz.getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
            // Because requestCode is passed as well, invoke gets three separate arguments and does
            // not spread the arrays; permissions and grantResults reach the platform method as the
            // arrays themselves.
            permissionsResultMethod.invoke(gameCenter, requestCode, permissions, grantResults);
        }
        catch (InvocationTargetException e)
        {
            Log.e(TAG, "InvocationTargetException>>" + e.getCause());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
        Log.i(TAG, "UnityGameHelper.onRequestPermissionsResult end！！！！！！！！！！！！！！！！！！");
    }

}
