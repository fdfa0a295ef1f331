// Replacement for the core library's CoreUtil: keeps the application context given to init
// (GameCoreInitializer.init does it) for getContext.
package com.transsion.core;

import android.content.Context;

public final class CoreUtil {
    private static volatile Context context;

    private CoreUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
