// Stand-in for Google's Firebase Analytics (com.google.firebase.analytics), which no registry here
// serves. GameAnalytics probes it by name and FirebaseTracker sends to it; it keeps each event it
// is given in a list a test can read, and logs it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /** Every event logged so far, in order: its name and its parameters. */
    public static final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
