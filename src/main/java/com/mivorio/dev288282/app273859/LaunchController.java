package com.mivorio.dev288282.app273859;

import android.app.Activity;

/**
 * Runs the launches of screens. An interstitial ad between screens would be loaded in prepare and
 * shown before launch runs the launcher; the app has no ad service, so launches run at once.
 */
final class LaunchController {
    private LaunchController() {
    }

    static void prepare() {
    }

    static void launch(Activity activity, Runnable launcher) {
        activity.runOnUiThread(launcher);
    }
}
