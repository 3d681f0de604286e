// Stand-in for the analytics SDK's tracker (shrunk name `bn`); only the members the app calls.
// Nothing is sent anywhere: hits are counted while the tracker is not opted out.
package com.google.analytics.tracking.android;

public class bn {
    final String trackingId;
    final ap owner;
    boolean anonymizeIp;
    String appVersion;
    int hits;

    bn(ap owner, String trackingId) {
        this.owner = owner;
        this.trackingId = trackingId;
    }

    /** Anonymize the sender's IP address. */
    public void a(boolean anonymize) {
        anonymizeIp = anonymize;
    }

    /** The app version sent with each hit. */
    public void b(String version) {
        appVersion = version;
    }

    /** A screen view. */
    public void c(String screenName) {
        hit();
    }

    /** An event: category, action, label, value. */
    public void a(String category, String action, String label, Long value) {
        hit();
    }

    private void hit() {
        if (owner == null || !owner.optOut) {
            hits++;
        }
    }
}
