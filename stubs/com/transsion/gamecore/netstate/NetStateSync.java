// Replacement for the game core library's NetStateSync: reads the active network from the system
// ConnectivityManager.
package com.transsion.gamecore.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.transsion.gamecore.GameCoreInitializer;

public final class NetStateSync {
    private NetStateSync() {
    }

    /** The connected network's ConnectivityManager type (TYPE_MOBILE, TYPE_WIFI, ...), or -1 when offline. */
    public static int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) GameCoreInitializer.get().application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
