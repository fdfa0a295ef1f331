package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Calls a static method of an analytics module by its class name; a build without the module logs
 * and skips.
 */
final class AnalyticsModule {
    static final Class<?>[] CONTEXT = {Context.class};

    private AnalyticsModule() {
    }

    static void call(String tag, String module, String method, Class<?>[] types, Object... args) {
        try {
            // Only static methods can be called (invoke on null). types must match the declared
            // parameters exactly, or getMethod throws and the error is logged.
            Class.forName(module).getMethod(method, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            Log.i(tag, "no " + module + " in this build, skip " + method);
        } catch (Exception e) {
            Log.e(tag, method + " err:" + e.toString());
        }
    }
}
