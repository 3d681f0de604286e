// Stand-in for the analytics SDK's (shrunk name `as`) opt-out listener interface; only what the app calls.
package com.google.analytics.tracking.android;

public interface as {
    /** Told the new opt-out state when it changes. */
    void a(boolean optOut);
}
