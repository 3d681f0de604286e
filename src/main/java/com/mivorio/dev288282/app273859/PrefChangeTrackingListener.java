/*
 * Applies a change of the analytics checkbox to the custom tracker's app opt-out and always
 * accepts the new value.
 */
package com.mivorio.dev288282.app273859;

import android.preference.Preference;

import com.google.analytics.tracking.android.GAServiceManager;

final class PrefChangeTrackingListener implements Preference.OnPreferenceChangeListener {
	@Override
	public final boolean onPreferenceChange( final Preference preference, final Object newValue){
		final boolean disable = ((Boolean) newValue).booleanValue() == false;
		if(disable) {
			AnalyticsGate.trackEvent("Analytics", "Disabled in Prefs");
			GAServiceManager.getInstance().dispatch();
		}
		final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		// The order matters: "Disabled" is logged and dispatched before opting out, and "Enabled"
		// is logged after opting back in. Both events are therefore recorded while tracking is
		// still on.
		tracker.setOptOut(disable);
		if(!disable) {
			AnalyticsGate.trackEvent("Analytics", "Enabled in Prefs");
		}
		return true;
	}
}
