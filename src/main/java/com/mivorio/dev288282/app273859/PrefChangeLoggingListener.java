/*
 * Logs each change of the analytics checkbox as an "Analytics" event without touching any tracker
 * state, and always accepts the new value.
 */
package com.mivorio.dev288282.app273859;

import android.preference.Preference;

import com.google.analytics.tracking.android.GAServiceManager;

final class PrefChangeLoggingListener implements Preference.OnPreferenceChangeListener {
	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// newValue must be a Boolean. The disable event is dispatched at once instead of waiting
		// for the periodic dispatch.
		final boolean disable = ((Boolean) newValue).booleanValue() == false;
		if(disable) {
			AnalyticsGate.trackEvent("Analytics", "Disabled in Prefs");
			GAServiceManager.getInstance().dispatch();
		}

		if( !disable) {
			AnalyticsGate.trackEvent("Analytics", "Enabled in Prefs");
		}
		return true;
	}
}
