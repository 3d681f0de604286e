package com.mivorio.dev288282.app273859;

import android.app.Activity;

/**
 * Point where the program that hosts this app attaches its playback add-ons to a player screen.
 * This app brings none, so attaching changes nothing.
 */
final class PlaybackHooks {
    private PlaybackHooks() {
    }

    static void attach(Activity activity) {
    }
}
