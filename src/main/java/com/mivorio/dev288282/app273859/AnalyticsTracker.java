/*
 * Wraps a Google Analytics tracker behind two static gates. sendingEnabled decides whether start()
 * builds a tracker and whether events and views are sent. localOnly additionally blocks screen
 * views, pings and, through AnalyticsGate, custom events. The send methods do nothing until
 * start() has created eventTracker. The SDK reports opt-out changes to TrackerOptOutListener,
 * which stores them in shared preferences.
 */
package com.mivorio.dev288282.app273859;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public final class AnalyticsTracker {
	private static boolean localOnly = true;
	private static boolean sendingEnabled = false;
	Context appContext;
	private Tracker eventTracker;
	private GoogleAnalytics gaTracker;

	/**
	 * Package-private only so that AnalyticsSingleton can build the one instance.
	 */
	AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		return AnalyticsSingleton.instance;
	}

	public static boolean isLocalOnly() {
		return AnalyticsTracker.localOnly;
	}

	public final void start(final Context context) {
		// appContext and eventTracker are set together, so this holds until the first start() that
		// actually builds a tracker. Only that call installs the opt-out listener, dispatch period
		// and crash reporter.
		final boolean initialize = this.appContext == null;
		if( context != null && AnalyticsTracker.sendingEnabled ) {
			this.appContext = context.getApplicationContext();
			this.gaTracker = GoogleAnalytics.getInstance(context);
			this.eventTracker = this.gaTracker.getTracker("UA-XXXXXXXX-1");
			this.eventTracker.setAnonymizeIp(true);
			this.eventTracker.setAppVersion("4.3.0");
		}
		if( initialize && this.eventTracker != null ) {
			setOptOutListener( new TrackerOptOutListener(this) );
			// Queued hits are dispatched every 300 seconds.
			GAServiceManager.getInstance().setDispatchPeriod(300);
			// The reporter wraps the previous default handler, so each crash is recorded and then
			// still passed on to it.
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(this.eventTracker, GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), this.appContext));
		}
	}

	public final void setOptOutListener(final GoogleAnalytics.AppOptOutCallback listener) {
		if( this.gaTracker != null ) {
			this.gaTracker.requestAppOptOut(listener);
		}
	}

	public final void trackScreen(final String screenName) {
		if( !AnalyticsTracker.localOnly ) {
			sendScreenView(screenName);
		}
	}

	public final void trackEvent ( final String category, final String action, final String label, final Long value) {
		if( this.eventTracker != null && AnalyticsTracker.sendingEnabled ) {
			String val = null;
			// A null label is replaced by the package name, so every event sent from here carries
			// a label.
			if( label == null ) {
				val = "com.mivorio.dev288282.app273859";
			} else {
				val = label;
			}
			this.eventTracker.sendEvent(category, action, val, value);
		}
	}

	public final void setOptOut(final boolean disable) {
		if( this.gaTracker != null ) {
			this.gaTracker.setAppOptOut(disable);
		}
	}

	public final void sendScreenView(final String category) {
		if( this.eventTracker != null && AnalyticsTracker.sendingEnabled ) {
			if( !AnalyticsTracker.localOnly) {
				this.eventTracker.sendView(category);
			}
		}
	}

	public final void sendPing() {
		if( !AnalyticsTracker.localOnly ) {
			trackEvent("", "", "", Long.valueOf(0L));
		}
	}
}
