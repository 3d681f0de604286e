package com.mivorio.dev288282.app273859;

import java.util.Locale;

/**
 * Elapsed playback time as text: "m:ss" below an hour, "h:mm:ss" from an hour on.
 */
final class TimeFormat {
    private TimeFormat() {
    }

    static String format(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600, minutes = (seconds / 60) % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
