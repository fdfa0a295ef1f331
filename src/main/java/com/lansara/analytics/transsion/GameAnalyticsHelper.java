/*
 * Logs each tracked event at debug level and forwards it to GameAnalytics only when ScApp reports
 * a release build; init does no setup.
 */
package com.lansara.analytics.transsion;

import android.content.Context;
import android.util.Log;

import com.lansara.core.ScApp;
import com.transsion.game.analytics.GameAnalytics;

public class GameAnalyticsHelper {

    public static void init(Context context){
    }

    public static void tracker(String action, String itemName, String extraData){
        Log.d("TranssionAnalytics", "tracker: "+ action+", "+ itemName+", "+extraData);
        // 只有release构建才上报事件
        if (ScApp.isRelease()){
            GameAnalytics.tracker(action, itemName, extraData);
        }
    }
}
