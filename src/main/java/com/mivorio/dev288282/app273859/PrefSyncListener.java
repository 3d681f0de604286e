/*
 * Receives the SDK's app opt-out state and mirrors its inverse into the "enable_analytics"
 * preference and the settings checkbox. The value is written with commit() before the checkbox is
 * updated, so the stored preference and the screen agree with the SDK.
 */
package com.mivorio.dev288282.app273859;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class PrefSyncListener implements GoogleAnalytics.AppOptOutCallback {
	final SharedPreferences prefs;
	final CheckBoxPreference	checkBox;

	PrefSyncListener( final SharedPreferences prefs, final CheckBoxPreference checkbox ) {
		this.prefs = prefs;
		this.checkBox = checkbox;
	}

	@Override
	public final void reportAppOptOut(final boolean optOut) {
		final boolean enabled = !(optOut);
		final SharedPreferences.Editor prefsEditor = this.prefs.edit();
		prefsEditor.putBoolean("enable_analytics", enabled);
		prefsEditor.commit();
		this.checkBox.setChecked(enabled);
	}
}
