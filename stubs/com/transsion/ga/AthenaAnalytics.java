// Stand-in for Transsion's Athena analytics service (com.transsion.ga), which no registry here
// serves. GameAnalytics probes it by name and AthenaTracker sends to it; it keeps each event it is
// given in a list a test can read, and logs it.
package com.transsion.ga;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AthenaAnalytics {
    private static final String TAG = "AthenaAnalytics";
    /** Every event tracked so far, in order: its name and its data. */
    public static final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void track(String event, Bundle data) {
        events.add(Pair.create(event, data));
        Log.i(TAG, "track " + event + " " + data);
    }
}
