package com.mivorio.dev288282.app273859;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * The settings screen, opened from the extra menu: the analytics opt-out.
 */
public class SettingsActivity extends SherlockPreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsGate.bindAnalyticsPref(this);
    }
}
