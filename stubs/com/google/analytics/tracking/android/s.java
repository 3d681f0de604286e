// Stand-in for the analytics SDK's crash reporter (shrunk name `s`): an uncaught-exception handler
// that records the crash as an event on the tracker, then hands on to the handler it replaced.
package com.google.analytics.tracking.android;

import android.content.Context;

public class s implements Thread.UncaughtExceptionHandler {
    private final bn tracker;
    private final Thread.UncaughtExceptionHandler previous;

    public s(bn tracker, v dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        tracker.a("Exception", String.valueOf(e), thread.getName(), null);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
