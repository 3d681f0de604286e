package com.mivorio.dev288282.app273859;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The player's source type setting, kept in the default preferences as a SourceType name.
 */
final class PodcastPreferences {
    private PodcastPreferences() {
    }

    static SourceType getSourceType(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferences(context).getString("source_type", SourceType.STREAM.name());
        return SourceType.valueOf(name);
    }
}
