package com.mivorio.dev288282.app273859;

import android.content.Context;

import java.util.HashSet;

/**
 * Which of a screen's lists were already loaded in this process. Each screen class holds its own
 * static instance.
 */
final class ListCache {
    private final HashSet<String> loaded = new HashSet<String>();

    /** Whether the list under key was loaded before; it counts as loaded from now on. */
    synchronized boolean isCached(Context context, String key) {
        return !loaded.add(key);
    }

    /** Whether the list under key was loaded before, without marking it. */
    synchronized boolean get(Context context, String key) {
        return loaded.contains(key);
    }
}
