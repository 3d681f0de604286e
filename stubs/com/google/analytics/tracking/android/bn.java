// Stand-in for the analytics SDK's tracker (shrunk name `bn`); only the members the app calls.
// Nothing is sent anywhere.
package com.google.analytics.tracking.android;

public class bn {
    bn() {
    }

    /** Anonymize the sender's IP address. */
    public void a(boolean anonymize) {
    }

    /** The app version sent with each hit. */
    public void b(String version) {
    }

    /** A screen view. */
    public void c(String screenName) {
    }

    /** An event: category, action, label, value. */
    public void a(String category, String action, String label, Long value) {
    }
}
