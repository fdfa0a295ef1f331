package com.transsion.gamead.proguard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

import java.io.IOException;

/**
 * The float ad of one activity: the float resource's icon shown in an icon view over the activity
 * with the given layout params. A click opens the resource's link; close removes the view. Runs on
 * the main thread.
 */
public class FloatAdLoader {
    private static final String TAG = "GAD_Float";
    /**
     * The icon view; null when the activity was already finishing.
     */
    public final ImageView view;
    private final Activity activity;
    private final FloatAdTrackKey tracker;
    /**
     * Not final: updateParams replaces it. Null means display falls back to wrap-content
     * FrameLayout params.
     */
    private ViewGroup.LayoutParams params;
    private GameAdShowListener showListener;

    public FloatAdLoader(Activity activity, ViewGroup.LayoutParams params, FloatAdTrackKey tracker) {
        this.activity = activity;
        this.params = params;
        this.tracker = tracker;
        // With no view, display reports a show failure instead of adding to a dying window.
        if (activity.isFinishing() || activity.isDestroyed()) {
            view = null;
            return;
        }
        view = new ImageView(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIconClick();
            }
        });
    }

    /**
     * Null params (from a load or close call) keep the current ones.
     */
    public void updateParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    public void load(GameAdLoadListener listener) {
        try {
            // The return value is not used. display and onIconClick read the shared resource, so
            // this load also changes what other activities show next.
            AdResourceManager.getInstance().load(activity);
            tracker.loadEvent(true).send();
            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (IOException e) {
            AdLogger.error(TAG, "Load float ad fail: " + e.getMessage());
            tracker.loadEvent(false).send();
            if (listener != null) {
                // Every load failure uses code -1 and the IOException's message.
                listener.onAdFailedToLoad(-1, e.getMessage());
            }
        }
    }

    /**
     * Shows the loaded resource, loading it first when it is not loaded yet.
     *
     * @param adPos the float ad's position; this build has one float resource for every position
     */
    public void show(int adPos, GameAdShowListener listener) {
        // Only the shared resource is checked, so an icon loaded by another activity is shown
        // without reading it again.
        if (AdResourceManager.getInstance().getResource() == null) {
            showNow(adPos, listener);
        } else {
            display(listener);
        }
    }

    /**
     * Reads the resource again, then shows it.
     */
    public void showNow(int adPos, final GameAdShowListener listener) {
        load(new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                display(listener);
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                // A failed load sends both a load failure and a show failure. The caller gets
                // onShowFailed, never onAdFailedToLoad.
                tracker.showEvent(false).send();
                if (listener != null) {
                    listener.onShowFailed(code, message);
                }
            }
        });
    }

    private void display(GameAdShowListener listener) {
        if (view == null) {
            tracker.showEvent(false).send();
            if (listener != null) {
                listener.onShowFailed(-1, "activity is finishing");
            }
            return;
        }
        // Kept for the click and close callbacks. A later display replaces it.
        showListener = listener;
        view.setImageBitmap(AdResourceManager.getInstance().getResource().icon);
        ViewGroup.LayoutParams lp = params != null ? params : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is added only once. A later display only applies new params, so repeated shows
        // never stack icons.
        if (view.getParent() == null) {
            activity.addContentView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
        tracker.showEvent(true).send();
        if (listener != null) {
            listener.onShow();
            listener.onAdImpression();
        }
    }

    private void onIconClick() {
        tracker.clickEvent().send();
        if (showListener != null) {
            showListener.onClick();
        }
        // Read at click time, so the link is the one from the latest load.
        String link = AdResourceManager.getInstance().getResource().link;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            AdLogger.error(TAG, "Can not open float ad link " + link);
        }
    }

    /**
     * Removes the icon view when it is shown.
     */
    public void close() {
        // A view that is not shown, or is already closed, gives no close event and no onClose.
        if (view == null || view.getParent() == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        tracker.closeEvent().send();
        // Cleared before onClose, so a listener that shows again from onClose keeps its new
        // listener.
        GameAdShowListener listener = showListener;
        showListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }
}
