package com.mivorio.dev288282.app273859;

/**
 * Download state of one cache entry. NONE (ordinal 0) is an entry with no state.
 */
public enum CacheState {
    NONE,
    READY,
    QUEUED,
    DOWNLOADING,
    DOWNLOADED,
    CANCELLED,
    ERROR
}
