package com.mivorio.dev288282.app273859;

import android.app.Activity;
import android.content.Intent;

/**
 * One pending start of an activity from another, run by LaunchController.
 */
final class LegacyIntentLauncher implements Runnable {
    final Activity activity;
    final Intent intent;

    LegacyIntentLauncher(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
    }
}
