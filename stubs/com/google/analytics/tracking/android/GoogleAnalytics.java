// Stand-in for the analytics SDK's per-app instance; only the members the app calls.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private AppOptOutCallback listener;

    /** Told the new opt-out state when it changes. */
    public interface AppOptOutCallback {
        void reportAppOptOut(boolean optOut);
    }

    /** The one instance for the app. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for a property id. */
    public Tracker getTracker(String trackingId) {
        return new Tracker();
    }

    /** Sets the listener told of opt-out changes. */
    public void requestAppOptOut(AppOptOutCallback optOutListener) {
        listener = optOutListener;
    }

    /** Opts the app out of (true) or back into (false) tracking, telling the listener. */
    public void setAppOptOut(boolean out) {
        if (listener != null) {
            listener.reportAppOptOut(out);
        }
    }
}
