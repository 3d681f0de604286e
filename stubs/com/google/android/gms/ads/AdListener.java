package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: onAdLoaded() when an ad loaded, onAdFailedToLoad(int)
 * when it failed with an error code, onAdClicked() when it was clicked. No ad service runs here; a
 * subclass such as AdFallbackListener overrides what it needs.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClicked() {
	}
}
