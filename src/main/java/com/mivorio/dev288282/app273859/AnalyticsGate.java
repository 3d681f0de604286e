/*
 * Static entry point for analytics. Each method checks one of three private flags and forwards to
 * EasyTracker, to the AnalyticsTracker singleton, or to both. initTracking hands each enabled
 * tracker its context. The user's choice is stored as the boolean "enable_analytics" in the
 * default shared preferences, and the settings screen shows it as a checkbox.
 */
package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.EasyTracker;

public final class AnalyticsGate {
	/**
	 * Nothing in this class changes these flags, so with the values set here only the EasyTracker
	 * branches run.
	 */
	private static boolean analyticsEnabled = true;
	private static boolean legacyTrackingEnabled = false;
	private static boolean customTrackingEnabled = false;

	static void reportActivityStop( final Activity activity ) {
		if( analyticsEnabled ) {
			EasyTracker.getInstance().activityStop(activity);
		}
		if( customTrackingEnabled) {
			AnalyticsTracker.getInstance().sendPing();
		}
	}

	static void reportScreenView( final Activity activity, final String tag) {
		if( analyticsEnabled ){
			EasyTracker.getInstance().activityStart(activity);
		}
		if( customTrackingEnabled) {
			AnalyticsTracker.getInstance().trackScreen(tag);
		}
	}

	static void initTracking(final Context context) {
		if( analyticsEnabled ) {
			EasyTracker.getInstance().setContext(context);
		}
		if( customTrackingEnabled ) {
			AnalyticsTracker.getInstance().start(context);
		}
	}

	/**
	 * Writes the choice synchronously with commit(). A null context or null preferences leaves the
	 * stored value unchanged.
	 */
	static void setAnalyticsEnabledPref( final Context context, final boolean e ) {
		if( context != null ) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if( prefs != null ) {
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("enable_analytics", e);
				editor.commit();
			}
		}
	}

	/**
	 * Adds the analytics checkbox only when at least one tracking path is on. With custom
	 * tracking, PrefSyncListener mirrors the SDK opt-out into the checkbox and
	 * PrefChangeTrackingListener pushes the user's changes back. With only legacy tracking,
	 * changes are just logged. Otherwise the checkbox is shown without a listener.
	 */
	static void bindAnalyticsPref( final SherlockPreferenceActivity prefs ) {
		if( AnalyticsGate.isAnalyticsEnabled() ) {
			prefs.addPreferencesFromResource(R.xml.analytics_prefs);
			final CheckBoxPreference appAnalPref = (CheckBoxPreference) prefs.findPreference("enable_analytics");
			if( appAnalPref != null ) {
				final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(prefs);
				if( sharedPrefs != null ) {
					final PrefSyncListener listener = new PrefSyncListener( sharedPrefs, appAnalPref );
					if( customTrackingEnabled ) {
						//Register notifications from the GA SDK when the optout property changes
						AnalyticsTracker.getInstance().setOptOutListener(listener);
						//set a listener for this pref's change event
						appAnalPref.setOnPreferenceChangeListener(new PrefChangeTrackingListener());
					} else if( legacyTrackingEnabled) {
						appAnalPref.setOnPreferenceChangeListener(new PrefChangeLoggingListener());
					}
				}
			}
		}
	}

	static void trackScreen( final String screenName ) {
		if( analyticsEnabled ) {
			EasyTracker.getInstance().getTracker().sendView(screenName);
		}
	}

	/**
	 * Sends the same category and action with no label to both backends, then flushes the custom
	 * tracker.
	 */
	static void trackEvent(final String category, final String action) {
		sendEvent(category, action, null);
		trackCustomEvent( category, action, null);
		flushCustomTracker();
	}

	static void sendEvent(final String category, final String action, final String label) {
		if( analyticsEnabled ) {
			EasyTracker.getInstance().getTracker().sendEvent(category, action, label, null);
		}
	}

	static boolean isAnalyticsEnabled() {
		return analyticsEnabled || customTrackingEnabled || legacyTrackingEnabled;
	}

	static void flushCustomTracker() {
	}

	static void trackCustomScreen( final String tag) {
		if( customTrackingEnabled ) {
			AnalyticsTracker.getInstance().sendScreenView(tag);
		}
	}

	/**
	 * A custom event is sent only when custom tracking is on and AnalyticsTracker is not
	 * local-only.
	 */
	static void trackCustomEvent( final String category, final String action, final String actionData ) {
		if( customTrackingEnabled ) {
			if( !AnalyticsTracker.isLocalOnly()) {
				AnalyticsTracker.getInstance().trackEvent(category, action, actionData, null);
			}
		}
	}

	/**
	 * A missing key reads as true, so the user starts opted in. A null context or null preferences
	 * reads as false.
	 */
	static boolean readAnalyticsPref(final Context context) {
		boolean enabled = false;
		if( context != null ) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if( prefs != null ) {
				enabled = prefs.getBoolean("enable_analytics", true);
			}
		}
		return enabled;
	}

	static void logAdMobClick() {
		trackEvent("AdMob", "Clicked");
	}

	static void logAdMobReceived () {
		trackEvent("AdMob", "Received");
	}

	static void logAdMobFailure() {
		trackEvent("AdMob", "Failed (Nothing Received)");
	}
}
