package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (shrunk names as the app calls them): a() when an ad
 * loaded, a(int) when it failed with an error code, c() when it was clicked. No ad service runs
 * here; a subclass such as AdFallbackListener overrides what it needs.
 */
public abstract class AdListener {
	public void a() {
	}

	public void a(int errorCode) {
	}

	public void c() {
	}
}
