// Stand-in for the analytics SDK's hit dispatcher; only the members the app calls.
// It holds no queue: nothing is ever sent.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    /** Seconds between dispatches. */
    public void setDispatchPeriod(int seconds) {
    }

    /** Dispatches pending hits now: there are none. */
    public void dispatch() {
    }
}
