// Stand-in for the analytics SDK's easy-tracker singleton; only the members the app calls.
// Never throws: the app's first analytics backend is on, so every screen calls it.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();
    private Context context;
    private Tracker tracker;

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /** Binds the singleton to the app. */
    public void setContext(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** An activity started: sent as a screen view. */
    public void activityStart(Activity activity) {
        setContext(activity);
        getTracker().sendView(activity.getClass().getName());
    }

    /** An activity stopped. */
    public void activityStop(Activity activity) {
    }

    /** The tracker, the same type GoogleAnalytics.getTracker(String) answers. */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = context != null ? GoogleAnalytics.getInstance(context).getTracker("") : new Tracker();
        }
        return tracker;
    }
}
