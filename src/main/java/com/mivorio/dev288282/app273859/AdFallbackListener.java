/*
 * Reacts to the AdMob SDK's load results for one ad panel. On success it makes the panel visible
 * and tells the callback. On failure it hides the ad view inside the panel and hands the activity
 * and panel to the callback so it can fill the space. Every outcome, including clicks, is logged
 * as an "AdMob" event through AnalyticsGate.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

public final class AdFallbackListener extends AdListener {
	final Activity activity;
	final WeakReference callbackRef;
	/**
	 * The panel and callback are held weakly so a pending ad request does not keep them alive, and
	 * each handler rechecks them for null.
	 */
	final WeakReference viewRef;
	final int viewId;

	public AdFallbackListener(final Activity activity, final View panelView, final int adId, final AdFallbackCallback adFallbackHandler) {
		super();
		this.activity = activity;
		this.viewRef = new WeakReference<>(panelView);
		this.viewId = adId;
		this.callbackRef = new WeakReference<>(adFallbackHandler);
	}

	@Override
	public final void onAdLoaded() {
		AnalyticsGate.logAdMobReceived();
		View panelView = (View) this.viewRef.get();
		if ( panelView != null ) {
			panelView.setVisibility(View.VISIBLE);
		}
		AdFallbackCallback handler = (AdFallbackCallback) this.callbackRef.get();
		if (handler != null) {
			handler.onAdLoaded();
		}
	}

	@Override
	public final void onAdFailedToLoad(final int errorCode) {
		if( viewRef != null ) {
			final View panelView = (View) this.viewRef.get();
			if( panelView != null ) {
				// The ad view is looked up inside the panel, so viewId must be the panel itself or
				// one of its descendants. The callback is reached only when the panel still
				// exists.
				final View v = panelView.findViewById(this.viewId);
				if( v != null ) {
					v.setVisibility(View.GONE);
				}
				final AdFallbackCallback callback = (AdFallbackCallback) this.callbackRef.get();
				if( callback != null ) {
					callback.onAdFailed(this.activity, panelView);
				}
			}
		}
		// The failure is logged even when the panel or callback has already been collected.
		AnalyticsGate.logAdMobFailure();
	}

	@Override
	public final void onAdClicked() {
		AnalyticsGate.logAdMobClick();
	}
}
