// Stand-in for the analytics SDK's per-app instance (shrunk name `ap`); only the members the app calls.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ap {
    private static ap instance;
    private as listener;

    /** The one instance for the app. */
    public static synchronized ap a(Context context) {
        if (instance == null) {
            instance = new ap();
        }
        return instance;
    }

    /** A tracker for a property id. */
    public bn a(String trackingId) {
        return new bn();
    }

    /** Sets the listener told of opt-out changes. */
    public void a(as optOutListener) {
        listener = optOutListener;
    }

    /** Opts the app out of (true) or back into (false) tracking, telling the listener. */
    public void b(boolean out) {
        if (listener != null) {
            listener.a(out);
        }
    }
}
