/*
 * Passes the SDK's opt-out state, inverted, to the "enable_analytics" preference through the
 * owning tracker's application context. Nothing is written while that context is null.
 */
package com.mivorio.dev288282.app273859;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class TrackerOptOutListener implements GoogleAnalytics.AppOptOutCallback {
final AnalyticsTracker owner;
	TrackerOptOutListener( final AnalyticsTracker owner) {
		this.owner = owner;
	}

	@Override
	public final void reportAppOptOut(final boolean disable) {
		AnalyticsGate.setAnalyticsEnabledPref( this.owner.appContext, ((disable == false)));
	}
}
