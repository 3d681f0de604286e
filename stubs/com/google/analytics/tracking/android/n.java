// Stand-in for the analytics SDK's easy-tracker singleton (shrunk name `n`); only the members the
// app calls. Never throws: the app's first analytics backend is on, so every screen calls it.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class n {
    private static final n INSTANCE = new n();
    private Context context;
    private bn tracker;

    public static n a() {
        return INSTANCE;
    }

    /** Binds the singleton to the app. */
    public void a(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** An activity started: sent as a screen view. */
    public void a(Activity activity) {
        a((Context) activity);
        b().c(activity.getClass().getName());
    }

    /** An activity stopped. */
    public void b(Activity activity) {
    }

    /** The tracker, the same type ap.a(String) answers. */
    public synchronized bn b() {
        if (tracker == null) {
            tracker = context != null ? ap.a(context).a("") : new bn();
        }
        return tracker;
    }
}
