// Stand-in for the analytics SDK's tracker; only the members the app calls.
// Nothing is sent anywhere.
package com.google.analytics.tracking.android;

public class Tracker {
    Tracker() {
    }

    /** Anonymize the sender's IP address. */
    public void setAnonymizeIp(boolean anonymize) {
    }

    /** The app version sent with each hit. */
    public void setAppVersion(String version) {
    }

    /** A screen view. */
    public void sendView(String screenName) {
    }

    /** An event: category, action, label, value. */
    public void sendEvent(String category, String action, String label, Long value) {
    }
}
