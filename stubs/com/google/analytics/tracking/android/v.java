// Stand-in for the analytics SDK's hit dispatcher (shrunk name `v`); only the members the app calls.
// It holds no queue: nothing is ever sent.
package com.google.analytics.tracking.android;

public class v {
    private static final v INSTANCE = new v();

    public static v a() {
        return INSTANCE;
    }

    /** Seconds between dispatches. */
    public void a(int seconds) {
    }

    /** Dispatches pending hits now: there are none. */
    public void c() {
    }
}
