// Stand-in for the analytics SDK's crash reporter: an uncaught-exception handler
// that records the crash as an event on the tracker, then hands on to the handler it replaced.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionReporter(Tracker tracker, GAServiceManager dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        tracker.sendEvent("Exception", String.valueOf(e), thread.getName(), null);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
