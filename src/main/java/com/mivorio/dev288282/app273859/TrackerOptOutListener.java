package com.mivorio.dev288282.app273859;

final class TrackerOptOutListener implements com.google.analytics.tracking.android.as {
final AnalyticsTracker owner;
	TrackerOptOutListener( final AnalyticsTracker owner) {
		this.owner = owner;
	}

	@Override
	public final void a(final boolean disable) {
		// Opt-out true stores enable_analytics as false. Nothing is written while start() has not
		// set appContext.
		AnalyticsGate.setAnalyticsEnabledPref( this.owner.appContext, ((disable == false)));
	}
}
